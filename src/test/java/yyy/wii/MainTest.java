/*
 * Checks the helper rules behind main's jobs by calling them directly, against the same running
 * program App.start shares with JobsTest. Anything that touches a control goes through App.fx.
 * Tests that change shared state on main, its robot or its active Wiimote save it first and
 * restore it in finally, so JobsTest still sees the program as it left it. Files are written only
 * to per-test temporary directories.
 */
package yyy.wii;

import static org.junit.jupiter.api.Assertions.*;
import static yyy.wii.App.fx;

import anywheresoftware.b4a.objects.collections.List;

import butt.droid.awtRobot.AWTRobot;

import dallevo.HidBackend;
import dallevo.HidDevice;
import dallevo.HidDeviceInfo;
import dallevo.device.gethidinfo;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules main's jobs rest on, through main as the program joins it. */
class MainTest {
	@BeforeAll
	static void start() throws Exception {
		// The same single start as in JobsTest; no save folder is set, so tests that write files
		// pass their own directory.
		App.start();
	}

	@Test
	void buttonNamesMatchWholeTokens() throws Exception {
		// Tokens split on + are compared whole: B matches in B+A, but not inside AB. With 0 as the
		// last argument, a matches A regardless of case; with 1, x+y does not match X.
		assertTrue(main.containsButtonToken("B+A", "a", 0));
		assertFalse(main.containsButtonToken("AB+C", "B", 0));
		assertFalse(main.containsButtonToken("x+y", "X", 1));
		// Every token of the pattern must be held, and extra buttons such as B are allowed. A dot
		// does not split tokens, and an empty button string matches nothing.
		assertTrue(main.matchesPattern("HOME+B+PLUS", "home+plus", 0));
		assertFalse(main.matchesPattern("HOME+B", "HOME.PLUS", 0));
		assertFalse(main.matchesPattern("", "A", 0));
	}

	@Test
	void pinsAreTheAddressBytesReversedOrTheNameDigits() throws Exception {
		// An address gives its six bytes in reverse order as \x escapes. A name ending in digits,
		// -07 here, gives those digits twice (0707). Too short an address gives "".
		assertEquals("\\x55\\x44\\x33\\x22\\x11\\x00", main._autogeneratepin("00:11:22:33:44:55"));
		assertEquals("0707", main._autogeneratepin("001122334455@Board-07"));
		assertEquals("\\x55\\x44\\x33\\x22\\x11\\x00", main._autogeneratepin("001122334455@Nintendo RVL-CNT-01"));
		assertEquals("", main._autogeneratepin("00:11"));
		// The module is initialized on the JavaFX thread before runMethod. The method returns the
		// reversed bytes as raw characters, not escapes.
		fx(() -> main.wiimotePin._initialize(main.ba, main.getObject(), "wCallBack", 2));
		assertEquals(new String(new char[] {0x55, 0x44, 0x33, 0x22, 0x11, 0}), main.wiimotePin.runMethod("pinfromHexString", new Object[] {"001122334455"}));
	}

	@Test
	void aScannedWiimoteIsPairedWithTheAddressFound(@TempDir Path dir) throws Exception {
		// a bluetoothctl first on the PATH of a JVM that runs the pairing: it lists one Wiimote and
		// keeps what "pair" reads
		Path fake = dir.resolve("bluetoothctl");
		// For devices the script prints one Wiimote line. For pair it copies its stdin into
		// bluetoothctl.pin beside itself, which is how the test reads the PIN that was sent.
		Files.writeString(fake, "#!/bin/sh\ncase $1 in devices) echo 'Device 00:11:22:33:44:55 Nintendo RVL-CNT-01';;\n"
				+ "pair) cat > \"$0.pin\";; esac\n");
		assertTrue(fake.toFile().setExecutable(true));
		// Runs the pairing in a separate JVM on the test's class path, so that its PATH can find
		// the script first; stderr is merged into the output shown on failure.
		ProcessBuilder jvm = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "yyy.wii.wiimotepin$PinPairing", "").redirectErrorStream(true);
		jvm.environment().put("PATH", dir + java.io.File.pathSeparator + System.getenv("PATH"));
		String out = new String(jvm.start().getInputStream().readAllBytes());
		// Read as ISO-8859-1 so that each byte, the zero included, becomes one character; the
		// expected value is the reversed address followed by a newline.
		assertEquals(new String(new char[] {0x55, 0x44, 0x33, 0x22, 0x11, 0, '\n'}),
				Files.readString(dir.resolve("bluetoothctl.pin"), StandardCharsets.ISO_8859_1), out);
	}

	@Test
	void bluetoothAddressIsTakenFromTheSearchOutput() throws Exception {
		int mode = main.connectMode;
		try {
			assertEquals("001FC50E39C8", fx(() -> {
				// In mode 2 the address before @ in the first address@name line is taken as it
				// stands.
				main.connectMode = 2;
				main._bttextfield.setText("");
				main.extractBtAddress("Found:\n0: 001FC50E39C8@Nintendo RVL-CNT-01\n");
				return main._bttextfield.getText();
			}));
			assertEquals("001fc50e39c8", fx(() -> {
				// In mode 3 a dash-separated address loses its dashes and keeps its case:
				// 00-1f-c5-0e-39-c8 becomes 001fc50e39c8.
				main.connectMode = 3;
				main._bttextfield.setText("");
				main.extractBtAddress("address: 00-1f-c5-0e-39-c8, Nintendo RVL-CNT-01");
				return main._bttextfield.getText();
			}));
			assertEquals("12", fx(() -> {
				// A field that already holds text is left as it is.
				main._bttextfield.setText("12");
				main.extractBtAddress("address: 00-1f-c5-0e-39-c8, Nintendo RVL-CNT-01");
				return main._bttextfield.getText();
			}));
		} finally {
			main.connectMode = mode;
			fx(() -> { main._bttextfield.setText(""); return null; });
		}
		// Existing separators are removed and the given one goes between byte pairs; a 4-digit
		// input comes back unchanged.
		assertEquals("00:11:22:33:44:55", main.formatMacAddress("001122334455", ":"));
		assertEquals("00-11-22-33-44-55", main.formatMacAddress("00:11:22:33:44:55", "-"));
		assertEquals("0011", main.formatMacAddress("0011", ":"));
	}

	@Test
	void numbersAreSignedAndPadded() throws Exception {
		// Positive numbers get +, zero gets a space so the columns line up, negatives keep -, and
		// text that is not a number is returned as it is.
		assertEquals("+3", main.formatSignedNumber("3"));
		assertEquals(" 0", main.formatSignedNumber("0"));
		assertEquals("-2", main.formatSignedNumber("-2"));
		assertEquals("n/a", main.formatSignedNumber("n/a"));
		// "1.5" with 2 decimals is padded to width 6. "2" becomes "2.0   ", and signing it gives
		// "+2.0  ", keeping the width at 6. Text is only padded.
		assertEquals("1.50  ", main.formatPadded("1.5", 1, 2, 6));
		assertEquals("+2.0  ", main.formatSignedNumber(main.formatPadded("2", 1, 1, 6)));
		assertEquals("abc ", main.formatPadded("abc", 1, 2, 4));
	}

	@Test
	void recordsAreSavedToFreshlyNamedFiles(@TempDir Path dir) throws Exception {
		String folder = dir.toString();
		List samples = new List();
		samples.Initialize();
		List motion = main.accelRecords, accel = main.ncAccelRecords, ir = main.irRecords, stick = main.joystickRecords,
				buttons = main.buttonRecords, speed = main.angSpeedRecords;
		String tbfolder = main._main_tbfolder;
		try {
			main.accelRecords = samples;
			// The same values a second time return false.
			assertTrue(main._addmotiondata(samples, "0.5", "0", "1"));
			assertFalse(main._addmotiondata(samples, "0.5", "0", "1"));
			// One line per sample under the header, checked below: index 0, a four-decimal time,
			// the three values, and 1.1180, the length of (0.5, 0, 1), since √1.25 ≈ 1.1180.
			fx(() -> main.saveDataToFile(folder, "a.txt", samples, "#head\r\n", 5));
			// angular speed alone is saved too
			List empty = new List();
			empty.Initialize();
			// The other lists are emptied so that only angular speed has data; the dialog is armed
			// first because saveRecords waits on it.
			main.accelRecords = main.ncAccelRecords = main.irRecords = main.joystickRecords = main.buttonRecords = empty;
			main.angSpeedRecords = samples;
			main._main_tbfolder = folder;
			App.answer("File names to save data", "OK");
			fx(() -> main.saveRecords());
			// The file appears only after the dialog is answered, so the test waits for it.
			App.await(() -> dir.toFile().list((d, n) -> n.startsWith("AngSpeed_")).length == 1);
		} finally {
			main.accelRecords = motion;
			main.ncAccelRecords = accel;
			main.irRecords = ir;
			main.joystickRecords = stick;
			main.buttonRecords = buttons;
			main.angSpeedRecords = speed;
			main._main_tbfolder = tbfolder;
		}
		java.util.List<String> lines = Files.readAllLines(dir.resolve("a.txt"));
		assertEquals("#head", lines.get(0));
		assertTrue(lines.get(1).matches("0 {11}\\d+\\.\\d{4} +0\\.5000 +0\\.0000 +1\\.0000 +1\\.1180 *"), lines.get(1));
		// a.txt already exists, so the next free name puts _1 before the extension.
		assertEquals("a_1.txt", main._buildfilepath(folder, "a", "txt"));
		// A List that was never initialized writes no file.
		fx(() -> main.saveDataToFile(folder, "b.txt", new List(), "", 5));
		assertFalse(Files.exists(dir.resolve("b.txt")));
	}

	/** Holds each set of buttons in turn; "" lets all go. */
	static void press(String... names) throws Exception {
		// Each set goes in its own fx call, so one press is fully handled before the next.
		for (String name : names)
			fx(() -> { main.checkWiiButtons(name, name.isEmpty() ? 0 : 1); return null; });
	}

	@Test
	void wiimoteButtonsDriveKeysAndTheMouse() throws Exception {
		java.util.List<String> done = new ArrayList<>();
		AWTRobot robot = main.robot;
		// Records every key and mouse call in order; the original robot is put back in finally.
		main.robot = new AWTRobot() {
			public void RobotKeyPressByKeyCode(int code) { done.add("press " + code); }
			public void RobotKeyReleaseByKeyCode(int code) { done.add("release " + code); }
			public void RobotSpecialKeyPress(String key) { done.add("press " + key); }
			public void RobotSpecialKeyRelease(String key) { done.add("release " + key); }
			public void RobotMouseButtonPress(int button) { done.add("mouse down " + button); }
			public void RobotMouseButtonRelease(int button) { done.add("mouse up " + button); }
		};
		try {
			// B+PLUS switches on mouse mode.
			fx(() -> { main.checkWiiButtons("B+PLUS", 1); return null; });
			assertTrue(main.mouseAccel);
			press("", "A", "", "2", "");
			// The exact order is fixed: Enter is pressed once and released twice, and then mouse
			// button 2 goes down and up.
			assertEquals(java.util.List.of("press enter", "release enter", "release enter", "mouse down 2", "mouse up 2"), done);
			// 1+2 in mouse mode chooses the program's own on-screen keyboard, HOME shows and hides it
			press("B+1+2", "", "B+HOME", "");
			assertTrue(main.useVkeyboardClass);
			// The keyboard window is created only when it is first shown, so the test waits for it
			// to be initialized as well as visible.
			App.await(() -> main.keyboard._isinitialized && main.keyboard.window.isVisible());
			fx(() -> { main.checkWiiButtons("B+HOME", 1); main.checkWiiButtons("", 0); return null; });
			App.await(() -> !main.keyboard.window.isVisible());
			fx(() -> { main.checkWiiButtons("B+MINUS", 1); return null; });
			assertFalse(main.mouseAccel);
			done.clear();
			fx(() -> { main.checkWiiButtons("UP", 1); return null; });
			Thread.sleep(300);
			fx(() -> { main.checkWiiButtons("UP", 0); return null; });
			// 38 is Java's key code for the up arrow. Holding UP for 300 ms must repeat the press,
			// and letting go returns previousKeyCode to 0.
			App.await(() -> done.contains("release 38") && main.previousKeyCode == 0);
			assertTrue(done.stream().filter("press 38"::equals).count() > 1, done.toString());
			// B+C+Z turns the joystick mouse on and off; Z sends Enter and holds mouse button 2 until all
			// buttons are up
			done.clear();
			press("B+C+Z", "", "Z", "", "B+C+Z", "");
			assertEquals(java.util.List.of("mouse down 2", "press enter", "release enter", "mouse up 2", "release enter"), done);
		} finally {
			main.robot = robot;
		}
	}

	@Test
	void waveHeaderGivesTheFormatAndDataSize(@TempDir Path dir) throws Exception {
		// A 44-byte little-endian WAV header: RIFF size 136, a 16-byte fmt chunk, PCM, mono, 8000
		// Hz, 8 bits, and a data chunk of 100 bytes.
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(136).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(100);
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(dir.resolve("t.wav").toFile()))) {
			out.write(header.array());
			out.write(new byte[100]);
		}
		wiihid hid = main.activeWiimote;
		hid.waveFile.Initialize2(dir.toString(), "t.wav", false, true);
		// Returns the data size and fills in the format fields from the header.
		assertEquals(100, hid._readwaveheader());
		assertEquals(1, hid.channels);
		assertEquals(8000, hid.sampleRate);
		assertEquals(8, hid.bitsPerSample);
		hid.waveFile.Close();
		// RIFX in place of RIFF makes the reader return 0.
		header.put(0, "RIFX".getBytes());
		Files.write(dir.resolve("t.wav"), header.array());
		hid.waveFile.Initialize2(dir.toString(), "t.wav", false, true);
		assertEquals(0, hid._readwaveheader());
		hid.waveFile.Close();
		// no "data" chunk at offset 36 is a header error too
		header.put(0, "RIFF".getBytes()).put(36, "LIST".getBytes());
		Files.write(dir.resolve("t.wav"), header.array());
		hid.waveFile.Initialize2(dir.toString(), "t.wav", false, true);
		assertEquals(0, hid._readwaveheader());
		hid.waveFile.Close();
	}

	@Test
	void aWiimoteThatCannotBeOpenedIsNotConnected() throws Exception {
		// A backend that lists nothing and fails every open, with one device built on it placed in
		// hidInfo, so _connectdevice(0) tries to open that device.
		HidBackend unplugged = new HidBackend() {
			public java.util.List<HidDeviceInfo> enumerate() { return java.util.List.of(); }
			public HidDevice open(HidDeviceInfo info) throws IOException { throw new IOException("unplugged"); }
			public String describe() { return "unplugged"; }
		};
		gethidinfo found = new gethidinfo() {{
			wiimotes.add(new HidDeviceInfo(unplugged, "p", NINTENDO, RVL_CNT_01, "Nintendo RVL-CNT-01", "00:17:ab:00:00:09"));
			ndev = 1;
		}};
		wiihid hid = main.activeWiimote;
		Object hidInfo = hid.hidInfo.getObject();
		boolean connected = hid.connected;
		try {
			hid.hidInfo.setObject(found);
			hid.connected = true;
			// The failed open returns false and clears connected, even though it was set true
			// beforehand.
			assertFalse(fx(() -> hid._connectdevice(0)));
			assertFalse(hid.connected);
		} finally {
			hid.hidInfo.setObject(hidInfo);
			hid.connected = connected;
		}
	}
}
