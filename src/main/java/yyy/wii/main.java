package yyy.wii;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import butt.droid.awtRobot.AWTRobot;

import javafx.application.Application;
import javafx.stage.Screen;
import javafx.stage.Stage;

public class main extends Application{

	public static class _buttondata {
		public boolean IsInitialized;
		public double time;
		public int status;
		public String buttons;

		/**
		 * Resets every field to zero or empty and marks the record initialized; safe to call again
		 * to clear a reused record.
		 */
		public void Initialize() {
			IsInitialized = true;
			time = 0.0;
			status = 0;
			buttons = "";
		}
		@Override
		public String toString() {
			// Field dump is produced by BA, not written out by hand here.
			return BA.TypeToString(this, false);
		}
	}
	public static class _irdata {
		public boolean IsInitialized;
		public double time;
		public int number;
		public float x;
		public float y;
		public float size;

		public void Initialize() {
			IsInitialized = true;
			time = 0.0;
			number = 0;
			x = 0f;
			y = 0f;
			size = 0f;

		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	public static class _joystickdata {
		public boolean IsInitialized;
		public double time;
		public float x;
		public float y;

		public void Initialize() {
			IsInitialized = true;
			time = 0.0;
			x = 0f;
			y = 0f;

		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	public static class _motiondata {
		public boolean IsInitialized;
		public double time;
		public double x;
		public double y;
		public double z;
		public double magnitude;

		public void Initialize() {
			IsInitialized = true;
			time = 0.0;
			x = 0.0;
			y = 0.0;
			z = 0.0;
			magnitude = 0.0;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Created when the class loads, before start() runs.
	 */
	public static main mostCurrent = new main();
	public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);

      static {
        // Subs are registered before the shell events below are raised, so those events can find
        // their handlers.
        ba.loadHtSubs(main.class);
        // Running inside the debugger shell
        if (ba.getClass().getName().endsWith("ShellBA")) {

			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "yyy.wii.main", ba);
		}
	}

	public static Common __c = null;
	public static JFX jfx = null;
	public static Form form = null;
	public static B4XViewWrapper.XUI xui = null;
	public static ButtonWrapper _mainbutton = null;
	public static wiihid activeWiimote = null;
	public static wiimotepin wiimotePin = null;
	public static wiihid wiiHidSecondary = null;
	public static JavaObject wiiJavaObject = null;
	public static String pinCode = "";
	public static int connectAttempts = 0;
	public static TextInputControlWrapper.TextAreaWrapper _textarea1 = null;
	public static TextInputControlWrapper.TextAreaWrapper _statustextarea = null;
	public static LabelWrapper _accelerationlbl = null;
	public static LabelWrapper spareLabel = null;
	public static LabelWrapper _buttonlbl = null;
	public static LabelWrapper _irlbl = null;
	public static TextInputControlWrapper.TextFieldWrapper _bttextfield = null;
	public static int pollIndex = 0;
	public static int pollCount = 0;
	public static LabelWrapper _axlbl = null;
	public static LabelWrapper _aylbl = null;
	public static LabelWrapper _azlbl = null;
	public static boolean formShown = false;
	public static LabelWrapper _debuglabel = null;
	public static LabelWrapper _angleslabel = null;
	public static LabelWrapper _speedlabel = null;
	public static ButtonWrapper _nunchukbutton = null;
	public static ButtonWrapper _wiimotionplusbutton = null;
	public static boolean extensionSwitchPending = false;
	public static boolean plusReleased = false;
	public static int ncMode = 0;
	public static anywheresoftware.b4a.objects.collections.List detectedAddresses = null;
	public static int connectMode = 0;
	public static LabelWrapper _ncacceleration = null;
	public static LabelWrapper _ncjoystick = null;
	public static de.rwblinn.dialogsX.dialogsx dialogs = null;
	public static String logText = "";
	public static B4XCanvas canvas = null;
	public static B4XCanvas[] pane2Canvases = null;
	public static int[] axisColors = null;
	public static B4XCanvas pane2BaseCanvas = null;
	public static B4XCanvas pane2OverlayCanvas = null;
	public static ButtonWrapper _plotbutton = null;
	public static boolean accelRecording = false;
	public static float ncWindowSize = 0f;
	public static float duration = 0f;
	public static double canvasWidth = 0;
	public static double canvasHeight = 0;
	public static boolean plotReady = false;
	public static boolean ncAccelRecording = false;
	public static double[] accelHistoryX = null;
	public static double[] accelHistoryY = null;
	public static double lastAccelX = 0;
	public static double lastAccelY = 0;
	public static double lastAccelZ = 0;
	public static B4XViewWrapper _pane1 = null;
	public static B4XViewWrapper _pane2irjs = null;
	public static double irRangeMin = 0;
	public static double irHeight = 0;
	public static double angleRoll = 0;
	public static double anglePitch = 0;
	public static boolean accelerationOn = false;
	public static boolean autoScaleY = false;
	public static boolean irPaneVisible = false;
	public static long startTimeMillis = 0L;
	public static long lastUpdateMillis = 0L;
	public static String _main_tbfolder = "";
	public static String recordFolder = "";
	public static Timer pollTimer = null;
	public static int debugLevel = 0;
	public static ImageViewWrapper _imageview1 = null;
	public static boolean accelerationEnabled = false;
	public static boolean channelBEnabled = false;
	public static LabelWrapper _batterylabel = null;
	public static LabelWrapper _led1label = null;
	public static LabelWrapper _led2label = null;
	public static LabelWrapper _led3label = null;
	public static LabelWrapper _led4label = null;
	public static ButtonWrapper _vibratorbutton = null;
	public static LabelWrapper _setledlabel = null;
	public static LabelWrapper _ncaxlbl = null;
	public static LabelWrapper _ncaylbl = null;
	public static LabelWrapper _ncazlbl = null;
	public static B4XViewWrapper.B4XBitmapWrapper pane2Bitmap = null;
	public static AWTRobot robot = null;
	public static boolean robotEnabled = false;
	public static boolean mouseMode = false;
	public static int sampleCount = 0;
	public static int historyLength = 0;
	public static int ccIndex = 0;
	public static double accelScale = 0;
	public static double gyroScale = 0;
	public static vkeyboard keyboard = null;
	public static boolean keyboardVisible = false;
	public static boolean reconnecting = false;
	public static boolean tracking = false;
	public static String statusMessage = "";
	public static int volume = 0;
	public static String lastCommand = "";
	public static long sampleStampMillis = 0L;
	public static JavaObject nativeObject = null;
	public static long elapsedMillis = 0L;
	public static String profileName = "";
	public static boolean recording = false;
	public static anywheresoftware.b4a.objects.collections.List filteredSamples = null;
	public static anywheresoftware.b4a.objects.collections.List smoothedSamples = null;
	public static anywheresoftware.b4a.objects.collections.List accelHistory = null;
	public static anywheresoftware.b4a.objects.collections.List gyroHistory = null;
	public static anywheresoftware.b4a.objects.collections.List zValues = null;
	public static anywheresoftware.b4a.objects.collections.List sampleHistory = null;
	public static LabelWrapper _ccjoystick = null;
	public static b4j.example.cssutils cssHelper = null;
	public static b4j.example.dateutils dateHelper = null;
	public static xuiviewsutils xuiHelper = null;
/**
 * Returns the class itself, not an instance.
 */
public static Class<?> getObject() {
		return main.class;
	}
public static void main(String[] args) {
		// Blocks until the JavaFX application exits; start() is then called on the JavaFX
		// application thread.
		launch(args);
	}

    @Override
	public void start(Stage stage) {
		try {
		    // Set before any Form is built, so text drawn in the window uses grayscale rather than
		    // LCD subpixel antialiasing.
		    System.setProperty("prism.lcdtext", "false");
		    // Assigned before any other setup step, since those steps run after it and may need
		    // the running application instance.
		    FxBA.application = this;
            // Density comes from the primary screen's DPI and is set before the form is laid out;
            // on a multi-monitor setup other screens are not consulted.
            Common.setDensity(Screen.getPrimary().getDpi());
	        Common.LogDebug("Program started.");
	        // Process globals are set up before the form exists and before appstart is raised, so
	        // the appstart handler sees them initialized.
	        initializeProcessGlobals();

	        // This local shadows the static form field, so the static field stays null here; only
	        // the appstart handler receives this form.
	        Form form = new Form();
	        // Initial window size is 600 by 420 on the stage JavaFX supplied.
	        form.initWithStage(ba, stage, 600, 420);
	        // Raw command-line arguments are passed unparsed; with none, the handler gets an empty
	        // array rather than null.
	        ba.raiseEvent (null, "appstart", form, (String[]) getParameters().getRaw().toArray(new String[0]));
            }
		catch (Throwable ex) {
			BA.printException(ex, true);
			System.exit(1);
		}
	}

private static boolean processGlobalsRun;
private static byte[][] dataBuffer;
}
