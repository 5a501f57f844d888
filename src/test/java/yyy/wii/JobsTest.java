/*
 * Drives the running program through its jobs in a fixed order, against the scripted Wiimote
 * backend that plays jobs.scenario. Each test calls main's event subs on the JavaFX thread through
 * App.fx, and uses App.await for anything a Wiimote report sets later. All tests share one program
 * and its static state, so each starts where the last left off: the window opens, the Wiimote is
 * listed, then connected, and at the end stopped. Dialogs the program waits on are answered by
 * App.answer, which must be armed before the click or menu item that opens them.
 */
package yyy.wii;

import static org.junit.jupiter.api.Assertions.*;
import static yyy.wii.App.answer;
import static yyy.wii.App.await;
import static yyy.wii.App.click;
import static yyy.wii.App.fx;
import static yyy.wii.App.menu;

import butt.droid.awtRobot.AWTRobot;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javafx.scene.input.MouseButton;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job, in the order a user goes through them, with the program connected to the
 * stand-in Wiimote that plays jobs.scenario.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JobsTest {
	/**
	 * JUnit fills this static folder before BeforeAll runs, so start can hand it to the program;
	 * the recording and search tests look for their files here.
	 */
	@TempDir
	static Path folder;

	@BeforeAll
	static void start() throws Exception {
		// Does nothing after the first call, so this class and MainTest share one running program
		// whichever runs first.
		App.start();
		// Set after start, so the saved recordings and the search script are written into folder.
		main._main_tbfolder = folder.toString();
	}

	/**
	 * Takes the raw JavaFX object from a wrapper's getObject and reads it as Labeled, so it works
	 * for labels and buttons alike, always on the JavaFX thread.
	 */
	static String text(Object label) throws Exception {
		return fx(() -> ((javafx.scene.control.Labeled) label).getText());
	}

	@Test
	@Order(1)
	void startOpensTheWindow() throws Exception {
		// The window is found by its title among all windows, and it must be showing with at least
		// one icon set.
		assertTrue(fx(() -> Window.getWindows().stream()
				.anyMatch(w -> w.isShowing() && "Wiimote for SESLogger".equals(((Stage) w).getTitle()) && !((Stage) w).getIcons().isEmpty())));
		assertEquals("Start Wiimote", text(main._mainbutton.getObject()));
		assertNotNull(fx(() -> main._imageview1.getObject().getImage()));
		// At start the plot pane is visible and the debug text area is hidden; the debug test
		// later expects the text area to be shown.
		assertTrue(fx(() -> ((javafx.scene.Node) main._pane1.getObject()).isVisible() && !main._textarea1.getVisible()));
	}

	@Test
	@Order(2)
	void startListsTheWiimotes() throws Exception {
		// The first click lists the Wiimotes before fx returns, so the status text is checked
		// without waiting, and the button moves on to Connect.
		fx(() -> { main._mainbutton_click(); return null; });
		assertTrue(fx(() -> main._statustextarea.getText()).contains("001FC50E39C8@Nintendo RVL-CNT-01"));
		assertEquals("Connect Wiimote", text(main._mainbutton.getObject()));
	}

	@Test
	@Order(3)
	void connectShowsTheWiimote() throws Exception {
		// The button reads Stop only once the connection is made, which is why this waits rather
		// than asserts.
		fx(() -> { main._mainbutton_click(); return null; });
		await(() -> main._mainbutton.getText().equals("Stop Wiimote"));
		assertEquals("001FC50E39C8", fx(() -> main._bttextfield.getText()));
		// Battery level and LED tooltip come from a later status report, not from the connection
		// itself.
		await(() -> main._batterylabel.getVisible() && main._batterylabel.getText().equals("Batt.: 80%"));
		await(() -> main._led1label.getObject().getTooltip().getText().equals("LED is ON"));
	}

	@Test
	@Order(4)
	void buttonsAreNamedWhenPressed() throws Exception {
		// Awaited in this order because the label first shows the extension notice and then the
		// pressed button.
		await(() -> main._buttonlbl.getText().equals("Extension Inserted"));
		await(() -> main._buttonlbl.getText().equals("A"));
		assertEquals("Button(s) Pressed: A", fx(() -> main._buttonlbl.getObject().getTooltip().getText()));
	}

	@Test
	@Order(5)
	void accelerationIsShown() throws Exception {
		// Accepts a reading that starts +0.5 or +0.49, so a value just under half a g also passes.
		await(() -> main._axlbl.getText().startsWith(" ax=+0.5") || main._axlbl.getText().startsWith(" ax=+0.49"));
		await(() -> main._azlbl.getText().startsWith(" az=+0.8"));
		// calibration data written to the EEPROM: x reads 1 g at twice the stand-in's count, then back
		for (String data : new String[] {"82:7F:80:00:B6:99:9A", "827F80009C999A"}) {
			// Armed before the menu item opens the dialog: the first text field gets 000016 and
			// the second gets the data. The colon form is 20 characters, more than 14, so +0.2 is
			// expected; the bare 14-character form brings back +0.5.
			answer("Set Calibration Data for Accelerometer (Expert Only)", "OK", "000016", data);
			menu(main._accelerationlbl.getObject(), "_Calibrate");
			await(() -> main._axlbl.getText().startsWith(data.length() > 14 ? " ax=+0.2" : " ax=+0.5"));
		}
		// a double click turns the acceleration reports off, a click on again
		fx(() -> main._accelerationlbl_mouseclicked(click(MouseButton.PRIMARY, 2)));
		// Lets reports that were already queued before the switch-off arrive before the label is
		// cleared.
		Thread.sleep(300);
		fx(() -> { main._axlbl.setText(""); return null; });
		// If the label is still empty half a second later, no acceleration report rewrote it.
		Thread.sleep(500);
		assertEquals("", text(main._axlbl.getObject()));
		fx(() -> main._accelerationlbl_mouseclicked(click(MouseButton.PRIMARY, 1)));
		await(() -> main._axlbl.getText().startsWith(" ax="));
	}

	@Test
	@Order(6)
	void infraredDotsAreShownAndPlotted() throws Exception {
		// A single primary click turns infrared on; the dot text comes with a later IR report.
		fx(() -> main._irlbl_mouseclicked(click(MouseButton.PRIMARY, 1)));
		await(() -> main._irlbl.getText().startsWith("IR[0] x=724"));
		// The three flags are read in one fx call, so they are seen together.
		assertTrue(fx(() -> main.irPaneVisible && ((javafx.scene.Node) main._pane2irjs.getObject()).isVisible() && main.infraredEnabled));
	}

	@Test
	@Order(7)
	void extensionsAreNamedAndEnabled() throws Exception {
		// Once the button names the Nunchuk, pressing it enables extension reports. The last await
		// expects the button to move on to C.Controller.
		await(() -> main._nunchukbutton.getText().equals("Nunchuk"));
		fx(() -> main._nunchukbutton_click());
		await(() -> main._ncaxlbl.getText().startsWith(" ax=+0.3"));
		await(() -> main._ncjoystick.getText().contains("Joystick: X=+0."));
		// The click sub has returned within fx, so the flag is read straight away.
		assertTrue(main.extensionEnabled);
		await(() -> main._nunchukbutton.getText().equals("C.Controller"));
	}

	@Test
	@Order(8)
	void motionPlusShowsAnglesAndSpeeds() throws Exception {
		// A primary click enables MotionPlus and a secondary click disables it, both before the
		// click sub returns.
		fx(() -> main._wiimotionplusbutton_mouseclicked(click(MouseButton.PRIMARY, 1)));
		assertTrue(main.motionPlusEnabled);
		// Some axis in the speed text must read +44.x or +45.x.
		await(() -> main._speedlabel.getText().matches(".*=\\+4[45]\\.\\d.*"));
		await(() -> main._angleslabel.getText().startsWith("P="));
		fx(() -> main._wiimotionplusbutton_mouseclicked(click(MouseButton.SECONDARY, 1)));
		assertFalse(main.motionPlusEnabled);
	}

	@Test
	@Order(9)
	void batteryFollowsTheStatus() throws Exception {
		// the battery runs low 20 s after connecting; the one-minute timer asks for the status
		for (int i = 0; i < 60 && !text(main._batterylabel.getObject()).equals("Batt.: 15%"); i++) {
			// Runs the timer's tick by hand instead of waiting a minute; up to 60 rounds, half a
			// second apart, allow 30 s in all.
			fx(() -> main._timer1_tick());
			Thread.sleep(500);
		}
		assertEquals("Batt.: 15%", text(main._batterylabel.getObject()));
		// Clicking the battery label at 15% gives it a style naming Red.
		fx(() -> main._batterylabel_mouseclicked(click(MouseButton.PRIMARY, 1)));
		assertTrue(fx(() -> main._batterylabel.getObject().getStyle()).contains("Red"));
	}

	@Test
	@Order(10)
	void ledLabelsSwitchTheLeds() throws Exception {
		fx(() -> main._led2label_mouseclicked(click(MouseButton.PRIMARY, 1)));
		// The battery click asks for a fresh status, and the await then waits for LED 2's tooltip
		// to follow it.
		fx(() -> main._batterylabel_mouseclicked(click(MouseButton.PRIMARY, 1)));
		await(() -> main._led2label.getObject().getTooltip().getText().equals("LED is ON"));
		// A secondary double click on the set-LED label ends with all four tooltips reading OFF
		// after the next status.
		fx(() -> main._setledlabel_mouseclicked(click(MouseButton.SECONDARY, 2)));
		fx(() -> main._batterylabel_mouseclicked(click(MouseButton.PRIMARY, 1)));
		await(() -> Stream.of(main._led1label, main._led2label, main._led3label, main._led4label)
				.allMatch(l -> l.getObject().getTooltip().getText().equals("LED is OFF")));
	}

	@Test
	@Order(11)
	void vibratorButtonCyclesAndVolumeFollowsPlusMinus() throws Exception {
		// The text is forced to Vibrate first so the cycle starts at a known step: one click gives
		// Beep and two more return to Vibrate, so the cycle has three steps.
		fx(() -> { main._vibratorbutton.setText("Vibrate"); return main._vibratorbutton_click(); });
		assertEquals("Beep", text(main._vibratorbutton.getObject()));
		fx(() -> main._vibratorbutton_click());
		fx(() -> main._vibratorbutton_click());
		assertEquals("Vibrate", text(main._vibratorbutton.getObject()));
		int volume = main.volume;
		// PLUS doubles the volume and MINUS halves it. A release of all buttons follows each
		// press, so the next press counts as a new one.
		fx(() -> { main.checkWiiButtons("PLUS", 1); main.checkWiiButtons("", 0); return null; });
		assertEquals(2 * volume, main.volume);
		fx(() -> { main.checkWiiButtons("MINUS", 1); main.checkWiiButtons("", 0); return null; });
		assertEquals(volume, main.volume);
	}

	@Test
	@Order(12)
	void debugMenuLogsAndSendsCommands() throws Exception {
		// Choosing Basic Debug names the mode on the label and shows the debug text area.
		menu(main._debuglabel.getObject(), "_Basic Debug");
		assertEquals("Basic Debug", text(main._debuglabel.getObject()));
		assertTrue(fx(() -> main._textarea1.getVisible()));
		// Armed with 1500 before the menu opens the send dialog; the awaited battery line then
		// shows up in the debug log.
		answer("Send out HID data", "OK", "1500");
		menu(main._debuglabel.getObject(), "_Send Command");
		await(() -> main._textarea1.getText().contains("Battery "));
		// menu returns only after the item's handler does, so the About dialog has to be answered
		// for the call to finish within fx's 20 s.
		answer("About this Program", "OK");
		menu(main._debuglabel.getObject(), "_Help");
		menu(main._debuglabel.getObject(), "_Disable Debug");
		assertEquals("No Debug", text(main._debuglabel.getObject()));
	}

	@Test
	@Order(13)
	void tiltMovesThePointer() throws Exception {
		// The robot is replaced by one that records each relative move, and the original is put
		// back in finally.
		AWTRobot robot = main.robot;
		StringBuilder moves = new StringBuilder();
		main.robot = new AWTRobot() {
			public void RobotMouseMoveBy(int dx, int dy) { moves.append(dx).append(',').append(dy).append(' '); }
		};
		try {
			fx(() -> main._imageview1_mouseclicked(click(MouseButton.PRIMARY, 1)));
			await(() -> moves.length() > 0);
			fx(() -> main._imageview1_mouseclicked(click(MouseButton.PRIMARY, 1)));
			// The first click starts tilt pointing and the second stops it; the first recorded
			// move must be 6 or 7 to the right with no vertical part.
			assertTrue(moves.toString().matches("[67],0 .*"), moves.toString());
		} finally {
			main.robot = robot;
		}
	}

	/**
	 * Shares order 13 with the tilt test, so the order between those two is left to JUnit.
	 */
	@Test
	@Order(13)
	void arrowKeyIsLetGoWithTheArrow() throws Exception {
		AWTRobot robot = main.robot;
		// Held in one-element arrays so the anonymous robot can change them.
		boolean[] down = { false };
		int[] releases = { 0 };
		main.robot = new AWTRobot() {
			public void RobotKeyPressByKeyCode(int key) { down[0] = true; }
			public void RobotKeyReleaseByKeyCode(int key) {
				down[0] = false;
				// the arrow is let go while the repeat loop sleeps after its release
				if (++releases[0] == 20) javafx.application.Platform.runLater(() -> {
					try { main.checkWiiButtons("UP", 0); } catch (Exception e) { throw new RuntimeException(e); }
				});
			}
		};
		try {
			// Pressing UP starts a loop that presses and releases the arrow. On the 20th release
			// UP is let go from the JavaFX thread, and the final pause checks that the loop's last
			// step left the key up.
			fx(() -> { main.checkWiiButtons("UP", 1); return null; });
			await(() -> releases[0] > 20);
			Thread.sleep(300);
			assertFalse(down[0]);
		} finally {
			main.robot = robot;
		}
	}

	@Test
	@Order(14)
	void plotGraphShowsAndScalesTheTraces() throws Exception {
		// Tag 0 picks plotting: the button then reads Record and the plot pane shows.
		fx(() -> { main._plotbutton.setTag(0); main._plotbutton_click(); return null; });
		assertEquals("Record", text(main._plotbutton.getObject()));
		assertTrue(main.accelPlotShown && fx(() -> ((javafx.scene.Node) main._pane1.getObject()).isVisible()));
		float scale = main.ncWindowSize;
		menu(main._plotbutton.getObject(), "_Increase");
		assertEquals(scale + 1, main.ncWindowSize);
		// Runs 2*scale+2 decreases, for example 6 when the scale is 2, and expects the size to
		// settle at 0.5, so extra decreases never take it below that floor.
		for (int i = 0; i < 2 * scale + 2; i++) menu(main._plotbutton.getObject(), "_Decrease");
		assertEquals(0.5f, main.ncWindowSize);
		// Hides the plot only after at least one trace point has been drawn.
		await(() -> main.wiimoteTraceX > 0);
		menu(main._plotbutton.getObject(), "_Hide");
		assertEquals("Plot Graph", text(main._plotbutton.getObject()));
		assertFalse(main.accelPlotShown);
	}

	@Test
	@Order(15)
	void recordedDataIsSavedToFiles() throws Exception {
		// Tag 1 starts recording, and the click sub sets the flag before it returns.
		fx(() -> { main._plotbutton.setTag(1); main._plotbutton_click(); return null; });
		assertTrue(main.recording);
		await(() -> main.accelRecords.getSize() > 0);
		// Armed before the click opens the dialog. get blocks until the dialog has been found and
		// answered with Stop; after that the button turns to Save.
		CompletableFuture<String> asked = answer("Action on Data Recording", "Stop");
		fx(() -> { main._plotbutton_click(); return null; });
		asked.get(20, TimeUnit.SECONDS);
		await(() -> main._plotbutton.getText().equals("Save"));
		// The file-name dialog is accepted as offered, so the names are the program's own, one of
		// them starting with WiimoteAccel_.
		answer("File names to save data", "OK");
		fx(() -> { main._plotbutton_click(); return null; });
		await(() -> main._plotbutton.getText().equals("Record"));
		try (Stream<Path> files = Files.list(folder)) {
			Path accel = files.filter(f -> f.getFileName().toString().startsWith("WiimoteAccel_")).findFirst().orElseThrow();
			assertEquals("### Wiimote Acceleration ###", Files.readAllLines(accel).get(0));
		}
	}

	@Test
	@Order(16)
	void statusAreaKeepsTextAndTheAddressFieldTakesTheAddress() throws Exception {
		// in one turn of the JavaFX thread, so that no status from the Wiimote comes between
		assertEquals("0: 0017AB39A121@Nintendo RVL-CNT-01 0017AB39A121", fx(() -> {
			main._statustextarea.setText("0: 0017AB39A121@Nintendo RVL-CNT-01");
			// A single click on the address line keeps its text. After the text is replaced, a
			// double click brings the kept line back, as the first half of the result shows.
			main._statustextarea_mouseclicked(click(MouseButton.PRIMARY, 1));
			main._statustextarea.setText("other");
			main._statustextarea_mouseclicked(click(MouseButton.PRIMARY, 2));
			main._bttextfield.setText("");
			// A middle click on the empty address field fills in the address from that line,
			// 0017AB39A121.
			main._bttextfield_mouseclicked(click(MouseButton.MIDDLE, 1));
			return main._statustextarea.getText() + " " + main._bttextfield.getText();
		}));
	}

	@Test
	@Order(17)
	void searchWritesAndRunsTheScript() throws Exception {
		// the search-all item's tag is not kept by the search-by-address item
		fx(() -> { main._mainbutton.setText("Start Wiimote"); main._mainbutton.setTag(1); return null; });
		menu(main._mainbutton.getObject(), "_Search Wiimote->");
		await(() -> Files.exists(folder.resolve("searchwii.sh")) && main._mainbutton.getEnabled());
		// The script is written and the button is enabled again once the search ends. It pairs
		// with the address left by the status test, written in colon form.
		assertTrue(Files.readString(folder.resolve("searchwii.sh")).contains("bluetoothctl pair '00:17:AB:39:A1:21'"));
	}

	@Test
	@Order(18)
	void stopResetsTheWindowAndExitAsksFirst() throws Exception {
		// The text is forced to Stop, so this click stops instead of starting: the button reads
		// Start, the Wiimote is disconnected and the battery label is hidden.
		fx(() -> { main._mainbutton.setText("Stop Wiimote"); main._mainbutton_click(); return null; });
		assertEquals("Start Wiimote", text(main._mainbutton.getObject()));
		assertFalse(main.activeWiimote.connected);
		assertFalse(fx(() -> main._batterylabel.getVisible()));
		// Pressing Cancel keeps the program running, so its window is still showing afterwards.
		CompletableFuture<String> asked = answer("Close and Exit", "Cancel");
		menu(main._mainbutton.getObject(), "_Exit");
		assertTrue(asked.get(20, TimeUnit.SECONDS).contains("Are you sure to close and exit?"));
		assertTrue(fx(() -> main._mainbutton.getObject().getScene().getWindow().isShowing()));
	}
}
