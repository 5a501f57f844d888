/*
 * Stand-in for the Wiimote device: a Wii Remote (with a Motion Plus attached, and a Nunchuk or
 * Classic Controller plugged in as its scenario says) behind the dallevo HID seam, for machines
 * without one. Chosen only by -Ddallevo.hid.backend=standin.StandInWiimote; its scenario file
 * is named by -Dstandin.scenario=<path> (format: see sample.scenario beside this file).
 * It answers the output reports from its own state (memory, LEDs, rumble, report mode, IR and
 * speaker enables), sends data reports in the mode asked for, and prints each command it receives.
 */
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dallevo.HidBackend;
import dallevo.HidDevice;
import dallevo.HidDeviceInfo;
import dallevo.device.gethidinfo;

public class StandInWiimote implements HidBackend {
	static final List<String> CORE = List.of("2", "1", "B", "A", "MINUS", "", "", "HOME", "LEFT", "RIGHT", "DOWN", "UP",
			"PLUS", "", "", ""); // bit i of (byte0 << 8 | byte1)
	static final List<String> CLASSIC = List.of("up", "left", "zr", "x", "a", "y", "b", "zl", "", "r", "plus", "home",
			"minus", "l", "down", "right"); // bit i of (byte4 << 8 | byte5), 0 = held
	static final int NONE = 0, NUNCHUK = 1, CLASSIC_CC = 2;
	/** Sensor counts of the accelerometer: 10-bit zero and 1 g, as stored in the EEPROM at 0x16. */
	static final int[] ZERO = { 0x208, 0x1FC, 0x200 }, ONE_G = { 0x270, 0x264, 0x268 };

	final String scenario = System.getProperty("standin.scenario", "");
	String address = "00:17:AB:00:00:01";
	final List<String[]> steps = new ArrayList<>();
	volatile boolean gone;
	Dev dev;
	Thread clock;

	// the device's state
	final byte[] eeprom = new byte[0x1700];
	final Map<Integer, byte[]> regs = new HashMap<>(); // 0xA2 speaker, 0xB0 IR camera
	final byte[] extRegs = new byte[0x100], wmpRegs = new byte[0x100]; // seen at 0xA4 (extension) / 0xA6 (Motion Plus)
	int buttons, leds, battery = 200, mode = 0x30, ext = NONE, extButtons, wmpMode, wmpRest;
	boolean rumble, continuous, reporting = true, irClock, irLogic, speaker;
	double[] acc = { 0, 0, 1 }, extAcc = { 0, 0, 1 }, stick = { 0, 0, 0, 0 }, rates = { 0, 0, 0 };
	int[][] dots = new int[0][];
	int speakerBytes, speakerReports;
	byte[] lastData;

	public StandInWiimote() throws IOException {
		for (String line : scenario.isEmpty() ? List.<String>of() : Files.readAllLines(Path.of(scenario))) {
			String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
			if (w[0].isEmpty()) continue;
			if (w[0].equalsIgnoreCase("address")) address = w[1];
			else steps.add(w);
		}
		regs.put(0xA2, new byte[0x100]);
		regs.put(0xB0, new byte[0x100]);
		put(wmpRegs, 0xFA, 0, 0, 0xA6, 0x20, 0, 5);
		byte[] cal = new byte[10];
		for (int i = 0; i < 3; i++) {
			cal[i] = (byte) (ZERO[i] >> 2);
			cal[4 + i] = (byte) (ONE_G[i] >> 2);
			cal[3] |= (ZERO[i] & 3) << (4 - 2 * i);
			cal[7] |= (ONE_G[i] & 3) << (4 - 2 * i);
		}
		cal[8] = 0x40; // speaker / rumble settings
		for (int i = 0; i < 9; i++) cal[9] += cal[i];
		cal[9] += 0x55;
		System.arraycopy(cal, 0, eeprom, 0x16, 10);
		System.arraycopy(cal, 0, eeprom, 0x20, 10);
		say("scenario " + (scenario.isEmpty() ? "(none)" : scenario) + ", " + steps.size() + " steps, address " + address);
	}

	@Override
	public List<HidDeviceInfo> enumerate() {
		return gone ? List.of()
				: List.of(new HidDeviceInfo(this, "standin:" + address, gethidinfo.NINTENDO, gethidinfo.RVL_CNT_01, "Nintendo RVL-CNT-01", address));
	}

	@Override
	public synchronized HidDevice open(HidDeviceInfo info) throws IOException {
		if (gone) throw new IOException("stand-in Wiimote removed");
		dev = new Dev(info);
		mode = 0x30;
		continuous = false;
		reporting = true;
		lastData = null;
		say("opened");
		if (clock == null) {
			clock = new Thread(this::run, "stand-in Wiimote");
			clock.setDaemon(true);
			clock.start();
		}
		return dev;
	}

	@Override
	public String describe() {
		return "Stand-in Wiimote (stubs/standin), scenario " + scenario;
	}

	static void say(String s) {
		System.out.println("[stand-in Wiimote] " + s);
	}

	/** The open device: output reports go to the stand-in, input reports come back through the inbox. */
	class Dev extends HidDevice {
		Dev(HidDeviceInfo info) {
			super(info);
		}

		@Override
		protected void writeReport(byte id, byte[] data) throws IOException {
			command(this, id & 0xFF, data);
		}

		@Override
		protected void closeDevice() {
			synchronized (StandInWiimote.this) {
				if (dev == this) dev = null;
			}
			say("closed");
		}
	}

	/** Scenario steps at their times (seconds after the first open), data reports every 10 ms. */
	void run() {
		long start = System.nanoTime();
		int next = 0;
		while (!gone) {
			double t = (System.nanoTime() - start) / 1e9;
			synchronized (this) {
				for (; next < steps.size() && Double.parseDouble(steps.get(next)[0]) <= t; next++) {
					try {
						step(steps.get(next));
					} catch (RuntimeException e) {
						say("bad scenario step '" + String.join(" ", steps.get(next)) + "': " + e);
					}
				}
				if (dev != null && reporting && !gone) {
					byte[] d = data();
					if (continuous || !Arrays.equals(d, lastData)) send(mode, d);
					lastData = d;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	void step(String[] w) {
		String c = w[1].toLowerCase(Locale.ROOT);
		int oldExt = ext;
		switch (c) {
		case "press", "release" -> {
			for (int i = 2; i < w.length; i++) {
				int b = CORE.indexOf(w[i].toUpperCase(Locale.ROOT));
				if (b < 0 || w[i].isEmpty()) throw new IllegalArgumentException("button " + w[i]);
				buttons = c.equals("press") ? buttons | 1 << b : buttons & ~(1 << b);
			}
		}
		case "tilt" -> acc = nums(w, 2, 3);
		case "ir" -> {
			dots = new int[Math.min(4, w.length - 2)][];
			for (int i = 0; i < dots.length; i++) {
				String[] p = w[i + 2].split(",");
				dots[i] = new int[] { Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 2 };
			}
		}
		case "nunchuk" -> {
			double[] v = nums(w, 2, 5);
			stick = new double[] { v[0], v[1], 0, 0 };
			extAcc = Arrays.copyOfRange(v, 2, 5);
			extButtons = 0;
			for (int i = 7; i < w.length; i++) extButtons |= w[i].equalsIgnoreCase("C") ? 2 : w[i].equalsIgnoreCase("Z") ? 1 : 0;
			ext = NUNCHUK;
		}
		case "classic" -> {
			stick = nums(w, 2, 4);
			extButtons = 0;
			for (int i = 6; i < w.length; i++) {
				int b = CLASSIC.indexOf(w[i].toLowerCase(Locale.ROOT));
				if (b < 0 || w[i].isEmpty()) throw new IllegalArgumentException("button " + w[i]);
				extButtons |= 1 << b;
			}
			ext = CLASSIC_CC;
		}
		case "unplug" -> ext = NONE;
		case "motionplus" -> rates = nums(w, 2, 3);
		case "battery" -> battery = (int) Math.round(Double.parseDouble(w[2]) * 2);
		case "remove" -> {
			gone = true;
			if (dev != null) dev.removed();
		}
		default -> throw new IllegalArgumentException("unknown command");
		}
		say("t=" + w[0] + "s " + String.join(" ", Arrays.copyOfRange(w, 1, w.length)));
		if (oldExt != ext) {
			byte[] r = extRegs;
			Arrays.fill(r, (byte) 0);
			if (ext == NUNCHUK) put(r, 0x20, 0x80, 0x80, 0x80, 0, 0xB3, 0xB3, 0xB3, 0, 0xE0, 0x20, 0x80, 0xE0, 0x20, 0x80);
			if (ext == CLASSIC_CC) put(r, 0x20, 0xFC, 0x04, 0x80, 0xFC, 0x04, 0x80, 0xF8, 0x08, 0x80, 0xF8, 0x08, 0x80);
			put(r, 0xFA, 0, 0, 0xA4, 0x20, ext == CLASSIC_CC ? 1 : 0, ext == CLASSIC_CC ? 1 : 0);
			if (wmpMode == 0 && oldExt != NONE && ext != NONE) { // another one plugged in: seen as out, then in
				int now = ext;
				ext = NONE;
				status(false);
				ext = now;
			}
			if (wmpMode == 0) status(false);
		}
	}

	static double[] nums(String[] w, int from, int n) {
		double[] v = new double[n];
		for (int i = 0; i < n; i++) v[i] = Double.parseDouble(w[from + i]);
		return v;
	}

	static void put(byte[] mem, int at, int... b) {
		for (int i = 0; i < b.length; i++) mem[at + i] = (byte) b[i];
	}

	synchronized void send(int id, byte[] payload) {
		if (dev == null || gone) return;
		byte[] r = new byte[payload.length + 1];
		r[0] = (byte) id;
		System.arraycopy(payload, 0, r, 1, payload.length);
		dev.inputReport(r, r.length);
	}

	/** Status report 0x20; an unsolicited one stops the data reports until the mode is set again. */
	void status(boolean asked) {
		int flags = (battery < 0x20 ? 1 : 0) | (extConnected() ? 2 : 0) | (speaker ? 4 : 0) | (irClock && irLogic ? 8 : 0)
				| leds << 4;
		byte[] b = core();
		send(0x20, new byte[] { b[0], b[1], (byte) flags, 0, 0, (byte) Math.min(255, battery) });
		if (!asked) reporting = false;
	}

	boolean extConnected() {
		return wmpMode != 0 || ext != NONE;
	}

	synchronized void command(Dev from, int id, byte[] d) throws IOException {
		if (from != dev || gone) throw new IOException("stand-in Wiimote not connected");
		d = Arrays.copyOf(d, Math.max(d.length, 21));
		boolean r = (d[0] & 1) != 0, on = (d[0] & 4) != 0;
		if (r != rumble) say("rumble " + ((rumble = r) ? "on" : "off"));
		switch (id) {
		case 0x10 -> {
		}
		case 0x11 -> {
			leds = (d[0] & 0xFF) >> 4;
			String s = "";
			for (int i = 0; i < 4; i++) s += (leds & 1 << i) != 0 ? (char) ('1' + i) : '-';
			say("LEDs " + s);
		}
		case 0x12 -> {
			continuous = on;
			mode = d[1] & 0xFF;
			reporting = true;
			lastData = null;
			say(String.format("report mode 0x%02X%s", mode, on ? " continuous" : ""));
		}
		case 0x13 -> say("IR camera clock " + ((irClock = on) ? "on" : "off"));
		case 0x1A -> say("IR camera logic " + ((irLogic = on) ? "on" : "off"));
		case 0x14 -> {
			speakerSummary();
			say("speaker " + ((speaker = on) ? "on" : "off"));
		}
		case 0x19 -> {
			speakerSummary();
			say("speaker " + (on ? "muted" : "unmuted"));
		}
		case 0x18 -> {
			// Speaker data is only counted here, with its bytes and reports printed later by
			// speakerSummary; unlike the real remote, no sample is decoded or played, and the
			// speaker register settings at 0xA2 have no effect.
			speakerBytes += Math.min(20, (d[0] & 0xFF) >> 3);
			speakerReports++;
		}
		case 0x15 -> {
			say("status request");
			status(true);
		}
		case 0x16 -> write((d[0] & 4) != 0, addr(d), Arrays.copyOfRange(d, 5, 5 + Math.min(16, d[4] & 0xFF)));
		case 0x17 -> read((d[0] & 4) != 0, addr(d), (d[4] & 0xFF) << 8 | (d[5] & 0xFF));
		default -> say(String.format("report 0x%02X ignored", id));
		}
	}

	void speakerSummary() {
		if (speakerReports > 0) say("speaker data: " + speakerBytes + " bytes in " + speakerReports + " reports");
		speakerBytes = speakerReports = 0;
	}

	static int addr(byte[] d) {
		return (d[1] & 0xFF) << 16 | (d[2] & 0xFF) << 8 | (d[3] & 0xFF);
	}

	/** The memory a read or write reaches: EEPROM, or a register space (null when absent). */
	byte[] space(boolean register, int a) {
		if (!register) return eeprom;
		int s = a >> 16;
		if (s == 0xA4) return wmpMode != 0 ? wmpRegs : ext != NONE ? extRegs : null;
		if (s == 0xA6) return wmpMode != 0 ? null : wmpRegs;
		return regs.get(s);
	}

	void write(boolean register, int a, byte[] data) {
		byte[] m = space(register, a);
		int off = register ? a & 0xFF : a, err = m == null ? 7 : off + data.length > m.length ? 8 : 0;
		StringBuilder s = new StringBuilder(String.format("write %s 0x%06X:", register ? "register" : "EEPROM", a));
		for (byte b : data) s.append(String.format(" %02X", b));
		say(s + (err != 0 ? " -> error " + err : ""));
		if (err == 0) {
			System.arraycopy(data, 0, m, off, data.length);
			if (a == 0xA600FE && (data[0] == 4 || data[0] == 5 || data[0] == 7)) { // Motion Plus becomes the extension
				boolean was = extConnected();
				wmpMode = data[0];
				put(wmpRegs, 0xFA, 0, 0, 0xA4, 0x20, wmpMode, 5);
				if (!was) status(false);
			} else if (a == 0xA400F0 && wmpMode != 0 && data[0] == 0x55) { // deactivates it
				wmpMode = 0;
				put(wmpRegs, 0xFA, 0, 0, 0xA6, 0x20, 0, 5);
				if (!extConnected()) status(false);
			}
		}
		byte[] b = core();
		send(0x22, new byte[] { b[0], b[1], 0x16, (byte) err });
	}

	/** Memory read: replies 0x21 of up to 16 bytes each, or one reply with an error. */
	void read(boolean register, int a, int size) {
		byte[] m = space(register, a);
		int off = register ? a & 0xFF : a;
		say(String.format("read %s 0x%06X, %d bytes", register ? "register" : "EEPROM", a, size));
		if (register && a == 0xA400FA && wmpMode != 0) // the driver identifies the Motion Plus: it counts its rest samples from here
			wmpRest = dallevo.device.Wiimote.WMP_REST_SAMPLES;
		byte[] b = core();
		for (int done = 0; done < size || size == 0; done += 16) {
			int n = Math.min(16, size - done), err = m == null ? 7 : off + done + n > m.length ? 8 : 0;
			byte[] r = new byte[21];
			r[0] = b[0];
			r[1] = b[1];
			r[2] = (byte) ((Math.max(1, n) - 1) << 4 | err);
			r[3] = (byte) ((a + done) >> 8);
			r[4] = (byte) (a + done);
			if (err == 0) System.arraycopy(m, off + done, r, 5, n);
			send(0x21, r);
			if (err != 0 || size == 0) break;
		}
	}

	// ------------------------------------------------------------ data reports

	/** The two button bytes, with the low bits of the acceleration in their spare bits. */
	byte[] core() {
		int[] v = accel();
		return new byte[] { (byte) (buttons >> 8 & 0x1F | (v[0] & 3) << 5), (byte) (buttons & 0x9F | (v[1] & 2) << 4 | (v[2] & 2) << 5) };
	}

	int[] accel() {
		int[] v = new int[3];
		for (int i = 0; i < 3; i++) v[i] = clamp(ZERO[i] + acc[i] * (ONE_G[i] - ZERO[i]), 1023);
		return v;
	}

	static int clamp(double v, int max) {
		return (int) Math.max(0, Math.min(max, Math.round(v)));
	}

	/** The payload of a data report in the current mode. */
	byte[] data() {
		int accAt = -1, irAt = -1, irLen = 0, extAt = -1, len = 21;
		switch (mode) {
		case 0x30 -> len = 2;
		case 0x31 -> { accAt = 2; len = 5; }
		case 0x32 -> { extAt = 2; len = 10; }
		case 0x33 -> { accAt = 2; irAt = 5; irLen = 12; len = 17; }
		case 0x34 -> extAt = 2;
		case 0x35 -> { accAt = 2; extAt = 5; }
		case 0x36 -> { irAt = 2; irLen = 10; extAt = 12; }
		case 0x37 -> { accAt = 2; irAt = 5; irLen = 10; extAt = 15; }
		case 0x3D -> extAt = 0;
		default -> len = 2; // interleaved modes 0x3E/0x3F not supported: buttons only
		}
		byte[] r = new byte[len];
		if (mode != 0x3D) System.arraycopy(core(), 0, r, 0, 2);
		if (accAt >= 0) {
			int[] v = accel();
			for (int i = 0; i < 3; i++) r[accAt + i] = (byte) (v[i] >> 2);
		}
		if (irAt >= 0) ir(r, irAt, irLen == 12);
		if (extAt >= 0) {
			byte[] e = extension();
			System.arraycopy(e, 0, r, extAt, Math.min(e.length, len - extAt));
		}
		return r;
	}

	/** IR dots: extended (3 bytes a dot, with size) or basic (5 bytes a pair); no dot is all 1s. */
	void ir(byte[] r, int o, boolean extended) {
		int[][] p = new int[4][];
		for (int i = 0; i < 4; i++) {
			// The real IR camera must be configured through its registers at 0xB0 before it
			// reports dots; this stub checks only the clock and logic enables, ignores whatever
			// was written to those registers, and picks the extended or basic layout from the
			// report mode alone.
			int[] d = irClock && irLogic && i < dots.length ? dots[i] : null;
			p[i] = d == null ? new int[] { 1023, 1023, 15 } : new int[] { clamp(d[0], 1023), clamp(d[1], 767), clamp(d[2], 15) };
		}
		for (int i = 0; i < 4; i++) {
			if (extended) {
				r[o + 3 * i] = (byte) p[i][0];
				r[o + 3 * i + 1] = (byte) p[i][1];
				r[o + 3 * i + 2] = (byte) ((p[i][1] >> 8) << 6 | (p[i][0] >> 8) << 4 | p[i][2]);
			} else if (i % 2 == 0) {
				int[] a = p[i], b = p[i + 1];
				int q = o + 5 * (i / 2);
				put(r, q, a[0] & 0xFF, a[1] & 0xFF, (a[1] >> 8) << 6 | (a[0] >> 8) << 4 | (b[1] >> 8) << 2 | b[0] >> 8,
						b[0] & 0xFF, b[1] & 0xFF);
			}
		}
	}

	/** Six extension bytes: Motion Plus when active, else the Nunchuk or Classic Controller. */
	byte[] extension() {
		byte[] e = new byte[6];
		if (wmpMode != 0) {
			int[] raw = new int[3]; // yaw, roll, pitch
			boolean[] slow = new boolean[3];
			// A real gyro extension reports live rates as soon as it is identified; this stub
			// instead reports zero rate for the first WMP_REST_SAMPLES data reports after the
			// identification read at 0xA400FA, and only then the rates from the scenario.
			double[] deg = wmpRest > 0 ? new double[3] : new double[] { rates[0], rates[2], rates[1] };
			if (wmpRest > 0) wmpRest--;
			for (int i = 0; i < 3; i++) {
				slow[i] = Math.abs(deg[i]) < 400;
				raw[i] = clamp(8192 + deg[i] * 20 * (slow[i] ? 1 : 440.0 / 2000), 16383);
			}
			// In passthrough modes 5 and 7 the real remote alternates gyro frames with frames from
			// the plugged-in extension; this stub sends gyro frames only, so extension data never
			// appears while the gyro is active, and ext affects just the extension-present bit.
			put(e, 0, raw[0] & 0xFF, raw[1] & 0xFF, raw[2] & 0xFF, (raw[0] >> 8) << 2 | (slow[0] ? 2 : 0) | (slow[2] ? 1 : 0),
					(raw[1] >> 8) << 2 | (slow[1] ? 2 : 0) | (ext != NONE ? 1 : 0), (raw[2] >> 8) << 2 | 2);
		} else if (ext == NUNCHUK) {
			int b5 = ~extButtons & 3;
			for (int i = 0; i < 3; i++) {
				int v = clamp(0x200 + extAcc[i] * (0xB3 - 0x80) * 4, 1023);
				e[2 + i] = (byte) (v >> 2);
				b5 |= (v & 3) << (2 + 2 * i);
			}
			put(e, 0, clamp(128 + stick[0] * 100, 255), clamp(128 + stick[1] * 100, 255));
			e[5] = (byte) b5;
		} else if (ext == CLASSIC_CC) {
			// The real Classic Controller reports analog trigger positions; here each trigger is
			// either 0 or 31, set only by the digital l and r button bits (13 and 9) from the
			// scenario.
			int lx = clamp(32 + stick[0] * 31, 63), ly = clamp(32 + stick[1] * 31, 63), rx = clamp(16 + stick[2] * 15, 31),
					ry = clamp(16 + stick[3] * 15, 31), lt = (extButtons & 1 << 13) != 0 ? 31 : 0,
					rt = (extButtons & 1 << 9) != 0 ? 31 : 0, b = ~extButtons & 0xFFFF;
			put(e, 0, (rx >> 3) << 6 | lx, (rx >> 1 & 3) << 6 | ly, (rx & 1) << 7 | (lt >> 3) << 5 | ry, (lt & 7) << 5 | rt,
					b >> 8, b & 0xFF);
		} else Arrays.fill(e, (byte) 0xFF);
		return e;
	}
}
