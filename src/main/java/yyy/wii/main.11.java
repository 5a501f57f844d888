package yyy.wii;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;

import butt.droid.awtRobot.AWTRobot;

import de.rwblinn.dialogsX.dialogsx;

import javafx.application.Application;

public class main extends Application{
	public static BA ba = new FxBA("", "", null);

	public static JFX jfx;

	public static Form mainForm;
	public static	B4XViewWrapper.XUI xui;
	public static ButtonWrapper _mainbutton;
	public static wiihid activeWiimote;
	public static wiimotepin wiimotePin;
	public static wiihid wiiHidSecondary;
	public static JavaObject wiiJavaObject;
	public static String pinCode;
	public static int connectAttempts;

	public static TextInputControlWrapper.TextAreaWrapper _textarea1;
	public static TextInputControlWrapper.TextAreaWrapper _statustextarea;
	public static LabelWrapper _accelerationlbl;
	public static LabelWrapper infoLabel;
	public static LabelWrapper _buttonlbl;
	public static LabelWrapper _irlbl;
	public static TextInputControlWrapper.TextFieldWrapper _bttextfield;
	public static int pollIndex;
	public static int pollCount;
	public static LabelWrapper _axlbl;
	public static LabelWrapper _aylbl;
	public static LabelWrapper _azlbl;
	public static boolean formShown;
	public static LabelWrapper _debuglabel;
	public static LabelWrapper _angleslabel;
	public static LabelWrapper _speedlabel;
	public static ButtonWrapper _nunchukbutton;
	public static ButtonWrapper _wiimotionplusbutton;
	public static boolean extensionSwitchPending;
	public static boolean plusReleased;
	public static int ncMode;
	public static List detectedAddresses;
	public static int connectMode;
	public static LabelWrapper _ncacceleration;
	public static LabelWrapper _ncjoystick;
	
	public static dialogsx dialogs;
	public static String logText;

	public static B4XCanvas canvas;
	public static B4XCanvas[] pane2Canvases;
	public static int[] axisColors;
	
	public static B4XViewWrapper _pane1;

	public static boolean accelerationOn;
	public static boolean autoScaleY;
	public static boolean irPaneVisible;
	public static long startTimeMillis;
	public static long lastUpdateMillis;
	public static String _main_tbfolder;
	public static String dataFolderName;
	public static Timer timer;
	public static int debugLevel;
	public static ImageViewWrapper _imageview1;
	public static boolean accelerationEnabled;
	public static boolean channelBEnabled;
	public static LabelWrapper _batterylabel;
	public static LabelWrapper _led1label;
	public static LabelWrapper _led2label;
	public static LabelWrapper _led3label;
	public static LabelWrapper _led4label;
	public static ButtonWrapper _vibratorbutton;
	public static LabelWrapper _setledlabel;
	public static LabelWrapper _ncaxlbl;
	public static LabelWrapper _ncaylbl;
	
	public static B4XCanvas pane2BaseCanvas;
	public static B4XCanvas pane2OverlayCanvas;
	public static ButtonWrapper _plotbutton;
	public static boolean accelRecording;
	public static float ncWindowSize;
	public static float duration;
	public static double canvasWidth;
	public static double canvasHeight;
	public static boolean plotReady;
	public static boolean ncAccelRecording;
	public static double[] accelHistoryX;
	public static double[] accelHistoryY;
	public static double lastAccelX;
	public static double lastAccelY;
	public static double lastAccelZ;
	public static B4XViewWrapper _pane2irjs;
	public static double irRangeMin;
	public static double irHeight;
	public static double angleRoll;
	public static double anglePitch;

	public static void _msgbox_result(int result) throws Exception {
	}

	public static String _plotbutton_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		return "";
	}

	// Draws one IR point on the canvas of its index; the canvas is faded before drawing.
	public static boolean plotIrGraph(float x, float y, int index, int sizeOffset) throws Exception {
		try {
			B4XCanvas.B4XRect rect = new B4XCanvas.B4XRect();
			float pointX = (float) (x * (irRangeMin - irHeight) / 1024.0);
			float pointY = (float) (irHeight - y * irHeight * 0.0013020833333333333);
			int canvasIndex = index;
			if (canvasIndex > 3) {
				canvasIndex = 3;
			}
			rect.Initialize(0.0F, 0.0F, (float) irRangeMin, (float) irHeight);
			long now = DateTime.getNow();
			if (now - startTimeMillis > 1000L || canvasIndex > 0) {
				pane2Canvases[canvasIndex].ClearRect(rect);
				pane2Canvases[canvasIndex].DrawRect(rect, xui.Color_ARGB(5, 0, 0, 0), true, 1.0F);
			}
			startTimeMillis = now;
			pane2Canvases[canvasIndex].DrawCircle(pointX, pointY, (float) (irRangeMin * 0.2 * (duration + sizeOffset) / 100.0), axisColors[canvasIndex], true, 2.0F);
			pane2Canvases[canvasIndex].Invalidate();
			return true;
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("", "plotirgraph:" + Common.LastException(ba).getMessage(), 0);
			return false;
		}
	}

	// Draws one joystick point; the canvas is faded at most once a second.
	public static boolean plotJsGraph(float x, float y, int mode) throws Exception {
		try {
			B4XCanvas.B4XRect rect = new B4XCanvas.B4XRect();
			double dotSize = Common.Max(Common.Min(duration, 20.0), 4.0);
			long now = DateTime.getNow();
			if (now - lastUpdateMillis > 1000L) {
				rect.Initialize(0.0F, 0.0F, (float) irRangeMin, (float) irHeight);
				pane2BaseCanvas.ClearRect(rect);
				pane2BaseCanvas.DrawRect(rect, xui.Color_ARGB(5, 0, 0, 0), true, 1.0F);
				lastUpdateMillis = now;
			}
			int color;
			if (mode <= 1) {
				color = -256; // yellow
			} else {
				color = -16711936; // green
			}
			pane2BaseCanvas.DrawCircle((float) (irRangeMin * 0.1 * x - irHeight / 2.0 + irRangeMin),
					(float) (irHeight / 2.0 - irRangeMin * 0.1 * y), (float) (irRangeMin * 0.2 * dotSize / 100.0), color, true,
					2.0F);
			pane2BaseCanvas.Invalidate();
			return true;
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("", "plotjsgraph:" + Common.LastException(ba).getMessage(), 0);
			return false;
		}
	}

	
	// Helper method to read file content from file picker
public static String openDataFile() throws Exception {
    try {
        FileChooserWrapper fileChooser = new FileChooserWrapper();
        fileChooser.Initialize();
        fileChooser.setInitialDirectory(Common.GetSystemProperty("", main._main_tbfolder));
        fileChooser.SetExtensionFilter("Data File", Common.ArrayToList(new String[]{"*.txt"}));
        fileChooser.setTitle("Open Data File");
        String filePath = fileChooser.ShowOpen(main.mainForm);
        if (filePath.length() > 0) {
            main._textarea1.setText(File.ReadString("", filePath));
        }
    } catch (Exception e) {
        main.ba.setLastException(e);
        Common.LogImpl("", BA.ObjectToString(Common.LastException(ba)), 0);
    }
    return "";
}

	
	// Runs the process globals of every module once.
	private static boolean processGlobalsRun = false;
	public static void  initializeProcessGlobals() {
		 
         try {
			if (processGlobalsRun == false) {
				processGlobalsRun = true;
				cssutils._process_globals();
				dateutils._process_globals();
				main._process_globals();
				xuiviewsutils._process_globals();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	
	private static byte[][] dataBuffer;
	

// Reverses the XOR mask over the given bytes in place and decodes them as UTF-8.
public static String decodeString(final byte[] seg, int ver) throws Exception
{
int ver2 = 263689 + ver / 7;
new Runnable() { 
{
if (dataBuffer == null) {
dataBuffer = new byte[3][];
dataBuffer[0] = BA.packageName.getBytes("UTF8");
dataBuffer[1] = "".getBytes("UTF8");
}
dataBuffer[2] = new byte[] {(byte)(ver2 >>> 24),(byte)(ver2 >>> 16),
(byte)(ver2 >>> 8),(byte)ver2};
try {
for (int transformStep = 0; transformStep < 3; transformStep++) { 
for (int x = 0; x < seg.length; x++) {
seg[x] ^= dataBuffer[transformStep][x % dataBuffer[transformStep].length];
}
}
} catch (Exception e) {
throw new RuntimeException(e);
}
}
public void run() {
}};
return new String(seg, "UTF8");}

public static String _process_globals() throws Exception {
 		jfx = new JFX();
		mainForm = new Form();
		xui = new B4XViewWrapper.XUI();
		_mainbutton = new ButtonWrapper();
		activeWiimote = new wiihid();
		wiimotePin = new wiimotepin();
		wiiHidSecondary = new wiihid();
		wiiJavaObject = new JavaObject();
		pinCode = "";
		connectAttempts = (int) (1);
		_textarea1 = new TextInputControlWrapper.TextAreaWrapper();
		_statustextarea = new TextInputControlWrapper.TextAreaWrapper();
		_accelerationlbl = new LabelWrapper();
		infoLabel = new LabelWrapper();
		_buttonlbl = new LabelWrapper();
		_irlbl = new LabelWrapper();
		_bttextfield = new TextInputControlWrapper.TextFieldWrapper();
		pollIndex = (int) (1);
		pollCount = (int) (1);
		_axlbl = new LabelWrapper();
		_aylbl = new LabelWrapper();
		_azlbl = new LabelWrapper();
		formShown = false;
		_debuglabel = new LabelWrapper();
		_angleslabel = new LabelWrapper();
		_speedlabel = new LabelWrapper();
		_nunchukbutton = new ButtonWrapper();
		_wiimotionplusbutton = new ButtonWrapper();
		extensionSwitchPending = false;
		plusReleased = false;
		ncMode = (int) (0);
		detectedAddresses = new List();
		connectMode = (int) (0);
		_ncacceleration = new LabelWrapper();
		_ncjoystick = new LabelWrapper();
		dialogs = new dialogsx();
		logText = decodeString(new byte[] { }, 98319);

		canvas = new B4XCanvas();
		
		_pane1 = new B4XViewWrapper();
		_pane2irjs = new B4XViewWrapper();
		
		accelerationOn = false;
		autoScaleY = false;
		irPaneVisible = false;
		startTimeMillis = 0;
		lastUpdateMillis = 0;
		_main_tbfolder = "";
		dataFolderName = decodeString(new byte[] { }, 301789);
		timer = new Timer();
		debugLevel = (int) (-1);
		_imageview1 = new ImageViewWrapper();
		accelerationEnabled = false;
		channelBEnabled = false;
		_batterylabel = new LabelWrapper();
		_led1label = new LabelWrapper();
		_led2label = new LabelWrapper();
		_led3label = new LabelWrapper();
		_led4label = new LabelWrapper();
		_vibratorbutton = new ButtonWrapper();
		_setledlabel = new LabelWrapper();
		_ncaxlbl = new LabelWrapper();
		_ncaylbl = new LabelWrapper();
		_ncazlbl = new LabelWrapper();
		bitmapWrapper = new B4XViewWrapper.B4XBitmapWrapper();
		awtRobot = new AWTRobot();
		useRobot = false;
		mouseEmulation = false;
		robotStep = (int) (0);
		robotCount = (int) (0);
		robotIndex = (int) (0);
		robotScale = 0;
		robotOffset = 0;
		keyboard = new vkeyboard();
		keyboardShown = false;
		keyboardVisible = false;
		keyboardFocus = false;
		keyboardLayout = decodeString(new byte[] { }, 981251);
		maxSampleCount = (int) (64);
		sampleLabelText = "";
		pollIntervalMillis = (long) (3000);
		nativeObject = new JavaObject();
		lastPollMillis = 0;
		statusText = "";
		pollingActive = false;
		motionRecords = new List();
		accelHistory = new List();
		gyroHistory = new List();
		buttonRecords = new List();
		filteredSamples = new List();
		smoothedSamples = new List();
	
		_ccjoystick = new LabelWrapper();
		pane2BaseCanvas = new B4XCanvas();
		pane2OverlayCanvas = new B4XCanvas();
		_plotbutton = new ButtonWrapper();
		accelRecording = false;

		ncWindowSize = (float) (2);
		duration = (float) (3);
		canvasWidth = 0;
		canvasHeight = 0;
		plotReady = true;
		ncAccelRecording = false;
		accelHistoryX = new double[3];
		accelHistoryY = new double[3];
		lastAccelX = 0;
		lastAccelY = 0;
		lastAccelZ = 0.2;
		irRangeMin = 0;
		irHeight = 0;
		pane2Canvases = new B4XCanvas[4];
		for (int init_i = 0; init_i < pane2Canvases.length; init_i++)
		{
			pane2Canvases[init_i] = new B4XCanvas();
		}
		axisColors = new int[4];

		angleRoll = 0;
		anglePitch = 0;

		return "";
				
}
	
}
