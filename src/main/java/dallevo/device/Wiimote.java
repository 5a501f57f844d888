package dallevo.device;

import java.io.IOException;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import dallevo.HidDevice;
import dallevo.HidDeviceInfo;
import dallevo.Log;
import dallevo.event.InfraredEvent;
import dallevo.event.InfraredListener;
import dallevo.event.RotationEvent;
import dallevo.event.RotationListener;
import dallevo.event.RotationSpeedEvent;

/**
 * A Wii Remote on an open {@link HidDevice}, driven by the Wiimote HID protocol: output reports
 * 0x10-0x1A, input reports 0x20-0x3D. {@link #reports} parses the input reports and fires the
 * events; the setters send the output reports.
 * <p>
 * Button masks: core buttons as the two button bytes (first byte shifted up 8 bits, mask
 * 0x1F9F), Nunchuk C {@link #NUNCHUK_C} and Z {@link #NUNCHUK_Z}, Classic Controller buttons as
 * its two button bytes (inverted, first byte high) shifted up 16 bits; an extension plugged in or
 * pulled out fires {@link #EXT_INSERTED} pressed / {@link #EXT_REMOVED} released. A press event
 * carries every button held, a release event the buttons just released; a release that leaves no
 * button held is followed by a release event of {@link #NONE_HELD}, bits that name no button.
 */
public class Wiimote extends Device {
	public static final long NUNCHUK_C = 0x8000, NUNCHUK_Z = 0x0100_0000, EXT_INSERTED = 0x1_0000_0000L,
			EXT_REMOVED = 0x2_0000_0000L, NONE_HELD = 0x0060;
	static final int RUMBLE = 0x10, LEDS = 0x11, MODE = 0x12, IR = 0x13, SPEAKER = 0x14, STATUS = 0x15, WRITE = 0x16,
			READ = 0x17, SPEAKER_DATA = 0x18, MUTE = 0x19, IR2 = 0x1A;
	static final int CALIBRATION = 0x0016, EXT_ID = 0xA400FA, EXT_CAL = 0xA40020, WMP_ID = 0xA600FA;
	/** IR sensitivity blocks 1 (9 bytes at 0xB00000) and 2 (2 bytes at 0xB0001A), lowest to highest. */
	static final int[][] IR_BLOCK1 = { { 0x02, 0x00, 0x00, 0x71, 0x01, 0x00, 0x64, 0x00, 0xfe },
			{ 0x02, 0x00, 0x00, 0x71, 0x01, 0x00, 0x96, 0x00, 0xb4 }, { 0x02, 0x00, 0x00, 0x71, 0x01, 0x00, 0xaa, 0x00, 0x64 },
			{ 0x02, 0x00, 0x00, 0x71, 0x01, 0x00, 0xc8, 0x00, 0x36 }, { 0x07, 0x00, 0x00, 0x71, 0x01, 0x00, 0x72, 0x00, 0x20 },
			{ 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x90, 0x00, 0x41 } };
	static final int[][] IR_BLOCK2 = { { 0xfd, 0x05 }, { 0xb3, 0x04 }, { 0x63, 0x03 }, { 0x35, 0x03 }, { 0x1f, 0x03 },
			{ 0x40, 0x00 } };
	/** Motion Plus samples averaged as the rest (zero) rate after it is identified. */
	public static final int WMP_REST_SAMPLES = 10;
	static final Timer TIMER = new Timer("Wiimote timer", true);

	public HidDevice dev;
	public boolean deviceOpen;
	/** Set by {@link #streamData(boolean)}; callers drop reports until then. */
	public volatile boolean ready;
	public final Reports reports = new Reports();
	/** Status-report flags: bit 0 battery low, 1 extension, 2 speaker, 3 IR, bits 4-7 LEDs 1-4. */
	public volatile byte ledetcstatus;
	/** Battery charge in percent, from the last status report. */
	public volatile float batterylevel;
	public volatile boolean ncpresent, ccpresent, wmppresent, nunchukEnabled, wiiMotionPlusEnabled;
	/** Smoothing window of the Motion Plus rates. */
	public int nsmoothrotdata = 1;
	/** Pause in ms after each memory write report, so the Wiimote keeps up. */
	public int writepause = 10;

	protected Vector<InfraredListener> infraredlistener = new Vector<InfraredListener>();
	protected Vector<RotationListener> rotationlistener = new Vector<RotationListener>();
	protected volatile boolean rumble, irEnabled, speakerEnabled, streaming, extConnected, wmpActive, identify;
	protected volatile long rumbleGen;
	protected int leds, irLevel = 3, irMode, volume = 0x40;
	protected double fineFactor = 1.0;
	/** EEPROM 0x16-0x1D: zero x y z, their low bits, 1 g x y z, their low bits. */
	protected byte[] accCal = { (byte) 0x80, (byte) 0x80, (byte) 0x80, 0, (byte) 0x9A, (byte) 0x9A, (byte) 0x9A, 0 };
	/** Nunchuk 0xA40020-27: zero x y z, low bits, 1 g x y z, low bits. */
	protected byte[] ncCal = { (byte) 0x80, (byte) 0x80, (byte) 0x80, 0, (byte) 0xB3, (byte) 0xB3, (byte) 0xB3, 0 };
	protected final ConcurrentLinkedQueue<Integer> pendingReads = new ConcurrentLinkedQueue<Integer>();

	public Wiimote(HidDeviceInfo info) throws IOException {
		dev = info.open();
		deviceOpen = true;
	}

	public void setdeviceOpen(boolean open) {
		deviceOpen = open;
	}

	/** OS type 1 Windows, 2 Linux, 3 macOS: the form in which {@link #dev} delivers reports. */
	public void setOS(int os) {
		dev.setOSType(os);
	}

	/** Starts (continuous reports) or stops the data reports; the Wiimote is ready from now on. */
	public void streamData(boolean on) throws IOException {
		streaming = on;
		ready = true;
		updateReportChannel();
	}

	public void addInfraredListener(InfraredListener listener) {
		infraredlistener.add(listener);
	}

	public void addRotationListener(RotationListener listener) {
		rotationlistener.add(listener);
	}

	// ------------------------------------------------------------ output

	protected void send(int id, int... data) throws IOException {
		sendReport(id, bytes(data));
	}

	static byte[] bytes(int... data) {
		byte[] b = new byte[data.length];
		for (int i = 0; i < b.length; i++) b[i] = (byte) data[i];
		return b;
	}

	/** Every output report carries the rumble state in bit 0 of its first byte. */
	protected void sendReport(int id, byte[] data) throws IOException {
		if (rumble) data[0] |= 1;
		dev.setOutputReport((byte) id, data, data.length);
	}

	/** Report 0x16: writes data at addr in the EEPROM or, with register, the register space. */
	protected synchronized void writeMemory(boolean register, int addr, byte[] data) throws IOException {
		for (int off = 0; off < data.length; off += 16) {
			int n = Math.min(16, data.length - off), a = addr + off;
			byte[] r = new byte[21];
			r[0] = (byte) (register ? 0x04 : 0x00);
			r[1] = (byte) (a >> 16);
			r[2] = (byte) (a >> 8);
			r[3] = (byte) a;
			r[4] = (byte) n;
			System.arraycopy(data, off, r, 5, n);
			sendReport(WRITE, r);
			pause(writepause);
		}
	}

	protected void writeRegister(int addr, int... data) throws IOException {
		writeMemory(true, addr, bytes(data));
	}

	/** Report 0x17; the answer comes as report 0x21, matched to the request by its address. */
	protected void readMemory(int addr, int size) throws IOException {
		pendingReads.add(addr);
		send(READ, addr >= 0x10000 ? 0x04 : 0x00, addr >> 16, addr >> 8, addr, size >> 8, size);
	}

	static void pause(long ms) {
		try {
			if (ms > 0) Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static byte[] hex(String s) {
		s = s.replace("0x", "").replace("0X", "").replaceAll("[^0-9A-Fa-f]", "");
		if (s.length() % 2 == 1) s = "0" + s;
		return HexFormat.of().parseHex(s);
	}

	protected boolean extensionEnabled() {
		return (nunchukEnabled && (ncpresent || ccpresent)) || (wiiMotionPlusEnabled && wmppresent);
	}

	/**
	 * Sends the data reporting mode (report 0x12) chosen from what is enabled: 0x30 buttons, 0x31
	 * + acceleration, 0x33 + IR (extended), 0x32/0x35 + extension, 0x37 acceleration, IR (basic)
	 * and extension. The Wiimote stops data reports after a status report until this is sent.
	 */
	public synchronized void updateReportChannel() throws IOException {
		boolean ext = extensionEnabled();
		int m = irEnabled ? (ext ? 0x37 : 0x33) : ext ? (accelerationEnabled ? 0x35 : 0x32) : accelerationEnabled ? 0x31 : 0x30;
		if (irEnabled && irMode != (ext ? 1 : 3)) {
			irMode = ext ? 1 : 3;
			writeRegister(0xB00033, irMode);
		}
		send(MODE, streaming ? 0x04 : 0x00, streaming ? m : 0x30);
	}

	/** Requests a status report (0x20); with getdata the extension is identified again. */
	public void checkdevicestatus(boolean getdata) throws IOException {
		if (getdata) identify = true;
		send(STATUS, 0);
	}

	/** Reads the accelerometer calibration from EEPROM 0x0016. */
	public void calibrateAccelerometer() throws IOException {
		readMemory(CALIBRATION, 10);
	}

	@Override
	public void setAccelerationEnabled(boolean enabled) throws IOException {
		super.setAccelerationEnabled(enabled);
		updateReportChannel();
	}

	/**
	 * Sets the weight of the extra low acceleration bits (1 full 10-bit resolution, 0 the 8 high
	 * bits only, -1 subtracts them). Returns the factor in use.
	 */
	public double setAccelerationFineFactor(double factor) {
		fineFactor = factor;
		return fineFactor;
	}

	/** Smoothing windows of Wiimote acceleration, Nunchuk acceleration and rotation; -1 leaves one. */
	public void smoothmotion(int accel, int ncaccel, int rotation) {
		if (accel > 0) {
			nsmoothacceldata = Math.min(accel, maxnacceldata);
			icountacceldata = ismoothacceldata = 0;
		}
		if (ncaccel > 0) {
			nsmoothnunacceldata = Math.min(ncaccel, maxnnunacceldata);
			icountnunacceldata = ismoothnunacceldata = 0;
		}
		if (rotation > 0) {
			nsmoothrotdata = Math.min(rotation, rotvector[0].length);
			icountrot = ismoothrot = 0;
		}
	}

	/** LEDs 1-4 as mask bits 1, 2, 4, 8. */
	public synchronized void setLED(int mask) throws IOException {
		leds = mask & 0x0F;
		send(LEDS, leds << 4);
		ledetcstatus = (byte) ((ledetcstatus & 0x0F) | leds << 4);
	}

	public synchronized void toggleLED(int mask) throws IOException {
		setLED(leds ^ mask);
	}

	/** Rumbles for duration ms, without blocking. */
	public void vibrateForTime(long duration) throws IOException {
		final long gen = ++rumbleGen;
		rumble = true;
		send(RUMBLE, 0);
		TIMER.schedule(new TimerTask() {
			@Override
			public void run() {
				if (gen != rumbleGen) return;
				rumble = false;
				try {
					send(RUMBLE, 0);
				} catch (IOException e) {
					Log.write("rumble off: " + e.getMessage());
				}
			}
		}, Math.max(1, duration));
	}

	/**
	 * Speaker on (4-bit ADPCM, volume) or off. volume counts steps of 0x10 of the volume register
	 * (4 = 0x40, the usual level); 0 or less keeps the volume set before.
	 */
	public synchronized void setSpeakerEnabled(boolean on, int vol) throws IOException {
		if (on) {
			if (vol > 0) volume = Math.min(0xFF, vol * 0x10);
			send(SPEAKER, 0x04);
			send(MUTE, 0x04);
			writeRegister(0xA20009, 0x01);
			writeRegister(0xA20001, 0x08);
			writeRegister(0xA20001, 0x00, 0x00, 0xD0, 0x07, volume, 0x00, 0x00);
			writeRegister(0xA20008, 0x01);
			send(MUTE, 0x00);
		} else {
			send(MUTE, 0x04);
			send(SPEAKER, 0x00);
		}
		speakerEnabled = on;
		ledetcstatus = (byte) (on ? ledetcstatus | 4 : ledetcstatus & ~4);
	}

	/** Volume as the speaker's volume register value (0x40 the usual level), kept within 0..0xFF. */
	public synchronized void setSoundVolume(int vol) throws IOException {
		volume = Math.max(0, Math.min(0xFF, vol));
		if (speakerEnabled) writeRegister(0xA20005, volume);
	}

	/**
	 * Sends one speaker data report (0x18) with up to 20 sound bytes from bytes (a leading 0xA0
	 * marker byte is skipped), then pauses len ms. True when sent.
	 */
	public boolean DataSpeaker(byte[] bytes, long len) {
		if (!speakerEnabled || bytes == null) return false;
		int from = bytes.length > 0 && bytes[0] == (byte) 0xA0 ? 1 : 0, n = Math.min(20, bytes.length - from);
		byte[] r = new byte[21];
		r[0] = (byte) (n << 3);
		System.arraycopy(bytes, from, r, 1, n);
		try {
			sendReport(SPEAKER_DATA, r);
		} catch (IOException e) {
			Log.write("speaker data: " + e.getMessage());
			return false;
		}
		pause(len);
		return true;
	}

	/** Beeps for duration ms on a background thread. */
	public void BeepSpeaker(final long duration) {
		Thread t = new Thread(() -> {
			try {
				setSpeakerEnabled(true, 0);
				byte[] tone = new byte[20];
				for (int i = 1; i < 20; i += 2) tone[i] = (byte) 0xDD;
				for (long i = 0; i < duration / 10 && DataSpeaker(tone, 8); i++);
				setSpeakerEnabled(false, 0);
			} catch (IOException e) {
				Log.write("beep: " + e.getMessage());
			}
		}, "Wiimote beep");
		t.setDaemon(true);
		t.start();
	}

	/** IR camera on or off (reports 0x13, 0x1A; registers 0xB00030, 0xB00000, 0xB0001A, 0xB00033). */
	public synchronized void setInfraredCameraEnabled(boolean on) throws IOException {
		irEnabled = on;
		if (on) {
			send(IR, 0x04);
			send(IR2, 0x04);
			writeRegister(0xB00030, 0x08);
			writeSensitivity();
			irMode = extensionEnabled() ? 1 : 3;
			writeRegister(0xB00033, irMode);
			writeRegister(0xB00030, 0x08);
		} else {
			send(IR, 0x00);
			send(IR2, 0x00);
			irMode = 0;
		}
		ledetcstatus = (byte) (on ? ledetcstatus | 8 : ledetcstatus & ~8);
		updateReportChannel();
	}

	protected void writeSensitivity() throws IOException {
		writeRegister(0xB00000, IR_BLOCK1[irLevel - 1]);
		writeRegister(0xB0001A, IR_BLOCK2[irLevel - 1]);
	}

	/** IR sensitivity 1-36 (a 1-6 scale squared): 1, 4, 9, 16, 25 the Wii's levels 1-5, 36 the highest. */
	public synchronized void setirLevel(int level) throws IOException {
		irLevel = (int) Math.min(6, Math.round(Math.sqrt(Math.max(1, level))));
		if (irEnabled) {
			writeSensitivity();
			writeRegister(0xB00030, 0x08);
		}
	}

	/** mode above 0 enables the Nunchuk / Classic Controller data, 0 disables it. */
	public synchronized void setNunchukEnabled(int mode) throws IOException {
		nunchukEnabled = mode > 0;
		if (!nunchukEnabled) reports.extHeld = 0;
		updateReportChannel();
	}

	/**
	 * Motion Plus on: initialised at 0xA600F0, identified at 0xA600FA, then activated by writing
	 * 0x04 to 0xA600FE, after which it answers as the extension at 0xA400FA. Off: the standard
	 * extension is initialised again, which deactivates it.
	 */
	public synchronized void setWiiMotionPlusEnabled(boolean on) throws IOException {
		wiiMotionPlusEnabled = on;
		if (on && !wmpActive) {
			writeRegister(0xA600F0, 0x55);
			readMemory(WMP_ID, 6);
		} else if (!on && wmpActive) {
			wmpActive = wmppresent = false;
			identify = true;
			initExtension();
			send(STATUS, 0);
		}
		updateReportChannel();
	}

	/** Initialises the extension unencrypted (0x55 to 0xA400F0, 0x00 to 0xA400FB) and reads its identifier. */
	protected synchronized void initExtension() throws IOException {
		if (!wmpActive) {
			writeRegister(0xA400F0, 0x55);
			writeRegister(0xA400FB, 0x00);
		}
		readMemory(EXT_ID, 6);
	}

	/** Sends an output report given in hex: report id, then its bytes ("11 10", a leading A2 is dropped). */
	public void sendhidout(String hexReport) throws IOException {
		byte[] b = hex(hexReport);
		if (b.length > 1 && b[0] == (byte) 0xA2) b = Arrays.copyOfRange(b, 1, b.length);
		if (b.length == 0) return;
		byte[] data = b.length > 1 ? Arrays.copyOfRange(b, 1, b.length) : new byte[1];
		sendReport(b[0] & 0xFF, data);
	}

	public void write2EEPROM(String addrHex, String dataHex) throws IOException {
		int addr = Integer.parseInt(addrHex.replaceAll("[^0-9A-Fa-f]", ""), 16);
		byte[] data = hex(dataHex);
		writeMemory(false, addr, data);
		if (addr <= CALIBRATION + 7 && addr + data.length > CALIBRATION) calibrateAccelerometer();
	}

	public void write2Register(String addrHex, String dataHex) throws IOException {
		writeMemory(true, Integer.parseInt(addrHex.replaceAll("[^0-9A-Fa-f]", ""), 16), hex(dataHex));
	}

	// ------------------------------------------------------------ events

	public void fireInfraredEvent(int[][] xy, int[] size, boolean[] valid) {
		InfraredEvent event = new InfraredEvent(this, xy, size, valid);
		for (int i = 0; i < infraredlistener.size(); i++) infraredlistener.get(i).infraredReceived(event);
	}

	public void fireRotationEvents(double[] rate, double pitch, double roll, double yaw) {
		RotationSpeedEvent speed = new RotationSpeedEvent(this, rate[0], rate[1], rate[2]);
		RotationEvent angles = new RotationEvent(this, pitch, roll, yaw);
		for (int i = 0; i < rotationlistener.size(); i++) {
			rotationlistener.get(i).rotationSpeedReceived(speed);
			rotationlistener.get(i).rotationReceived(angles);
		}
	}

	protected final double[][] rotvector = new double[3][1000];
	protected int icountrot, ismoothrot;

	/** Moving average of the last nsmoothrotdata rate samples. */
	protected double[] smoothRotation(double[] v) {
		for (int i = 0; i < 3; i++) rotvector[i][ismoothrot] = v[i];
		if (++ismoothrot >= nsmoothrotdata) ismoothrot = 0;
		int n = Math.min(nsmoothrotdata, ++icountrot);
		double[] m = new double[3];
		for (int j = 0; j < n; j++) for (int i = 0; i < 3; i++) m[i] += rotvector[i][j] / n;
		return m;
	}

	/**
	 * The input-report parser: {@link #processinputreport(byte[])} takes one report as
	 * {@code [0xA1, reportId, payload...]}.
	 */
	public class Reports {
		long coreHeld, extHeld, held;
		boolean moving;
		int restCount;
		double[] rest = new double[3];
		double pitch, roll, yaw;
		long lastRotation;

		public void processinputreport(byte[] r) {
			if (r == null || r.length < 4 || (r[0] & 0xFF) != 0xA1) return;
			int id = r[1] & 0xFF, p = 2;
			try {
				if (id != 0x3D) coreHeld = ((r[p] & 0x1F) << 8 | (r[p + 1] & 0x9F));
				if (id == 0x20 && r.length >= p + 6) status(r, p);
				else if (id == 0x21 && r.length >= p + 5) memory(r, p);
				else if (id == 0x22 && r.length >= p + 4 && r[p + 3] != 0)
					Log.write(String.format("report 0x%02X failed: error %d", r[p + 2], r[p + 3]));
				else {
					int acc = -1, ir = -1, irLen = 10, ext = -1;
					switch (id) {
					case 0x31: acc = p + 2; break;
					case 0x32: case 0x34: ext = p + 2; break;
					case 0x33: acc = p + 2; ir = p + 5; irLen = 12; break;
					case 0x35: acc = p + 2; ext = p + 5; break;
					case 0x36: ir = p + 2; ext = p + 12; break;
					case 0x37: acc = p + 2; ir = p + 5; ext = p + 15; break;
					case 0x3D: ext = p; break;
					}
					if (acc >= 0 && r.length >= acc + 3 && accelerationEnabled) acceleration(r, p, acc);
					if (ir >= 0 && r.length >= ir + irLen && irEnabled) infrared(r, ir, irLen == 12);
					if (ext >= 0 && r.length >= ext + 6) extension(r, ext);
				}
				buttons();
			} catch (IOException e) {
				Log.write("report 0x" + Integer.toHexString(id) + ": " + e.getMessage());
			}
		}

		int extMode() {
			return ncpresent ? 1 : ccpresent ? 2 : 0;
		}

		void buttons() {
			long now = coreHeld | extHeld, released = held & ~now;
			boolean pressed = (now & ~held) != 0;
			held = now;
			if (released != 0) fireButtonReleasedEvent(released, extMode());
			if (released != 0 && now == 0) fireButtonReleasedEvent(NONE_HELD, extMode());
			if (pressed) fireButtonPressedEvent(now, extMode());
		}

		void status(byte[] r, int p) throws IOException {
			ledetcstatus = r[p + 2];
			leds = (ledetcstatus >> 4) & 0x0F;
			batterylevel = Math.min(100f, (r[p + 5] & 0xFF) * 100f / 200f);
			boolean ext = (ledetcstatus & 2) != 0;
			if (ext != extConnected) {
				extConnected = ext;
				if (ext) {
					identify = true;
					fireButtonPressedEvent(EXT_INSERTED, extMode());
				} else {
					extHeld = 0;
					buttons();
					ncpresent = ccpresent = wmppresent = wmpActive = false;
					fireButtonReleasedEvent(EXT_REMOVED, 0);
				}
			}
			String extName = !ext ? "none" : ncpresent ? "NUNCHUK" : ccpresent ? "->CLASSIC CONTROLLER" : wmppresent ? "MOTION PLUS" : "yes";
			fireMsgEvent(String.format(Locale.ROOT, "Battery %.0f%% LEDs %s Extension %s Speaker %s IR %s", batterylevel,
					(leds(ledetcstatus)), extName, (ledetcstatus & 4) != 0 ? "on" : "off", (ledetcstatus & 8) != 0 ? "on" : "off"));
			if (ext && identify) {
				identify = false;
				initExtension();
			}
			updateReportChannel();
		}

		String leds(int s) {
			String t = "";
			for (int i = 0; i < 4; i++) t += (s & (16 << i)) != 0 ? (char) ('1' + i) : '-';
			return t;
		}

		void memory(byte[] r, int p) throws IOException {
			int size = ((r[p + 2] & 0xF0) >> 4) + 1, err = r[p + 2] & 0x0F, low = (r[p + 3] & 0xFF) << 8 | (r[p + 4] & 0xFF);
			Integer addr = null;
			for (Iterator<Integer> it = pendingReads.iterator(); it.hasNext();) {
				Integer a = it.next();
				if ((a & 0xFFFF) == low) {
					addr = a;
					it.remove();
					break;
				}
			}
			if (addr == null) return;
			byte[] d = Arrays.copyOfRange(r, p + 5, Math.min(r.length, p + 5 + size));
			boolean ok = err == 0 && d.length == size;
			if (addr == CALIBRATION && ok && size >= 8) {
				accCal = d;
				fireMsgEvent(String.format("Accelerometer calibration: zero %02X %02X %02X, 1g %02X %02X %02X", d[0], d[1],
						d[2], d[4], d[5], d[6]));
			} else if (addr == EXT_CAL && ok && size >= 8 && (d[4] & 0xFF) > (d[0] & 0xFF)) {
				ncCal = d;
			} else if (addr == EXT_ID) {
				identified(ok && size >= 6 ? d : null);
			} else if (addr == WMP_ID) {
				if (ok && size >= 6 && (d[2] & 0xFF) == 0xA6 && (d[5] & 0xFF) == 0x05) {
					writeRegister(0xA600FE, 0x04);
					wmpActive = true;
					fireMsgEvent("Motion Plus activated");
					checkdevicestatus(true);
				} else fireMsgEvent("No Motion Plus found");
			}
		}

		void identified(byte[] d) throws IOException {
			ncpresent = ccpresent = wmppresent = false;
			String name;
			if (d == null) name = "not identified";
			else if ((d[5] & 0xFF) == 0x05 && ((d[4] & 0xFF) == 0x04 || (d[4] & 0xFF) == 0x05 || (d[4] & 0xFF) == 0x07)) {
				wmppresent = true;
				restCount = 0;
				rest = new double[3];
				pitch = roll = yaw = 0;
				name = "MOTION PLUS";
			} else if (d[4] == 0 && d[5] == 0) {
				ncpresent = true;
				name = "NUNCHUK";
				readMemory(EXT_CAL, 16);
			} else if (d[4] == 1 && d[5] == 1) {
				ccpresent = true;
				name = "->CLASSIC CONTROLLER";
			} else name = String.format("unknown %02X%02X%02X%02X%02X%02X", d[0], d[1], d[2], d[3], d[4], d[5]);
			fireMsgEvent("Extension " + name);
			updateReportChannel();
		}

		/** 10-bit value: 8 high bits, low bits weighted by the fine factor. */
		double ten(int high, int lowBits) {
			return ((high & 0xFF) << 2) + fineFactor * lowBits;
		}

		void acceleration(byte[] r, int p, int a) {
			int[] low = { (r[p] >> 5) & 3, (r[p + 1] >> 4) & 2, (r[p + 1] >> 5) & 2 };
			double[] g = new double[3];
			for (int i = 0; i < 3; i++) {
				double zero = ten(accCal[i], (accCal[3] >> (4 - 2 * i)) & 3), one = ten(accCal[4 + i], (accCal[7] >> (4 - 2 * i)) & 3);
				g[i] = (ten(r[a + i], low[i]) - zero) / (one == zero ? 1 : one - zero);
			}
			fireAccelerationEvent(g);
			boolean m = Math.abs(Math.sqrt(g[0] * g[0] + g[1] * g[1] + g[2] * g[2]) - 1) > 0.2;
			if (m != moving) {
				moving = m;
				if (m) fireMotionStartEvent();
				else fireMotionStopEvent();
			}
		}

		void infrared(byte[] r, int o, boolean extended) {
			int[][] xy = new int[4][2];
			int[] size = new int[4];
			boolean[] valid = new boolean[4];
			for (int i = 0; i < 4; i++) {
				if (extended) {
					int s = r[o + 3 * i + 2] & 0xFF;
					xy[i][0] = (r[o + 3 * i] & 0xFF) | (s >> 4 & 3) << 8;
					xy[i][1] = (r[o + 3 * i + 1] & 0xFF) | (s >> 6 & 3) << 8;
					size[i] = s & 0x0F;
				} else {
					int q = o + 5 * (i / 2), s = r[q + 2] & 0xFF, k = i % 2 == 0 ? 0 : 3;
					xy[i][0] = (r[q + k] & 0xFF) | (i % 2 == 0 ? s >> 4 & 3 : s & 3) << 8;
					xy[i][1] = (r[q + k + 1] & 0xFF) | (i % 2 == 0 ? s >> 6 & 3 : s >> 2 & 3) << 8;
				}
				valid[i] = xy[i][1] < 768;
			}
			fireInfraredEvent(xy, size, valid);
		}

		void extension(byte[] r, int o) {
			if (wmppresent) {
				if (wiiMotionPlusEnabled && (r[o + 5] & 2) != 0) motionPlus(r, o);
			} else if (nunchukEnabled && ncpresent) {
				int b5 = r[o + 5] & 0xFF;
				fireNCjoystickEvent(new double[] { (r[o] & 0xFF) - 128, (r[o + 1] & 0xFF) - 128 }, 0);
				double[] g = new double[3];
				for (int i = 0; i < 3; i++) {
					double zero = ten(ncCal[i], 0), one = ten(ncCal[4 + i], 0);
					g[i] = (ten(r[o + 2 + i], (b5 >> (2 + 2 * i)) & 3) - zero) / (one - zero);
				}
				fireNCAccelerationEvent(g);
				extHeld = ((b5 & 2) == 0 ? NUNCHUK_C : 0) | ((b5 & 1) == 0 ? NUNCHUK_Z : 0);
			} else if (nunchukEnabled && ccpresent) {
				int b0 = r[o] & 0xFF, b1 = r[o + 1] & 0xFF, b2 = r[o + 2] & 0xFF;
				int rx = (b0 >> 6) << 3 | (b1 >> 6) << 1 | b2 >> 7;
				fireNCjoystickEvent(new double[] { ((b0 & 0x3F) - 32) * 4, ((b1 & 0x3F) - 32) * 4 }, 1);
				fireNCjoystickEvent(new double[] { (rx - 16) * 8, ((b2 & 0x1F) - 16) * 8 }, 2);
				extHeld = (long) (~((r[o + 4] & 0xFF) << 8 | (r[o + 5] & 0xFF)) & 0xFEFF) << 16;
			}
		}

		/**
		 * Rates in deg/s: (raw - rest) / 20 in slow mode, times 2000/440 in fast mode; the rest
		 * rate is the mean of the first {@link #WMP_REST_SAMPLES} samples. Angles integrate the
		 * rates over the time between reports (at most 0.05 s).
		 */
		void motionPlus(byte[] r, int o) {
			double[] raw = { (r[o] & 0xFF) | (r[o + 3] & 0xFC) << 6, (r[o + 2] & 0xFF) | (r[o + 5] & 0xFC) << 6,
					(r[o + 1] & 0xFF) | (r[o + 4] & 0xFC) << 6 }; // yaw, pitch, roll
			boolean[] slow = { (r[o + 3] & 2) != 0, (r[o + 3] & 1) != 0, (r[o + 4] & 2) != 0 };
			long now = System.nanoTime();
			if (restCount < WMP_REST_SAMPLES) {
				for (int i = 0; i < 3; i++) rest[i] += raw[i] / WMP_REST_SAMPLES;
				restCount++;
				lastRotation = now;
				return;
			}
			double[] rate = new double[3];
			for (int i = 0; i < 3; i++) rate[i] = (raw[i] - rest[i]) / 20.0 * (slow[i] ? 1 : 2000.0 / 440.0);
			double dt = Math.min(0.05, (now - lastRotation) / 1e9);
			lastRotation = now;
			yaw += rate[0] * dt;
			pitch += rate[1] * dt;
			roll += rate[2] * dt;
			fireRotationEvents(smoothRotation(rate), pitch, roll, yaw);
		}
	}
}
