// Stand-in for the B4J library AWTRobot (butt.droid.awtRobot.AWTRobot): key presses, mouse
// buttons and pointer moves through java.awt.Robot, and a little about the system.
package butt.droid.awtRobot;

import java.awt.AWTException;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

public class AWTRobot {
	private Robot robot;

	/** Made on first use, so building an AWTRobot needs no display. */
	private Robot robot() throws AWTException {
		if (robot == null) robot = new Robot();
		return robot;
	}

	/** By Java key code (java.awt.event.KeyEvent.VK_...). */
	public void RobotKeyPressByKeyCode(int keyCode) throws AWTException { robot().keyPress(keyCode); }
	public void RobotKeyReleaseByKeyCode(int keyCode) throws AWTException { robot().keyRelease(keyCode); }

	/** By the key's character, e.g. "O". */
	public void RobotKeyPress(String key) throws AWTException { robot().keyPress(charCode(key)); }
	public void RobotKeyRelease(String key) throws AWTException { robot().keyRelease(charCode(key)); }

	/** enter, control, windows, option (Alt) or command (Meta). */
	public void RobotSpecialKeyPress(String key) throws AWTException { robot().keyPress(specialCode(key)); }
	public void RobotSpecialKeyRelease(String key) throws AWTException { robot().keyRelease(specialCode(key)); }

	/** F1 to F12. */
	public void RobotFunctionKeyPress(int n) throws AWTException { robot().keyPress(KeyEvent.VK_F1 + n - 1); }
	public void RobotFunctionKeyRelease(int n) throws AWTException { robot().keyRelease(KeyEvent.VK_F1 + n - 1); }

	/** Button 1 is the left button, 2 the right, 3 the middle. */
	public void RobotMouseButtonPress(int button) throws AWTException { robot().mousePress(buttonMask(button)); }
	public void RobotMouseButtonRelease(int button) throws AWTException { robot().mouseRelease(buttonMask(button)); }

	/** Moves the pointer by dx, dy pixels from where it is. */
	public void RobotMouseMoveBy(int dx, int dy) throws AWTException {
		Robot r = robot();
		Point p = MouseInfo.getPointerInfo().getLocation();
		r.mouseMove(p.x + dx, p.y + dy);
	}

	/** Starts the program (words split at spaces) without waiting for it. */
	public void SystemRunCommand(String command) throws IOException {
		new ProcessBuilder(command.trim().split("\\s+")).inheritIO().start();
	}

	/** Operating system name, version and architecture. */
	public String SystemOperatingSystemEtc() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch");
	}

	private static int charCode(String key) {
		return KeyEvent.getExtendedKeyCodeForChar(key.charAt(0));
	}

	private static int specialCode(String key) {
		switch (key.toLowerCase()) {
			case "enter": return KeyEvent.VK_ENTER;
			case "control": return KeyEvent.VK_CONTROL;
			case "windows": return KeyEvent.VK_WINDOWS;
			case "option": return KeyEvent.VK_ALT;
			case "command": return KeyEvent.VK_META;
			default: throw new IllegalArgumentException("unknown special key: " + key);
		}
	}

	private static int buttonMask(int button) {
		return button == 2 ? InputEvent.BUTTON3_DOWN_MASK : button == 3 ? InputEvent.BUTTON2_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
	}
}
