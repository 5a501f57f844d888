package dallevo;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An open HID device, made by {@link HidBackend#open(HidDeviceInfo)} as a subclass that
 * implements {@link #writeReport(byte, byte[])}.
 * <p>
 * Output: {@link #setOutputReport(byte, byte[], int)} passes each output report, one at a time,
 * to {@code writeReport(reportId, data)}, data being the report's bytes after the id (a Wiimote
 * LED report is id 0x11, data {0x10}).
 * <p>
 * Input: the device's own reader thread (started when the first {@link InputReportListener} is
 * set) repeatedly calls {@link #readReport(int)}, which returns one raw input report as
 * {@code [reportId, payload...]}. A backend either overrides readReport to read its library, or
 * keeps the default, which takes the reports the backend hands to {@link #inputReport(byte[], int)}
 * from any thread (a stand-in device answering an output report calls it from writeReport).
 * <p>
 * OS form: the reader thread hands each raw report {@code [id, p0, p1, ...]} (n bytes) to
 * {@link InputReportListener#onInputReport(HidDevice, byte, byte[], int)} as id plus
 * {@code [p0, p1, ...]}, len n-1; only when the OS type (see {@link #setOSType(int)}) is 3 (macOS)
 * it hands {@code [id, p0, p1, ...]}, len n, as hidapi does there.
 * <p>
 * Removal: when readReport throws an IOException, or after the backend called
 * {@link #removed()}, the reader thread calls
 * {@link DeviceRemovalListener#onDeviceRemoval(HidDevice)} once and ends.
 * {@link #close()} ends the reader thread and then calls {@link #closeDevice()}.
 */
public abstract class HidDevice {
	protected final HidDeviceInfo info;
	private final LinkedBlockingQueue<byte[]> inbox = new LinkedBlockingQueue<>();
	private volatile InputReportListener inputListener;
	private volatile DeviceRemovalListener removalListener;
	private volatile int osType = hostOSType();
	private volatile boolean open = true, gone = false;
	private Thread reader;

	protected HidDevice(HidDeviceInfo info) {
		this.info = info;
	}

	/** OS type of this machine: 1 Windows, 3 macOS, 2 anything else. */
	public static int hostOSType() {
		String os = System.getProperty("os.name", "").toLowerCase();
		return os.startsWith("win") ? 1 : os.contains("mac") ? 3 : 2;
	}

	/** OS type deciding the form of delivered reports: 1 Windows, 2 Linux, 3 macOS. */
	public void setOSType(int os) {
		osType = os;
	}

	public boolean isOpen() {
		return open && !gone;
	}

	public void setDeviceRemovalListener(DeviceRemovalListener listener) {
		removalListener = listener;
	}

	public synchronized void setInputReportListener(InputReportListener listener) {
		inputListener = listener;
		if (reader == null && open) {
			reader = new Thread(this::readLoop, "HID reader " + info.getPath());
			reader.setDaemon(true);
			reader.start();
		}
	}

	/** Sends one output report: the first length bytes of data follow the report id. */
	public synchronized int setOutputReport(byte reportId, byte[] data, int length) throws IOException {
		if (!isOpen()) throw new IOException("HID device not open: " + info.getPath());
		writeReport(reportId, Arrays.copyOf(data, length));
		return length;
	}

	/** Closes the device: the reader thread ends, then {@link #closeDevice()} runs. */
	public void close() {
		Thread t;
		synchronized (this) {
			if (!open) return;
			open = false;
			t = reader;
		}
		inbox.offer(new byte[0]);
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		closeDevice();
	}

	/** The backend's write of one output report: report id, then its bytes. */
	protected abstract void writeReport(byte reportId, byte[] data) throws IOException;

	/** Releases what the backend holds for this device; called once by {@link #close()}. */
	protected void closeDevice() {
	}

	/** Hands one raw input report {@code [reportId, payload...]} (first len bytes) to the reader thread. */
	public void inputReport(byte[] report, int len) {
		if (len > 0) inbox.offer(Arrays.copyOf(report, len));
	}

	/** Tells the reader thread that the device has gone away. */
	public void removed() {
		gone = true;
		inbox.offer(new byte[0]);
	}

	/**
	 * Waits up to timeoutMs for the next raw input report {@code [reportId, payload...]}; null or
	 * an empty array when none came. Throws IOException when the device has gone away.
	 */
	protected byte[] readReport(int timeoutMs) throws IOException {
		try {
			return inbox.poll(timeoutMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return null;
		}
	}

	private void readLoop() {
		while (open) {
			byte[] r;
			try {
				r = readReport(100);
			} catch (IOException e) {
				Log.write(1, "HID read: " + e.getMessage());
				gone = true;
				r = null;
			}
			if (!open) break;
			if (gone) {
				DeviceRemovalListener l = removalListener;
				if (l != null) l.onDeviceRemoval(this);
				break;
			}
			if (r == null || r.length == 0) continue;
			InputReportListener l = inputListener;
			if (l == null) continue;
			try {
				if (osType == 3) l.onInputReport(this, r[0], r, r.length);
				else l.onInputReport(this, r[0], Arrays.copyOfRange(r, 1, r.length), r.length - 1);
			} catch (RuntimeException e) {
				Log.write("input report listener: " + e);
			}
		}
	}
}
