/*
 * Connects the HID layer to hid4java. A HidServices instance, created lazily with auto start off
 * and no scanning, lists the attached devices and finds one to open by matching its path. Each
 * opened device is wrapped in OpenDevice, whose reads and writes go straight to the hid4java
 * device. Failures of the native library surface as IOException.
 */
package dallevo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.hid4java.HidManager;
import org.hid4java.HidServices;
import org.hid4java.HidServicesSpecification;
import org.hid4java.ScanMode;

/**
 * The default {@link HidBackend}: real HID access through hid4java (hidapi) on Windows, macOS
 * and Linux. hidapi reads a numbered report as {@code [reportId, payload...]} on every OS.
 */
public class Hid4javaBackend implements HidBackend {
	private HidServices services;

	/**
	 * Synchronized so that concurrent first calls create only one HidServices. When creation
	 * fails, services stays null and the next call tries again.
	 */
	private synchronized HidServices services() throws IOException {
		if (services == null) {
			try {
				HidServicesSpecification spec = new HidServicesSpecification();
				spec.setAutoStart(false);
				spec.setScanMode(ScanMode.NO_SCAN);
				services = HidManager.getHidServices(spec);
			} catch (Throwable e) { // HidException or a native library that does not load
				throw new IOException("hid4java unavailable: " + e, e);
			}
		}
		return services;
	}

	@Override
	public List<HidDeviceInfo> enumerate() throws IOException {
		List<HidDeviceInfo> list = new ArrayList<>();
		for (org.hid4java.HidDevice d : services().getAttachedHidDevices())
			list.add(new HidDeviceInfo(this, d.getPath(), d.getVendorId(), d.getProductId(), d.getProduct(),
					d.getSerialNumber()));
		return list;
	}

	@Override
	public HidDevice open(HidDeviceInfo info) throws IOException {
		// The attached devices are listed afresh on each call. The native open is attempted only
		// when the device is closed, so an already open device is wrapped again.
		for (org.hid4java.HidDevice d : services().getAttachedHidDevices()) {
			if (!d.getPath().equals(info.getPath())) continue;
			if (d.isClosed() && !d.open()) throw new IOException("cannot open " + info + ": " + d.getLastErrorMessage());
			return new OpenDevice(info, d);
		}
		throw new IOException("device gone: " + info);
	}

	@Override
	public String describe() {
		String s = "hid4java " + HidServices.getVersion();
		try {
			// Reading the native version fails when hidapi did not load, so describe still returns
			// its text.
			s += ", hidapi " + HidServices.getNativeVersion();
		} catch (Throwable e) {
			s += ", hidapi not loaded: " + e.getMessage();
		}
		return s;
	}

	/** An open hid4java device; the reader thread reads it directly. */
	static class OpenDevice extends HidDevice {
		private final org.hid4java.HidDevice dev;
		/**
		 * Reused across reads; readReport hands out a copy of it, so a later read never overwrites
		 * a report a listener holds.
		 */
		private final byte[] buf = new byte[64];

		OpenDevice(HidDeviceInfo info, org.hid4java.HidDevice dev) {
			super(info);
			this.dev = dev;
		}

		@Override
		protected void writeReport(byte reportId, byte[] data) throws IOException {
			if (dev.write(data, data.length, reportId) < 0) throw new IOException("HID write: " + dev.getLastErrorMessage());
		}

		@Override
		protected byte[] readReport(int timeoutMs) throws IOException {
			int n = dev.read(buf, timeoutMs);
			if (n < 0) throw new IOException("HID read: " + dev.getLastErrorMessage());
			// Zero bytes means the timeout passed without a report; null makes the reader loop
			// poll again.
			return n == 0 ? null : java.util.Arrays.copyOf(buf, n);
		}

		@Override
		protected void closeDevice() {
			dev.close();
		}
	}
}
