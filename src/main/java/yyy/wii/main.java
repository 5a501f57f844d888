/*
 * Runs the main window of a JavaFX program that finds, pairs and connects a Wiimote, shows its
 * acceleration, rotation, IR and button data, plots and records them, saves records to files, and
 * can turn its input into mouse moves and key presses through an AWT robot. start builds the
 * globals once, then raises appstart to load the layout. The main button steps through search,
 * connect and stop by its label text, and device events are handled by name in _wcallback_event.
 * All state is static and shared; each ResumableSub is a state machine that returns at a Sleep or
 * WaitFor and resumes later through ba.
 */
package yyy.wii;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.Shell;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;

import butt.droid.awtRobot.AWTRobot;

import de.rwblinn.dialogsX.dialogsx;

import java.util.Arrays;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;
import javafx.stage.Screen;
import javafx.stage.Stage;

/**
 * All handlers and globals are static. The ResumableSub classes receive null as parent and read
 * main's fields through it, which Java resolves as static access, so no instance of main is needed
 * for them to work.
 */
@SuppressWarnings("deprecation")
public class main extends Application {

	/**
	 * One recorded button event: time in seconds since recording began, the status number that
	 * came with the event (checkWiiButtons reads above 0 as a press), and the button string such
	 * as "A+B". saveDataToFile writes it as index, time, status and the unpadded button text.
	 */
	public static class _buttondata {
		public boolean IsInitialized;
		public double time;
		public int status;
		public String buttons;

		/**
		 * Sets every field to its default and marks the record initialized; the callback code
		 * calls it right after new and then fills in the fields.
		 */
		public void Initialize() {
			IsInitialized = true;
			time = 0.0;
			status = 0;
			buttons = "";
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	/**
	 * One IR camera sample from an onIR event: number is the dot index, x and y the raw camera
	 * position and size the reported dot size. A sample repeating the previous record within 0.1 s
	 * is not stored.
	 */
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
	/**
	 * One joystick sample from an onNCjoystick event, with its time in seconds since recording
	 * began; a position within 0.001 of the last stored one on both axes is skipped.
	 */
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
	/**
	 * One three-axis sample shared by Wiimote acceleration, Nunchuk acceleration and angular speed
	 * records. magnitude is the Euclidean length, so x=3, y=4, z=0 gives 5. _addmotiondata builds
	 * these and drops a sample equal to the previous one.
	 */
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

	public static main mostCurrent = new main();
	/**
	 * The BA context of this class: events such as appstart are raised through it, every
	 * ResumableSub is resumed with it, and setLastException stores the error that
	 * Common.LastException(ba) reads in each catch.
	 */
	public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);

      static {
        // Registers this class's subs with ba before anything else, so that events raised by name,
        // such as appstart, can reach their handlers.
        ba.loadHtSubs(main.class);
        // Running inside the debugger shell
        if (ba.getClass().getName().endsWith("ShellBA")) {

			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "yyy.wii.main", ba);
		}
	}

	public static Common __c = null;
	public static JFX jfx;
	public static Form mainForm;
	public static B4XViewWrapper.XUI xui;
	public static ButtonWrapper _mainbutton;
	/**
	 * The wiihid object every device command goes through. appstart makes it the same object as
	 * wiiHidSecondary, so both names then reach one device connection.
	 */
	public static wiihid activeWiimote;
	/**
	 * PIN pairing helper: the search sub initializes it in connectMode 1, _shl2_processcompleted
	 * in connectMode 2 as a fallback, and pairWiimoteWithPin drives it through runMethod.
	 */
	public static wiimotepin wiimotePin;
	public static wiihid wiiHidSecondary;
	public static JavaObject wiiJavaObject = null;
	/**
	 * PIN text made by _autogeneratepin during a search outside connectMode 1 with an address
	 * given; it is written into the generated shell script.
	 */
	public static String pinCode;
	/**
	 * Set to 1 in _process_globals; the stop branch of the main button closes the device only
	 * while it is exactly 1.
	 */
	public static int connectAttempts = 0;
	public static TextInputControlWrapper.TextAreaWrapper _textarea1;
	public static TextInputControlWrapper.TextAreaWrapper _statustextarea;
	public static LabelWrapper _accelerationlbl = null;
	public static LabelWrapper spareLabel = null;
	public static LabelWrapper _buttonlbl = null;
	public static LabelWrapper _irlbl;
	public static TextInputControlWrapper.TextFieldWrapper _bttextfield;
	/**
	 * Multipliers for the IR x and y shown in the IR label; both start at 1, so the label shows
	 * the raw camera values.
	 */
	public static int irScaleX;
	public static int irScaleY;
	public static LabelWrapper _axlbl;
	public static LabelWrapper _aylbl;
	public static LabelWrapper _azlbl;
	public static boolean motionPlusEnabled;
	public static LabelWrapper _debuglabel;
	public static LabelWrapper _angleslabel;
	public static LabelWrapper _speedlabel;
	public static ButtonWrapper _nunchukbutton;
	public static ButtonWrapper _wiimotionplusbutton;
	/**
	 * Whether the extension is switched on in the device, as read by refreshControlVisibility. It
	 * decides the Nunchuk legend in drawAccelPlot, the joystick square in initIrPane and the
	 * window height in fitWindowHeight.
	 */
	public static boolean extensionEnabled;
	public static boolean plusReleased = false;
	/**
	 * Extension type from refreshIndicators: 0 none, 1 Nunchuk, 2 Classic Controller.
	 * setNunchukVisible and refreshControlVisibility show the detail labels matching it, and
	 * _nunchukbutton_click passes it to the device.
	 */
	public static int ncMode = 0;
	public static anywheresoftware.b4a.objects.collections.List detectedAddresses = null;
	/**
	 * Platform mode from detectOs: 1 Windows, 3 macOS, 2 any other system; 0 until detectOs runs.
	 * It selects the pairing path, the address parser and the on-screen keyboard method.
	 */
	public static int connectMode;
	public static LabelWrapper _ncacceleration;
	public static LabelWrapper _ncjoystick;
	public static dialogsx dialogs;
	public static String logText = "";
	//plotting
	public static B4XCanvas canvas;
	// Pane2 para multi‑tile IR bounds
	public static B4XCanvas[] pane2Canvases;
	/**
	 * Four colours indexed by IR dot number 0 to 3 in plotIrGraph; the array is created in
	 * _process_globals and filled in appstart.
	 */
	public static int[] axisColors = null;
	// Canvas base y overlay de Pane2
	public static B4XCanvas pane2BaseCanvas;
	public static B4XCanvas pane2OverlayCanvas;
	public static ButtonWrapper _plotbutton;
	/**
	 * True while the acceleration plot fills _pane1; acceleration callbacks draw trace segments
	 * only then, and debug switching leaves the plot in place instead of the picture.
	 */
	public static boolean accelPlotShown;
	/**
	 * Full-scale value of the acceleration plot: a reading of plus or minus this value reaches the
	 * top or bottom edge. The plot menu keeps it between 0.5 and 5.
	 */
	public static float ncWindowSize;
	/**
	 * Size factor of IR dots: the radius is irRangeMin*0.2*size/100. It starts at 3 and is clamped
	 * to 4..20 for joystick dots.
	 */
	public static float irDotSize;
	// Globales para Pane1 (aceleración)
	public static double canvasWidth;
	public static double canvasHeight;
	/**
	 * Set true in _process_globals; while true drawAccelPlot draws the centre line and the Wiimote
	 * axis legend.
	 */
	public static boolean plotReady;
	/**
	 * Copy of extensionEnabled taken by drawAccelPlot; Nunchuk acceleration is traced only while
	 * it and accelPlotShown are both true.
	 */
	public static boolean ncTraceShown;
	/**
	 * Last y pixel of each Wiimote axis on the plot, three entries; drawAccelTrace draws from
	 * these to the new values and then stores the new ones.
	 */
	public static double[] wiimoteTraceLastY;
	public static double[] ncTraceLastY;
	/**
	 * Current x pixel of the Wiimote trace, advanced by traceStepX per sample and reset to 0 by
	 * drawAccelPlot.
	 */
	public static double wiimoteTraceX;
	public static double ncTraceX;
	/**
	 * Horizontal pixels per sample; 0.2 after _process_globals, so a trace 500 pixels wide holds
	 * 2500 samples before drawAccelPlot clears the plot.
	 */
	public static double traceStepX = 0;
	public static B4XViewWrapper _pane1;
	public static B4XViewWrapper _pane2irjs;
	// Tamaño del área de dibujo de Pane2
	public static double irRangeMin;
	/**
	 * Height of that drawing area, one pixel less than the status text area.
	 */
	public static double irHeight;
	public static double irCanvasWidth = 0;
	public static double irCanvasHeight = 0;
	// Área izquierda (verde) de Pane2
	public static boolean irAreaShown;
	// Área del joystick (azul) de Pane2
	public static boolean joystickAreaShown;
	/**
	 * True while _pane2irjs covers the status text area; IR and joystick points are drawn only
	 * while it is set.
	 */
	public static boolean irPaneVisible;
	/**
	 * Time of the last fade of IR canvas 0 in plotIrGraph, in milliseconds from DateTime.getNow.
	 */
	public static long startTimeMillis = 0L;
	/**
	 * Time of the last fade of the joystick canvas in plotJsGraph, in milliseconds.
	 */
	public static long lastUpdateMillis = 0L;
	/**
	 * Data folder from getDataDir; generated scripts run here, their output file is read from here
	 * and saved records default to it.
	 */
	public static String _main_tbfolder;
	/**
	 * Name of the file the generated search scripts redirect their output into;
	 * _shl2_processcompleted reads it back from _main_tbfolder.
	 */
	public static String outputFileName;
	/**
	 * Status poll timer with a 60000 ms interval raising Timer1 ticks; it is enabled after a
	 * connect and disabled on stop.
	 */
	public static Timer pollTimer = null;
	//possible values: -1: no debug or preview data; 0: basic debug data; 1: advanced debug data
	public static int debugLevel;
	public static ImageViewWrapper _imageview1;
	public static boolean accelerationEnabled;
	public static boolean ncTraceEnabled;
	public static LabelWrapper _batterylabel;
	public static LabelWrapper _led1label;
	public static LabelWrapper _led2label;
	public static LabelWrapper _led3label;
	public static LabelWrapper _led4label;
	public static ButtonWrapper _vibratorbutton;
	public static LabelWrapper _setledlabel = null;
	public static LabelWrapper _ncaxlbl;
	public static LabelWrapper _ncaylbl;
	public static LabelWrapper _ncazlbl;
	public static B4XViewWrapper.B4XBitmapWrapper previewBitmap;
	public static AWTRobot robot;
	/**
	 * Tilt mouse mode: acceleration callbacks move the pointer while it is set and mouseControl is
	 * not.
	 */
	public static boolean mouseAccel;
	/**
	 * Joystick mouse mode: joystick callbacks move the pointer, and C, Z, x, y and zR act as mouse
	 * buttons or Enter.
	 */
	public static boolean mouseControl;
	public static int mouseButtonState = 0; // 0 = no mouse button held, 1 = button 1 held, 2 = button 2 held
	/**
	 * Key the robot is pressing or last pressed from checkWiiButtons: 37 to 40 for the arrows, 13
	 * for Enter and 27 for Escape; 0 when none.
	 */
	public static int keyCode=0;
	/**
	 * Arrow key whose auto-repeat loop is running; the loop keeps going only while keyCode still
	 * equals it.
	 */
	public static int previousKeyCode=0;
	/**
	 * Pointer step in pixels along x computed by checkMouse and passed to the robot.
	 */
	public static double mouseSpeedX;
	public static double mouseSpeedY;
	public static vkeyboard keyboard = null;
	public static boolean keyboardVisible = false;
	public static boolean reconnecting = false;
	public static boolean tracking = false;
	public static String soundFileName;
	/**
	 * Speaker volume sent with setSoundVolume; 64 after _process_globals, doubled by PLUS and
	 * halved by MINUS in integer steps, so 1 halves to 0 and 0 then stays 0.
	 */
	public static int volume = 0;
	/**
	 * Button string of the last handled press; checkWiiButtons ignores a press equal to it, and it
	 * is cleared when all buttons are released.
	 */
	public static String lastCommand = "";
	/**
	 * Duration in milliseconds for vibration and beep from the vibrator button; 3000 at start and
	 * changed only by a positive value from the Set dialog.
	 */
	public static long vibrationDuration;
	/**
	 * Static JavaObject on java.lang.System, initialized in appstart and used by getNanoTime.
	 */
	public static JavaObject javaSystem;
	/**
	 * nanoTime value at the start of a recording; every recorded time is the seconds elapsed since
	 * it.
	 */
	public static long startNanoTime;
	public static String startStamp;
	/**
	 * True while callbacks append samples to the record lists; set and cleared by the plot button
	 * states.
	 */
	public static boolean recording;
	/**
	 * The six record lists are compared by identity in saveDataToFile to choose a row layout, so
	 * only these list objects can be passed there.
	 */
	public static List accelRecords;
	public static List ncAccelRecords;
	public static List joystickRecords;
	public static List buttonRecords;
	public static List irRecords;
	public static List angSpeedRecords;
	public static LabelWrapper _ccjoystick = null;
	public static cssutils cssHelper;
	public static b4j.example.dateutils dateHelper = null;
	public static xuiviewsutils xuiHelper = null;
	public static boolean infraredEnabled;
	public static boolean nunchukEnabled;
	public static boolean nunchukShown;
	public static boolean useVkeyboardClass;
	public static boolean florenceStarted; //florence already started
	/**
	 * State flipped by HOME in tilt mouse mode and passed to setHomeToggle to show or hide the
	 * on-screen keyboard.
	 */
	public static boolean homeToggle;
/**
 * Class handed to wiihid and wiimotepin initialization and to CallSubNew3 as the target of the
 * wCallBack events.
 */
public static Class<?> getObject() {
		return main.class;
	}
public static void main(String[] args) {
		launch(args);
	}

    /**
     * Called by JavaFX with the primary stage. It builds the process globals, wraps the stage in a
     * Form and raises appstart; any failure on this path prints the exception and ends the process
     * with status 1.
     */
    @Override
	public void start(Stage stage) {
		try {
		    // Turns off LCD subpixel text smoothing in JavaFX, set here before any text is drawn.
		    System.setProperty("prism.lcdtext", "false");
		    FxBA.application = this;
            // Density comes from the primary screen's DPI and is set before the mainForm is laid out;
            // on a multi-monitor setup other screens are not consulted.
            Common.setDensity(Screen.getPrimary().getDpi());
	        Common.LogDebug("Program started.");
	        // Process globals are set up before the mainForm exists and before appstart is raised, so
	        // the appstart handler sees them initialized.
	        initializeProcessGlobals();

	        // This local shadows the static mainForm field, so the static field stays null here; only
	        // the appstart handler receives this mainForm.
	        Form mainForm = new Form();
	        // Initial window size is 826 by 445 (Layout1's size) on the stage JavaFX supplied.
	        mainForm.initWithStage(ba, stage, 826, 445);
	        // appstart receives this form and the raw command-line arguments; _appstart loads the
	        // layout and shows the window.
	        ba.raiseEvent (null, "appstart", mainForm, (String[]) getParameters().getRaw().toArray(new String[0]));
            }
		catch (Throwable ex) {
			BA.printException(ex, true);
			System.exit(1);
		}
	}

/**
 * Context menu of the acceleration label. The clicked item's text picks the action by prefix, the
 * underscore marking the mnemonic: enable, disable, calibrate or set smoothing.
 */
public static String  _accelerationlbl_action() throws Exception{
MenuItemWrapper.ConcreteMenuItemWrapper _cmi = null;
String _calibdata = "";
Map _map1 = null;
String _msg = "";
String _sv = "";
String _res = "";
int _scale = 0;
Object _jar = null;
try {
// Common.Sender is the MenuItem that raised the event, wrapped so its text can be read.
_cmi = (MenuItemWrapper.ConcreteMenuItemWrapper)(AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem)(Common.Sender(ba))));
if (_cmi.getText().startsWith("_Enable")) { 
activeWiimote._invokecommand("setAccelerationEnabled",new Object[]{(Object)(Common.True)});
accelerationEnabled = Common.True;
if (true) return "";
 }else if(_cmi.getText().startsWith("_Disable")) { 
accelerationEnabled = Common.False;
activeWiimote._invokecommand("setAccelerationEnabled",new Object[]{(Object)(accelerationEnabled)});
if (true) return "";
 }else if(_cmi.getText().startsWith("_Calibrate")) { 
// Passed to the two-field dialog as default text. The result map is read as field1 for the EEPROM
// address and field2 for the calibration data.
_calibdata = "000016";
_msg = "";
_map1 = dialogs._textinputdialog2("Set Calibration Data for Accelerometer (Expert Only)","Give seven sets of hexadecimal data (3 mean positions, one low bits, 3 high values of acceleraion","EEPROM Address","Calibration Data",_calibdata,_msg);
// An uninitialized result map ends the action without sending anything.
if (_map1.IsInitialized()==Common.False) { 
if (true) return "";
 };
// Colons and dashes are removed from the address, so "00:00:16" becomes "000016".
_sv = BA.ObjectToString(_map1.Get((Object)("field1")));
_sv = _sv.replace(":","");
_sv = _sv.replace("-","");
_calibdata = BA.ObjectToString(_map1.Get((Object)("field2")));
if (_calibdata.length()<=1) { 
// no data given: let the Wiimote calibrate itself
activeWiimote._invokecommand("calibrateAccelerometer",(Object[])(Common.Null));
if (true) return "";
 };
// After separators are removed, fewer than 14 or more than 20 characters ends the action without a write.
_calibdata = _calibdata.replace(":","");
_calibdata = _calibdata.replace("-","");
if (_calibdata.length()<14 || _calibdata.length()>20) { 
if (true) return "";
 };
// The data are written only when the cleaned address has exactly 6 characters; any other length
// ends the action without a message.
if (_sv.length()==6) { 
// Address and data are packed into one String[] that write2EEPROM receives as its single argument.
_jar = new JavaObject().InitializeArray("java.lang.String",new Object[]{(Object)(_sv),(Object)(_calibdata)}).getObject();
activeWiimote._invokecommand("write2EEPROM",new Object[]{_jar});
 };
 }else if(_cmi.getText().startsWith("_Smoothen")) { 
// Slider from 1 to 10 with default 3 that snaps to whole ticks.
dialogs._setslidermajortickunit(1.0);
dialogs._setslidersnaptoticks(Common.True);
dialogs._setslidershowticklabels(Common.True);
_res = BA.NumberToString(dialogs._sliderdialog("Smoothening of acceleration data","Set smoothening scale (1=lowest/no, 10=highest)",1.0,10.0,3.0));
// A slider value of 4 gives a window of 4*4 = 16; each factor is truncated to int before
// multiplying.
if (_res.length()>0 && Common.IsNumber(_res)) { 
// the slider value is squared to get the smoothing window
_scale = (int) Double.parseDouble(_res) * (int) Double.parseDouble(_res);
// Any product below 1 is raised to 1.
if (_scale<1) { 
_scale = 1;
 };
// smoothmotion takes three strings; this handler fills the first and leaves the other two as "-1",
// while the speed label handler fills only the third.
_jar = new JavaObject().InitializeArray("java.lang.String",new Object[]{(Object)(BA.NumberToString(_scale)),(Object)("-1"),(Object)("-1")}).getObject();
activeWiimote._invokecommand("smoothmotion",new Object[]{_jar});
 };
 };
 } 
       catch (Exception e48) {
			// Errors from the dialog or the device command are logged and the handler still
			// returns normally.
			ba.setLastException(e48);
Common.LogImpl("21572911","accelerationlbl: "+Common.LastException(ba).getMessage(),0);
 };
return "";
}
/**
 * Mouse shortcuts on the acceleration label: a middle click calibrates, a primary single click
 * enables acceleration and a primary double click disables it. Other buttons send nothing.
 */
public static String  _accelerationlbl_mouseclicked(NodeWrapper.MouseEventWrapper _ev) throws Exception{
boolean _req = false;
boolean _b = false;
try {
_req = Common.False;
_b = Common.False;
if (_ev.getMiddleButtonPressed()) { 
activeWiimote._invokecommand("calibrateAccelerometer",(Object[])(Common.Null));
 }else if(_ev.getPrimaryButtonPressed()) { 
_req = Common.True;
_b = Common.True;
// a double click disables acceleration
if (_ev.getClickCount()>1) { 
_b = Common.False;
 };
 };
if (_req==Common.True) { 
activeWiimote._invokecommand("setAccelerationEnabled",new Object[]{(Object)(_b)});
 };
 } 
       catch (Exception e21) {
			ba.setLastException(e21);
Common.LogImpl("21638416",BA.ObjectToString(Common.LastException(ba)),0);
 };
return "";
}
/**
 * Parses one x, y, z sample, stamps it with the seconds since startNanoTime and appends it to
 * _motionlist unless it equals the last entry. Returns true when a record was added, and false for
 * a repeat or a parse error, which is logged.
 */
public static boolean  _addmotiondata(List _motionlist,String _x,String _y,String _z) throws Exception{
main._motiondata _data = null;
main._motiondata _lastdata = null;
double _xd = 0;
double _yd = 0;
double _zd = 0;
int _last = 0;
try {
_data = new main._motiondata();
_xd = Double.parseDouble(_x);
_yd = Double.parseDouble(_y);
_zd = Double.parseDouble(_z);
_data.Initialize();
// Time is seconds since startNanoTime. For example, a nanotime difference of 2,500,000,000 gives 2.5.
_data.time = (getNanoTime()-startNanoTime)/(double)1000000000;
_data.x = _xd;
_data.y = _yd;
_data.z = _zd;
_data.magnitude = Common.Sqrt(_xd*_xd+_yd*_yd+_zd*_zd);
_last = _motionlist.getSize()-1;
// An empty list gives _last = -1, so the first sample is always stored. A repeat means every axis
// differs by less than 0.0001, so 0.10005 after 0.1 with the other axes unchanged is dropped.
if (_last>=0) { 
// skip samples that did not change from the previous one
_lastdata = (main._motiondata)(_motionlist.Get(_last));
if (Common.Abs(_lastdata.x-_data.x)<0.0001 && Common.Abs(_lastdata.y-_data.y)<0.0001 && Common.Abs(_lastdata.z-_data.z)<0.0001) { 
if (true) return Common.False;
 };
 };
_motionlist.Add((Object)(_data));
if (true) return Common.True;
 } 
       catch (Exception e70) {
			ba.setLastException(e70);
Common.LogImpl("25242903","addmotiondata: "+Common.LastException(ba).getMessage(),0);
if (true) return Common.False;
 };
return false;
}
public static String  _angleslabel_mouseclicked(NodeWrapper.MouseEventWrapper _ev) throws Exception{
return "";
}
/**
 * Handler of the appstart event raised by start. It loads Layout1, sets the data folder and
 * connect mode, prepares the device object, plot colours, timer, menus and record lists, and shows
 * the window last. LoadLayout runs first because every later step works on the layout's views.
 */
public static String  _appstart(Form _frm,String[] _args) throws Exception{
// Stored in the static field so every other handler reaches this window through mainForm.
mainForm = _frm;
mainForm.getRootPane().LoadLayout(ba,"Layout1");
mainForm.setTitle("Wiimote for SESLogger");
// On Windows this is a SESlogger folder under %AppData%, created if needed; elsewhere it is the
// application folder.
_main_tbfolder = getDataDir("SESlogger");
// Must run before wiiHidSecondary is initialized, because connectMode is passed to it.
detectOs();
_mainbutton.setText("Start Wiimote");
if (connectAttempts==1) { 
 };
// Prepares the dialog helper that every menu handler asking for input uses.
dialogs._initialize(ba);
// Fills the list with three fixed addresses and an automatic-search entry.
detectedAddresses.Initialize();
detectedAddresses.Add((Object)("0017AB39A121"));
detectedAddresses.Add((Object)("0CFC83BDBB68"));
detectedAddresses.Add((Object)("001FC50E39C8"));
detectedAddresses.Add((Object)("[Automatic Search]"));
// Registers this class with the prefix "wCallBack", the same target and sub name that
// pairWiimoteWithPin uses for wCallBack_Event; connectMode selects the platform path inside the
// object.
wiiHidSecondary._initialize(ba,getObject(),"wCallBack",connectMode);
// From here on activeWiimote and wiiHidSecondary are the same object.
activeWiimote = wiiHidSecondary;
// The HID info starts the log buffer kept in the text area tag; the debug menu copies the tag back
// into the text when debug output is switched on.
_textarea1.setTag((Object)(wiiHidSecondary._gethidinfo()));
// All three last-y values start at 0, so the first trace segment after start begins at the top
// edge.
wiimoteTraceLastY[(int) (0)] = 0;
wiimoteTraceLastY[(int) (1)] = 0;
wiimoteTraceLastY[(int) (2)] = 0;
ncTraceLastY[(int) (0)] = 0;
ncTraceLastY[(int) (1)] = 0;
ncTraceLastY[(int) (2)] = 0;
// Both panes start hidden; _pane1 is shown again below with the preview picture.
_pane1.setVisible(Common.False);
_pane2irjs.setVisible(Common.False);
// Colours of IR dots 0 to 3 as drawn by plotIrGraph.
axisColors[(int) (0)] = xui.Color_Red;
axisColors[(int) (1)] = xui.Color_Magenta;
axisColors[(int) (2)] = xui.Color_Yellow;
axisColors[(int) (3)] = xui.Color_White;
// Tag 0 makes the next plot button click show the acceleration plot.
_plotbutton.setTag((Object)(0));
_axlbl.setTooltipText("Use fine calibration & value");
_aylbl.setTooltipText("Do not use fine calibration & value");
_azlbl.setTooltipText("Use negative fine calibration & value");
previewBitmap = B4XViewWrapper.XUI.LoadBitmap(File.getDirAssets(),"wiimotenunchuk_w3.jpg");
// The sound file is copied from the assets to the application folder when missing, because
// playwavefile reads it from File.getDirApp.
if (Common.Not(File.Exists(File.getDirApp(),soundFileName))) { 
File.CopyAsync(ba,File.getDirAssets(),soundFileName,File.getDirApp(),soundFileName);
 };
// The preview picture fills the data area while debug output is off, which is the case at start
// with debugLevel -1.
_imageview1.SetImage(previewBitmap.getObject());
_textarea1.setVisible(Common.False);
_pane1.setVisible(Common.True);
_pane1.BringToFront();
// The battery label stays hidden until a connect succeeds.
_batterylabel.setVisible(Common.False);
// Acceleration labels are coloured like their plot traces: red x, blue y, green z.
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_axlbl.getObject()))),"-fx-text-fill","Red");
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_aylbl.getObject()))),"-fx-text-fill","Blue");
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_azlbl.getObject()))),"-fx-text-fill","Green");
// window decoration height is the difference between window and scene height
mainForm.setWindowHeight(_irlbl.getTop()+_irlbl.getHeight()+_mainbutton.getTop()+(mainForm.getWindowHeight()-mainForm.getHeight()));
mainForm.setIcon(JFX.LoadImage(File.getDirAssets(),"wiiicon2.png").getObject());
// Timer1 ticks reach _timer1_tick every 60 s once enabled; it stays off until a connection
// succeeds.
pollTimer.Initialize(ba,"Timer1",(long) (60000));
pollTimer.setEnabled(Common.False);
// The three context menus raise their item events with these prefixes, handled by
// _vibratorbutton_action, _mainbutton_action and _debuglabel_action.
_vibratorbutton.getContextMenu().Initialize(ba,"vibratorButton");
_mainbutton.getContextMenu().Initialize(ba,"MainButton");
_debuglabel.getContextMenu().Initialize(ba,"debuglabel");
// Record lists start empty; the Record state of the plot button initializes them again before each
// recording.
accelRecords.Initialize();
ncAccelRecords.Initialize();
joystickRecords.Initialize();
buttonRecords.Initialize();
irRecords.Initialize();
angSpeedRecords.Initialize();
// Static access to java.lang.System for getNanoTime; this must run before any record time is
// computed.
javaSystem.InitializeStatic("java.lang.System");
// These formats shape startStamp as "yyyy-MM-dd HH:mm:ss.SSS" and the date part of the file names
// built by saveRecords.
DateTime.setDateFormat("yyyy-MM-dd");
DateTime.setTimeFormat("HH:mm:ss.SSS");
DateTime.SetTimeZone(DateTime.getTimeZoneOffset());
// Shown last, after the layout, sizes and icon are set.
mainForm.Show();
return "";
}
/**
 * Returns a free file name in _dir: base.ext if it does not exist, otherwise base_1.ext,
 * base_2.ext and so on. After 10000 taken names it returns base_10000.ext whether or not that one
 * exists.
 */
public static String  _buildfilepath(String _dir,String _base,String _ext) throws Exception{
String _filename = "";
long _count = 0L;
_filename = _base+"."+_ext;
// append a counter until the name is free, at most 10000 tries
while (File.Exists(_dir,_filename)==Common.True && _count<10000) {
_count = (long) (_count+1);
_filename = _base+"_"+BA.NumberToString(_count)+"."+_ext;
 }
;
return _filename;
}
/**
 * Builds a pairing PIN string from "address", "address@name" or an address with *, -, : or space
 * separators. For a named device other than a Wiimote it is the last two characters of the name
 * twice; for a 12-digit address it is the six address bytes in reverse order as \x escapes.
 * Otherwise, and on error, it is empty.
 */
public static String  _autogeneratepin(String _btaddress) throws Exception{
String _pin = "";
String _a0 = "";
String _a1 = "";
String _name = "";
int _i = 0;
String _cc = "";
String _t = "";
_pin = "";
try {
_name = "";
// Dashes and spaces are removed from the name as well, which is why the name test below looks for
// "NintendoRVL" without a space.
_t = _btaddress.replace("*","");
_t = _t.replace("-","");
_t = _t.replace(":","");
_t = _t.replace(" ","");
// input may be "address@devicename"
if (_t.contains("@")) { 
// Text after the first @ is the name; an @ at the very end leaves the name empty.
_i = _t.indexOf("@");
_a1 = _t.substring((int) (0),_i);
if (_t.length()>_i+1) { 
_name = _t.substring((int) (_i+1));};
 }else {
_a1 = _t;
_name = "";
 };
if (_name.length()>0 && Common.Not(_name.contains("NintendoRVL"))) { 
// other devices: pin is the last two digits of the name, doubled
_cc = _name.substring((int) (_name.length()-2));
// Example: name "Dev42" gives "4242". A one-character name makes substring throw, which the catch
// turns into an empty PIN; non-digit last characters also leave it empty.
if (Common.IsNumber(_cc)==Common.True) { 
_pin = _cc+_cc;
Common.LogImpl("24325398","BT device: "+_name,0);
Common.LogImpl("24325399","pin:["+_pin+"]",0);
 };
 }else if(_a1.length()==12) { 
// Wiimote: pin is the address bytes in reverse order
_pin = "";
{
final int step20 = 2;
final int limit20 = (int) (10);
_i = (int) (0) ;
// i steps 0, 2, ... 10 over the six byte pairs and each pair is put in front, so "AABBCCDDEEFF"
// becomes \xFF\xEE\xDD\xCC\xBB\xAA. The escapes are plain text here and become bytes when echo -e
// prints them in the generated script.
for (;_i <= limit20 ;_i = _i + step20 ) {
_a0 = BA.ObjectToString(_a1.charAt(_i));
_a0 = _a0+BA.ObjectToString(_a1.charAt((int) (_i+1)));
_pin = "\\x"+_a0+_pin;
}
};
Common.LogImpl("24325408","BT address: "+_a1,0);
Common.LogImpl("24325409","pin:["+_pin+"]",0);
 };
 } 
       catch (Exception e21) {
			ba.setLastException(e21);
Common.LogImpl("24325412","error autogeneratepin: "+BA.ObjectToString(Common.LastException(ba)),0);
_pin = "";
 };
return _pin;
}
/**
 * A secondary click sets the fine calibration factor to 1.0; the y and z labels send 0.0 and -1.0
 * the same way.
 */
public static String  _axlbl_mouseclicked(NodeWrapper.MouseEventWrapper _ev) throws Exception{
double _fac = 0;
_fac = 0;
if (_ev.getSecondaryButtonPressed()) { 
activeWiimote._invokecommand("setAccelerationFineFactor",new Object[]{(Object)(1.0)});
 };
return "";
}
public static String  _aylbl_mouseclicked(NodeWrapper.MouseEventWrapper _ev) throws Exception{
double _fac = 0;
_fac = 0;
if (_ev.getSecondaryButtonPressed()) { 
activeWiimote._invokecommand("setAccelerationFineFactor",new Object[]{(Object)(0.0)});
 };
return "";
}
    public static String _azlbl_mouseclicked (NodeWrapper.MouseEventWrapper eventData1) throws Exception{
double y = 0;
if (eventData1.getSecondaryButtonPressed() ) {
activeWiimote._invokecommand("setAccelerationFineFactor",new Object[] {-1.0});
}
     return "";}
/**
 * Asks the device for a status report, then recolours the battery, LED and extension indicators
 * from the remote values; the empty text leaves the extension type to the ccpresent and ncpresent
 * flags.
 */
public static String  _batterylabel_mouseclicked (NodeWrapper.MouseEventWrapper eventData) throws Exception{
if (activeWiimote.initialized) {
activeWiimote._invokecommand("checkdevicestatus",new Object[] {false});
refreshIndicators("");}
 return "";}
public static String  _bluetoothlbl_mouseclicked (NodeWrapper.MouseEventWrapper eventData) throws Exception{
return "";
}
public static String  _bttextfield_action() throws Exception{
return "";
}
/**
 * A middle click or a double click pulls a Wiimote address out of the status text into this field
 * through extractBtAddress.
 */
public static String  _bttextfield_mouseclicked (NodeWrapper.MouseEventWrapper eventData) throws Exception{
try{
if  (eventData.getMiddleButtonPressed() || eventData.getClickCount()>1)  {
extractBtAddress(_statustextarea.getText());
}
}catch (Exception e) { ba.setLastException(e);
 Common.LogImpl("21769480",BA.ObjectToString(Common.LastException(ba)),0);} 
return "";
}
/**
 * Context menu of the button label: Enable and Disable only set nunchukEnabled without a device
 * command, while Show and Hide change the extension labels through setNunchukVisible.
 */
public static String  _buttonlbl_action() throws Exception{
Object m = null;
int i;
try{
  MenuItemWrapper.ConcreteMenuItemWrapper mit = new MenuItemWrapper.ConcreteMenuItemWrapper();
  mit = (MenuItemWrapper.ConcreteMenuItemWrapper)AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.ConcreteMenuItemWrapper(), ((MenuItem)Common.Sender(ba)));
   int mitData = 0;
if (mit.getText().startsWith(BA.ObjectToString("_Enable"))) { 
nunchukEnabled= true;}
else {
if (mit.getText().startsWith(BA.ObjectToString("_Disable"))) {
nunchukEnabled = false;}
else {
if (mit.getText().startsWith(BA.ObjectToString("_Show"))) {
nunchukShown = true; setNunchukVisible(nunchukShown);}
else {
if (mit.getText().startsWith(BA.ObjectToString("_Hide"))) {
nunchukShown = false; setNunchukVisible(nunchukShown);}
}
}
}
}catch (Exception e) { ba.setLastException(e);
            Common.LogImpl("21376275","buttonlbl: " + Common.LastException(ba).getMessage(),0);
}
return "";
}
public static String  _buttonlbl_mouseclicked (NodeWrapper.MouseEventWrapper eventData) throws Exception{
try{
// Only a middle double click toggles the extension labels.
if (eventData.getClickCount()>1 && eventData.getMiddleButtonPressed()) {
nunchukShown = Common.Not(nunchukShown);
setNunchukVisible(nunchukShown);
}
} catch (Exception e) { ba.setLastException(e);
 Common.LogImpl("21310732",BA.ObjectToString(Common.LastException(ba)),0);} 
return "";
}
public static String  _ccjoystick_mouseclicked (NodeWrapper.MouseEventWrapper eventData) throws Exception{
return "";
}
/**
 * Updates the battery label, LED labels, extension button and Motion Plus button from values the
 * device object reports. text is a status message whose words can mark a Classic Controller; an
 * empty string leaves that to the ccpresent flag.
 */
public static String  refreshIndicators (String text) throws Exception{
String status="";
int upperbattery = 0,  lowerbattery = 0,param3 = 0;
String data = "";
byte n = 0;
int o = 0,batterylevel = 0,shift = 0;
try{
// Battery above 20 percent shows dark green, 20 or less red; a value that is not a number leaves
// the label unchanged.
data = BA.ObjectToString((activeWiimote._getremotevalue("batterylevel")));
if (Common.IsNumber(data)) {
if (((float)(Double.parseDouble(data)))>20) { cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_batterylabel.getObject())),"-fx-background-color","DarkGreen");}
else {cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_batterylabel.getObject())),"-fx-background-color","Red");
}
_batterylabel.setText("Batt.: " +data+ "%") ;}

// LED and extension status bits
n = (byte)(BA.ObjectToNumber(activeWiimote._getremotevalue("ledetcstatus")));
// A status of 0 skips the extension, main button and LED updates, so those keep their last look.
if ((n)!=(0)) {
shift = n;;

// The byte is read signed, so values above 127 arrive negative and adding 256 restores them.
// Example: -112 becomes 144, which is bits 128 and 16, so LEDs 4 and 1 are shown on and LEDs 2 and
// 3 off.
if ((shift)<(0)) { shift = 256 + shift;}
boolean ccPresent=false;
boolean ncPresent=false;
// Presence flags are read only while connected; otherwise both stay false and, without the text
// hint, the mode falls to 0.
if (activeWiimote.connected) {
if (activeWiimote._getremotevalue("ccpresent")!= null) { 
ccPresent = BA.ObjectToBoolean(activeWiimote._getremotevalue("ccpresent")) ; }
if (activeWiimote._getremotevalue("ncpresent")!= null) {
ncPresent = BA.ObjectToBoolean(activeWiimote._getremotevalue("ncpresent")); }
}
// Classic Controller wins over Nunchuk: a true ccpresent flag, or a message containing both
// "->CLASSIC" and "CONTROLLER", sets mode 2 even when ncpresent is also true.
if (ccPresent  || (text.contains("->CLASSIC") &&  text.contains("CONTROLLER")))  {
ncMode = 2;
_nunchukbutton.setText( "C.Controller");
_nunchukbutton.setTooltipText("Enable or Disable Classic Controller");
} else if (ncPresent) {
ncMode = 1;
_nunchukbutton.setText( "Nunchuk");
_nunchukbutton.setTooltipText("Enable or Disable Nunchuk");
} else {
ncMode = 0;
_nunchukbutton.setText( "No Extension");
_nunchukbutton.setTooltipText("Extension Disconnected");
}

// Bit 2 colours the extension button blue only when an extension is present; in every other case a
// switched-on extension is marked off once and the mode is reset to 0.
if (Common.Bit.And(shift,2)>0 && ncMode>0) {
cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_nunchukbutton.getObject())), "-fx-text-fill", "Blue");
} else {
cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_nunchukbutton.getObject())), "-fx-text-fill", "Black");
if (extensionEnabled) {
extensionEnabled = false;
setExtensionMode(0);}
}			
// Bit 8 colours the main button yellow-green, otherwise light gray.
if (Common.Bit.And(shift,8)>0) {
cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_mainbutton.getObject())), "-fx-background-color", "YellowGreen");
} else {cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_mainbutton.getObject())), "-fx-background-color", "lightgray");
}
// Bits 16, 32, 64 and 128 map to LEDs 1 to 4 in that order.
if (Common.Bit.And(shift,16)>0) {
setLedState(_led1label,true);
} else { 
setLedState(_led1label,false);
}
if (Common.Bit.And(shift,32)>0) { 
setLedState(_led2label,true);
} else {
setLedState(_led2label,false);
}
if (Common.Bit.And(shift,64)>0) {  
setLedState(_led3label,true);
} else { 
setLedState(_led3label,false);
}
if (Common.Bit.And(shift,128)>0) { 
setLedState(_led4label,true);
}  else { 
setLedState(_led4label, false);
}

}

// Motion Plus presence is read even when the status byte was 0; blue text means present.
if (BA.ObjectToBoolean(activeWiimote._getremotevalue("wmppresent"))) {	
cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_wiimotionplusbutton.getObject())),"-fx-text-fill","Blue");
} else {
cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_wiimotionplusbutton.getObject())),"-fx-text-fill","Black");
}
} 
 catch (Exception e) {
			ba.setLastException(e);
            Common.LogImpl("21179725","checkbatteryLED:" + BA.ObjectToString(Common.LastException(ba)),0);
            }
return "";
}
/**
 * All dot-separated tokens must be found in the string. Empty input or any exception yields false.
 * With matchCase 0, matching ignores case and "+" also separates tokens, so "a+b" checks "A" and "B".
 */
public static boolean  matchesPattern(String string, String patternString, int matchCase) throws Exception{
String temp;
String StrArray[];
int checkindex = 0,tempIndex = 0,i;
boolean allpass = false;
try {
// Empty text or an empty pattern returns false before any matching.
if (string.length()<=0 || patternString.length()<=0) {return false;}
String patternuppercase,stringuppercase,substring;
stringuppercase = string;
patternuppercase = patternString;
if (matchCase==0) {
stringuppercase = string.toUpperCase(Common.stringLocale);
// Only with matchCase 0 does "+" become a separator; with any other value "A+B" stays one token
// and must match as a whole through containsButtonToken.
patternuppercase = patternString.toUpperCase(Common.stringLocale).replace("+",".");}

int end;
if (patternuppercase.contains(".")) {  //chain of buttons
int start = 0;
Arrays.fill(new String[0],"");
Regex regexObj = Common.Regex;
// split on a literal dot
StrArray = regexObj.Split("\\.", patternuppercase);
allpass = true;
int step = 1;
end = StrArray.length-1;
while (start <=end) {
// Example with matchCase 0: "b+a+home" against "A.HOME" splits into A and HOME, both tokens of
// "B+A+HOME", so the result is true; one missing token makes it false.
allpass = allpass && containsButtonToken(stringuppercase, StrArray[start],matchCase);
start = start + step;
}
}
else {allpass = containsButtonToken(stringuppercase,patternuppercase,matchCase);}
	
return allpass;
}
catch (Exception e) {
			ba.setLastException(e);
   Common.LogImpl("25701655","checkbutton:" + string + " "+patternString + " [Error]:"+BA.ObjectToString(Common.LastException(ba)),0);}
	
return false;
}
/**
 * Runs the mouse step as a resumable sub; the call returns at its first Sleep and the rest runs
 * when ba resumes it. The parent is null, which works because the sub only reads static fields
 * through it.
 */
public static void  checkMouse(double x, double y, double scroll) throws Exception{
new ResumableSub_checkmouse(null,x, y, scroll).resume(ba, null);
}
	/**
	 * Turns one tilt or joystick reading into a pointer move. Each axis has a dead zone below 0.2,
	 * a one-pixel step in the sign's direction from 0.2 up to 0.4, and (v - 0.15*sign(v))*20 from
	 * 0.4 on, so 0.5 gives 7 and -0.6 gives -9. The pointer moves only if some input reaches 0.2
	 * and some speed reaches 1.
	 */
	public static class ResumableSub_checkmouse extends BA.ResumableSub {
		public ResumableSub_checkmouse(main parent,double inputX,double inputY,double inputZ) {
			this.parent = parent;
			this.inputX = inputX;
			this.inputY = inputY;
			this.inputZ = inputZ;
		}
		main parent;
		double inputX;
		double inputY;
		double inputZ;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					state = 1;
					break;
				case 1:
					state = 8;
					if (Common.Abs(inputX) >= 0.40000000000000002) { 
						state = 3;
					}
					else if (Common.Abs(inputX) >= 0.20000000000000001) { 
						state = 5;
					}
					else {
						state = 7;
					}
					break;
				case 3:
					state = 8;
					parent.mouseSpeedX = ((inputX-(0.14999999999999999*inputX/(double)Common.Abs(inputX)))* 20);
					break;
				case 5:
					
					state = 8;
					parent.mouseSpeedX = inputX * 1/(double)Common.Abs(inputX);
					break;
				case 7:
					
					state = 8;
					parent.mouseSpeedX = 0;
					if (true) break;

				case 8:
					state = 15;
					if (Common.Abs(inputY) >= 0.40000000000000002) { 
						state = 10;
					}
					else if (Common.Abs(inputY) >= 0.20000000000000001) { 
						state = 12;
					}
					else {
						state = 14;
					}
					break;
				case 10:
					
					state = 15;
					parent.mouseSpeedY = ((inputY-(0.14999999999999999*inputY/(double)Common.Abs(inputY)))*20);
					break;
				case 12:
					
					state = 15;
					parent.mouseSpeedY = inputY  * 1/(double)Common.Abs(inputY);
					break;
				case 14:
					
					state = 15;
					parent.mouseSpeedY = 0;
					if (true) break;

				case 15:
					state = 18;
					if ((Common.Abs(inputX) >= 0.20000000000000001 || Common.Abs(inputY) >= 0.20000000000000001) && (Common.Abs(parent.mouseSpeedX) >= 1 || Common.Abs(parent.mouseSpeedY) >= 1)) { 
						state = 17;
					}
					break;
				case 17:
					// move the pointer, then wait less the faster it moves
					state = 18;
					parent.robot.RobotMouseMoveBy((int) (parent.mouseSpeedX),(int) (parent.mouseSpeedY));
					// The wait shrinks with speed: speeds 7 and 0 give 600-49 = 551 ms, speed 1
					// gives 599 ms, and a sum of squares of 570 or more gives the 30 ms floor.
					Common.Sleep(ba, this, (int) Common.Max(30,600-(Common.Abs(parent.mouseSpeedX*parent.mouseSpeedX)+Common.Abs(parent.mouseSpeedY*parent.mouseSpeedY))));
					state = 30;
					return;
				case 18:
					state = 23;
					// After the wait, each stored speed of magnitude 2 or more becomes plus or
					// minus 2 with its sign kept, so 7 becomes 2 and -9 becomes -2.
					if (Common.Abs(parent.mouseSpeedX) >= 2) { 
						state = 20;
					}
					break;
				case 20:
					
					state = 23;
					parent.mouseSpeedX = parent.mouseSpeedX * 2 *1/(double)Common.Abs(parent.mouseSpeedX);
					if (true) break;

				case 23:
					state = 24;
					break;
				case 24:
					state = 29;
					if (Common.Abs(parent.mouseSpeedY) >= 2) { 
						state = 26;
					}
					break;
				case 26:
					
					state = 29;
					parent.mouseSpeedY = parent.mouseSpeedY * 2 *1/(double)Common.Abs(parent.mouseSpeedY);
					if (true) break;

				case 29:
					state = -1;
					if (true) break;

				// Resume point after the Sleep; it continues with the speed limiting at state 18.
				case 30:
					state = 18;
					continue;
				}
			}
		}
	}
	// Checks whether buttonName is one of the '+'-separated tokens in input; case-insensitive when matchCase is 0.
	public static boolean containsButtonToken(String input, String buttonName, int matchCase)throws Exception{
		String tmpButtonName = "";
		String tmpInput = "";
		int lenButtonTest = 0;
		try {

			// An empty input or button name is no match.
			if (input.length()<=0 || buttonName.length()<=0) {
				return false;
			}

			tmpInput=input;
			tmpButtonName=buttonName;

			if (matchCase == 0){
				tmpInput = input.toUpperCase(Common.stringLocale);
				tmpButtonName = buttonName.toUpperCase(Common.stringLocale);
			}

			lenButtonTest=0;

			// The whole-input match ignores case even when matchCase is not 0. The other checks
			// match a full token, so "A+B" contains "B" but "AB+C" does not contain "B".
			if (tmpInput.trim().equalsIgnoreCase(tmpButtonName) || tmpInput.contains("+" +tmpButtonName + "+") || tmpInput.startsWith(tmpButtonName + "+")) {
				return true;
			}

			// Catches the last token: "A+B" ends with "+B".
			if (tmpInput.endsWith("+" + tmpButtonName)) {
				return true;
			}

			return false;

		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("25636110", "checkonebutton:" + input + " " + buttonName + " [Error]:" + BA.ObjectToString(Common.LastException(ba)), 0);
			return false;}

	}
	/**
	 * Starts the button handling for one event; debugCount is the event's status value, read as a
	 * press when above 0 and as a release otherwise. The call returns at the first Sleep.
	 */
	public static void checkWiiButtons(String buttonName, int debugCount) throws Exception{
		new ResumableSub_checkwiibuttons(null,buttonName,debugCount).resume(ba, null);
	}
	// Handles a Wiimote button event: shows it on the label and maps buttons to key presses and mouse clicks
	public static class ResumableSub_checkwiibuttons extends BA.ResumableSub {
		public ResumableSub_checkwiibuttons(yyy.wii.main parent,String buttonName,int buttonIndex) {
			this.parent = parent;
			this.buttonIndex = buttonIndex;
			this.buttonName = buttonName;
		}
		yyy.wii.main parent;
		int buttonIndex;
		String buttonName;
		/**
		 * Duration in milliseconds for the HOME+PLUS vibration and HOME+MINUS beep; set to 3000
		 * whenever a button name is present.
		 */
		long timeMs = 0L;
		/**
		 * Upper bound of auto-repeat presses: 100 for UP and DOWN, 500 for LEFT and RIGHT.
		 */
		int maxCount = 0;
		int iCount = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true)
    {
		try {

			switch (state) {
				case -1:
						return;

				case 0:
state = 1;
continue;
case 1:
//try
state = 188;
catchState = 187;
state = 3;
continue;
case 3:
state = 4;
catchState = 187;
continue;
case 4:
state = 9;
// The label text turns black on a release and red on a press.
if (buttonIndex<=0) { 
state = 6;
continue; }
state = 8;
continue;
case 6:
state = 9;
parent._buttonlbl.setTextColor(parent.jfx.Colors.Black);
continue;
case 8:
state = 9;
parent._buttonlbl.setTextColor(parent.jfx.Colors.Red);
continue;
case 9:
state = 185;
// A non-empty name goes through the press handling; an empty one means all buttons are up and goes
// to the release clean-up at state 171.
if (buttonName.length()>0) { 
state = 11;
continue; }
state = 171;
continue;
case 11:
state = 12;
timeMs = (long) (3000);
parent._buttonlbl.setText(buttonName);
continue;
case 12:
state = 17;
if (buttonIndex<=0) { 
state = 14;
continue; }
state = 16;
continue;
case 14:
state = 17;
parent._buttonlbl.setTooltipText("Button(s) Released: "+buttonName);
continue;
case 16:
state = 17;
parent._buttonlbl.setTooltipText("Button(s) Pressed: "+buttonName);
continue;
case 17:
state = 49;
// An event whose name contains an arrow token is handled by the repeat logic and then ends at
// state 46 without reaching the other mappings.
if ((parent.matchesPattern(buttonName,"UP",(int) (0))) || (parent.matchesPattern(buttonName,"DOWN",(int) (0)) || (parent.matchesPattern(buttonName,"LEFT",(int) (0))) || (parent.matchesPattern(buttonName,"RIGHT",(int) (0))))) { 
state = 19;
continue; }
else if (parent.previousKeyCode>0) { 
// A non-arrow event while an arrow key may still be held releases that key first, waits 10 ms and
// clears previousKeyCode before the mappings below.
state = 48;
continue; }
continue;
case 19:
state = 20;
if (true) break;

case 20:
state = 46;
if (buttonIndex>0) { 
state = 22;
continue; }
if (parent.previousKeyCode>0) { 
state = 45;
continue; }
continue;
case 22:
state = 23;
// UP and DOWN repeat at most 100 times; LEFT and RIGHT raise this to 500 below.
maxCount = (int) (100);
continue;
case 23:
state = 26;
if (buttonName.equalsIgnoreCase("UP")) { 
state = 25;
continue; }
state = 26;
continue;
case 25:
state = 26;
// 38, 40, 37 and 39 are the AWT virtual key codes for Up, Down, Left and Right. A combined name
// such as "UP+A" matches none of these exact checks, so no arrow code is set for it.
parent.keyCode = (int) (38);
continue;
case 26:
state = 29;
if (buttonName.equalsIgnoreCase("DOWN")) { 
state = 28;
continue; }
state = 29;
continue;
case 28:
state = 29;
parent.keyCode = (int) (40);
continue;
case 29:
state = 32;
if (buttonName.equalsIgnoreCase("LEFT")) { 
state = 31;
continue; }
state = 32;
continue;
case 31:
state = 32;
parent.keyCode = (int) (37);
maxCount = (int) (500);
continue;
case 32:
state = 35;
if (buttonName.equalsIgnoreCase("RIGHT")) { 
state = 34;
continue; }
state = 35;
continue;
case 34:
state = 35;
parent.keyCode = (int) (39);
maxCount = (int) (500);
continue;
case 35:
state = 36;
// previousKeyCode records which arrow this loop repeats.
parent.previousKeyCode = parent.keyCode;
iCount = (int) (0);
continue;
case 36:
state = 43;
// The loop ends once another event changes keyCode during a Sleep. An arrow release resets keyCode
// to 0 at state 45, which stops the repeat.
if (iCount<maxCount && (parent.keyCode>=37 && parent.keyCode<=40 && parent.previousKeyCode==parent.keyCode)) { 
state = 38;
continue; }
continue;
case 38:
state = 39;
// Each round presses, waits max(10, 40-3*i) ms, releases and waits max(10, 60-3*i) ms, so round 0
// takes 40+60 ms, round 10 takes 10+30 ms and from round 17 on both waits are 10 ms.
parent.robot.RobotKeyPressByKeyCode(parent.keyCode);
Common.Sleep(ba,this,(int) (Common.Max(10,40-iCount*3)));
state = 189;
return;
case 189:
state = 39;
;
case 39:
state = 42;
// The key is released only while keyCode still holds an arrow code after the press wait.
if (parent.keyCode>=37 && parent.keyCode<=40) { 
state = 41;
continue; }
continue;
case 41:
state = 42;
parent.robot.RobotKeyReleaseByKeyCode(parent.keyCode);
Common.Sleep(ba,this,(int) (Common.Max(10,60-iCount*3)));
state = 190;
return;
case 190:
state = 42;
;
case 42:
state = 36;
iCount = iCount+ 1;
if (true) break;

case 43:
state = 46;
if (true) break;

case 45:
state = 46;
// An arrow release lets go of the key the repeat loop last pressed and clears keyCode before the
// Sleep, so a repeat loop waking inside it stops instead of pressing the key again; previousKeyCode
// is cleared after it, so no other path releases the key again.
parent.robot.RobotKeyReleaseByKeyCode(parent.previousKeyCode);
parent.keyCode = (int) (0);
Common.Sleep(ba,this,(int) (10));
state = 191;
return;
case 191:
state = 46;
parent.previousKeyCode = (int) (0);
if (true) break;

case 46:
state = 49;
// Arrow handling ends here: keyCode and lastCommand are cleared and the sub returns, so arrows
// never reach the mappings below.
parent.keyCode = (int) (0);
parent.lastCommand = "";
if (true) return ;

case 48:
state = 49;
parent.robot.RobotKeyReleaseByKeyCode(parent.previousKeyCode);
Common.Sleep(ba,this,(int) (10));
state = 192;
return;
case 192:
state = 49;
parent.previousKeyCode = (int) (0);
;
case 49:
state = 54;
// Releases that carry a name, and a repeat of the last handled press, stop here.
if ((buttonName.equals(parent.lastCommand)) || buttonIndex<=0) { 
state = 51;
continue; }
continue;
case 51:
state = 54;
if (true) return ;

case 54:
state = 55;
parent.lastCommand = buttonName;
continue;
case 55:
state = 129;
// These checks form one chain and the first match wins: PLUS alone, MINUS alone, HOME with PLUS,
// HOME with MINUS, then the mouse section for B or zR with zL. The HOME combinations use matchCase
// 1.
if (buttonName.equals("PLUS")) { 
state = 57;
continue; }
if (buttonName.equals("MINUS")) { 
state = 65;
continue; }
if (parent.containsButtonToken(buttonName,"HOME",(int) (1)) && parent.containsButtonToken(buttonName,"PLUS",(int) (1))) { 
state = 73;
continue; }
if (parent.containsButtonToken(buttonName,"HOME",(int) (1)) && parent.containsButtonToken(buttonName,"MINUS",(int) (1))) { 
state = 75;
continue; }
if ((parent.containsButtonToken(buttonName,"B",(int) (0))) || ( (parent.containsButtonToken(buttonName,"zR",(int) (0)) && (parent.containsButtonToken(buttonName,"zL",(int) (0)))))) { 
state = 77;
continue; }
continue;
case 57:
state = 58;
// PLUS doubles and MINUS halves the volume, e.g. 64 to 128 or to 32; the new value is sent only if
// the device object is initialized.
parent.volume = (int) (2*parent.volume);
continue;
case 58:
state = 63;
if (parent.activeWiimote.initialized) { 
state = 60;
continue; }
continue;
case 60:
state = 63;
parent.activeWiimote._invokecommand("setSoundVolume",new Object[]{parent.volume});
continue;
case 63:
state = 129;
if (true) break;

case 65:
state = 66;
parent.volume = (int) (parent.volume/2d);
continue;
case 66:
state = 71;
if (parent.activeWiimote.initialized) { 
state = 68;
continue; }
continue;
case 68:
state = 71;
parent.activeWiimote._invokecommand("setSoundVolume",new Object[]{parent.volume});
continue;
case 71:
state = 129;
if (true) break;

case 73:
state = 129;
// HOME+PLUS vibrates and HOME+MINUS beeps for timeMs, 3000 ms.
parent.activeWiimote._invokecommand("vibrateForTime",new Object[]{timeMs});
continue;
case 75:
state = 129;
parent.activeWiimote._playbeep(timeMs);
continue;
case 77:
state = 78;
if (true) break;

case 78:
state = 81;
// Inside the mouse section PLUS switches to tilt mouse and turns joystick mouse off, and MINUS
// turns tilt mouse off.
if (parent.containsButtonToken(buttonName,"PLUS",(int) (0))) { 
state = 80;
continue; }
continue;
case 80:
state = 81;
parent.mouseAccel = true;
parent.mouseControl = false;
continue;
case 81:
state = 84;
if (parent.containsButtonToken(buttonName,"MINUS",(int) (0))) { 
state = 83;
continue; }
continue;
case 83:
state = 84;
parent.mouseAccel = false;
continue;
case 84:
state = 87;
// HOME toggles only while mouseAccel is set, and the PLUS check just above runs first, so
// "HOME+PLUS" inside this section toggles.
if (parent.containsButtonToken(buttonName,"HOME",(int) (0)) && parent.mouseAccel) { 
state = 86;
continue; }
continue;
case 86:
state = 87;
parent.homeToggle = Common.Not(parent.homeToggle);
parent.setHomeToggle(parent.homeToggle);
;
case 87:
state = 102;
// While tilt mouse is on, 1+2, x or y flips useVkeyboardClass; y then forces it true and x false,
// so a name with y and no x ends true whatever the flip did.
if (((parent.containsButtonToken(buttonName,"1",(int) (1)) && parent.containsButtonToken(buttonName,"2",(int) (1))) || (parent.containsButtonToken(buttonName,"x",(int) (0))) || (parent.containsButtonToken(buttonName,"y",(int) (0)))) && parent.mouseAccel) { 
state = 89;
continue; }
continue;
case 89:
state = 90;
parent.useVkeyboardClass = Common.Not(parent.useVkeyboardClass);
if (true) break;

case 90:
state = 95;
if (parent.containsButtonToken(buttonName,"y",(int) (0))) { 
state = 92;
continue; }
continue;
case 92:
state = 95;
parent.useVkeyboardClass = true;
continue;
case 95:
state = 96;
if (true) break;

case 96:
state = 101;
if (parent.containsButtonToken(buttonName,"x",(int) (0))) { 
state = 98;
continue; }
continue;
case 98:
state = 101;
parent.useVkeyboardClass = false;
continue;
case 101:
state = 102;
;
case 102:
state = 123;
if ((parent.containsButtonToken(buttonName,"C",(int) (1)) && parent.containsButtonToken(buttonName,"Z",(int) (1))) || (parent.containsButtonToken(buttonName,"zR",(int) (0)) && (parent.containsButtonToken(buttonName,"zL",(int) (0)))))  { 
state = 104;
continue; }
continue;
case 104:
state = 105;
// C+Z or zR+zL flips mouseControl, then y forces it true and x forces it false. That decides which
// label turns red.
parent.mouseControl = Common.Not(parent.mouseControl);
;
case 105:
state = 110;
if (parent.containsButtonToken(buttonName,"y",(int) (0))) { 
state = 107;
continue; }
continue;
case 107:
state = 110;
parent.mouseControl = true;
;
case 110:
state = 111;
if (true) break;

case 111:
state = 116;
if (parent.containsButtonToken(buttonName,"x",(int) (0))) { 
state = 113;
continue; }
continue;
case 113:
state = 116;
parent.mouseControl = false;
;
case 116:
state = 117;
;
case 117:
state = 122;
// Red Nunchuk text marks joystick mouse mode, with the main button text blue; otherwise the
// Nunchuk text is blue.
if (parent.mouseControl) { 
state = 119;
continue; }
state = 121;
continue;
case 119:
state = 122;
parent.cssHelper._setstyleproperty((anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper(), (javafx.scene.Node)(parent._nunchukbutton.getObject()))),"-fx-text-fill","Red");
parent.cssHelper._setstyleproperty((anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper(), (javafx.scene.Node)(parent._mainbutton.getObject()))),"-fx-text-fill","Blue");
continue;
case 121:
state = 122;
parent.cssHelper._setstyleproperty((anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper(), (javafx.scene.Node)(parent._nunchukbutton.getObject()))),"-fx-text-fill","Blue");
;
case 122:
state = 123;
;
case 123:
state = 128;
// The main button text ends red only in tilt mode without joystick mode, overriding the colour set
// just above.
if (parent.mouseAccel && parent.mouseControl==false) { 
state = 125;
continue; }
state = 127;
continue;
case 125:
state = 128;
parent.cssHelper._setstyleproperty((anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper(), (javafx.scene.Node)(parent._mainbutton.getObject()))),"-fx-text-fill","Red");
continue;
case 127:
state = 128;
parent.cssHelper._setstyleproperty((anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper(), (javafx.scene.Node)(parent._mainbutton.getObject()))),"-fx-text-fill","Blue");
;
case 128:
state = 129;
;
case 129:
state = 169;
// In either mouse mode the buttons act as mouse buttons and keys; otherwise they control
// acceleration and the plot.
if (parent.mouseAccel || parent.mouseControl) { 
state = 131;
continue; }
state = 150;
continue;
case 131:
state = 132;
if (true) break;

case 132:
state = 135;
// Left click: a name containing "1" in tilt mode, or exactly C or y in joystick mode, presses
// button 1 for 50 ms. mouseButtonState stays 1 until all buttons are up, which blocks the Enter
// mapping below in the meantime.
if ((parent.mouseAccel && buttonName.contains("1")) || (parent.mouseControl && (buttonName.equalsIgnoreCase("C") || buttonName.equalsIgnoreCase("y")))) { 
state = 134;
continue; }
continue;
case 134:
state = 135;
parent.mouseButtonState = 1;
parent.robot.RobotMouseButtonPress((int) (1));
Common.Sleep(ba,this,(int) (50));
state = 193;
return;
case 193:
state = 135;
parent.robot.RobotMouseButtonRelease((int) (1));
;
case 135:
state = 138;
// Right button: a name containing "2", or exactly Z or x in joystick mode, presses button 2 and
// holds it until the all-up clean-up releases it; mouseButtonState 2 prevents a second press.
if (parent.mouseButtonState!=2 && (buttonName.contains("2") || (parent.mouseControl && (buttonName.equalsIgnoreCase("Z") || buttonName.equalsIgnoreCase("x"))))) { 
state = 137;
continue; }
continue;
case 137:
state = 138;
parent.robot.RobotMouseButtonPress((int) (2));
parent.mouseButtonState = 2;
;
case 138:
state = 141;
// HOME taps Escape for 50 ms; keyCode is left at 27, so the all-up clean-up releases 27 once more.
if (parent.matchesPattern(buttonName,"HOME",(int) (0))) { 
state = 140;
continue; }
continue;
case 140:
state = 141;
parent.keyCode = (int) (27);
parent.robot.RobotKeyPressByKeyCode((int) (27));
Common.Sleep(ba,this,(int) (50));
state = 194;
return;
case 194:
state = 141;
parent.robot.RobotKeyReleaseByKeyCode((int) (27));
;
case 141:
state = 148;
// Enter is sent once per hold: keyCode 13 blocks a repeat until the all-up clean-up resets
// keyCode.
if (parent.mouseButtonState!=1 && (parent.matchesPattern(buttonName,"A",(int) (0)) || (parent.mouseControl && (buttonName.equalsIgnoreCase("Z") || buttonName.equalsIgnoreCase("zR"))))) { 
state = 143;
continue; }
continue;
case 143:
state = 144;
if (true) break;

case 144:
state = 147;
if (parent.keyCode!=13) { 
state = 146;
continue; }
continue;
case 146:
state = 147;
parent.robot.RobotSpecialKeyPress("enter");
parent.keyCode = (int) (13);
parent.robot.RobotSpecialKeyRelease("enter");
;
case 147:
state = 148;
;
case 148:
state = 169;
if (true) break;

case 150:
state = 151;
if (true) break;

case 151:
state = 168;
// Outside mouse modes an exact A+B or B+A switches acceleration on in the device; otherwise, while
// the plot is shown, a Z token toggles the Nunchuk trace and a B token the Wiimote trace.
if (buttonName.equalsIgnoreCase("B+A") || buttonName.equalsIgnoreCase("A+B")) { 
state = 153;
continue; }
if (parent.accelPlotShown) { 
state = 155;
continue; }
continue;
case 153:
state = 168;
parent.activeWiimote._invokecommand("setAccelerationEnabled",new Object[]{true});
if (true) break;

case 155:
state = 156;
if (true) break;

case 156:
state = 161;
if (parent.containsButtonToken(buttonName,"Z",(int) (1))) { 
state = 158;
continue; }
continue;
case 158:
state = 161;
parent.ncTraceEnabled = Common.Not(parent.ncTraceEnabled);
;
case 161:
state = 162;
if (true) break;

case 162:
state = 167;
if (parent.containsButtonToken(buttonName,"B",(int) (0))) { 
state = 164;
continue; }
continue;
case 164:
state = 167;
parent.accelerationEnabled = Common.Not(parent.accelerationEnabled);
;
case 167:
state = 168;
;
case 168:
state = 169;
;
case 169:
state = 185;
if (true) break;

case 171:
state = 172;
if (true) break;

case 172:
state = 184;
// With all buttons up, held mouse buttons and keys are released while mouseAccel or mouseControl
// is set. lastCommand is cleared either way, so the next press is not taken as a duplicate.
if (parent.mouseAccel || parent.mouseControl) { 
state = 174;
continue; }
continue;
case 174:
state = 175;
if (true) break;

case 175:
state = 178;
// mouseButtonState is 1 or 2 here and is passed as the robot's button number.
if (parent.mouseButtonState>0) { 
state = 177;
continue; }
continue;
case 177:
state = 178;
parent.robot.RobotMouseButtonRelease(parent.mouseButtonState);
parent.mouseButtonState = (int) (0);
;
case 178:
state = 183;
// Enter (13) is released as a special key, any other held code such as 27 by key code.
if (parent.keyCode==13) { 
state = 180;
continue; }
if (parent.keyCode>0) { 
state = 182;
continue; }
continue;
case 180:
state = 183;
parent.robot.RobotSpecialKeyRelease("enter");
continue;
case 182:
state = 183;
parent.robot.RobotKeyReleaseByKeyCode(parent.keyCode);
;
case 183:
state = 184;
parent.keyCode = (int) (0);
;
case 184:
state = 185;
parent.lastCommand = "";
;
case 185:
state = 188;
continue;
case 187:
state = 188;
catchState = 0;
// Handler state for an exception thrown in the try region; it logs the message and ends the sub.
Common.LogImpl("21114276","checkwiibutton:"+Common.LastException(ba).getMessage(),0);
;
case 188:
state = -1;
catchState = 0;
;
default:
break;
    }
}
catch (Exception e) {
	// Dispatch shared by these state machines: while catchState is set the exception is stored in
	// ba and the loop jumps to the handler state; with catchState 0 it is rethrown to the caller.
	if (catchState == 0)
		throw e;
	else {
		state = catchState;
		ba.setLastException(e);
	}
}
}
	}
	}
	/**
	 * Sends close with closeMode only when wiiHidSecondary reports a connection; the main button's
	 * stop path passes -1. Errors are logged.
	 */
	public static String closeWii(int closeMode) throws Exception {
		
		try {
			if (wiiHidSecondary.connected)
				wiiHidSecondary._invokecommand("close", 
					new Object[] {closeMode});
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("2524292", "closewii: " + Common.LastException(ba).getMessage(), 0);
		}
		
		
		return "";
	}
	/**
	 * Starts the connect sub and returns its wrapper so the caller can Wait For its "complete"
	 * event and read the Boolean result.
	 */
	public static Common.ResumableSubWrapper connectWii(String btAddress) throws Exception{
		ResumableSub_connectwii rsub = new ResumableSub_connectwii(null,btAddress);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * Connects by device index. A number shorter than 3 characters in the address field is taken
	 * as the index, e.g. "2"; a full address or a longer number uses index 0, and a negative index
	 * such as "-5" becomes 0.
	 */
	public static class ResumableSub_connectwii extends BA.ResumableSub {
		public ResumableSub_connectwii(yyy.wii.main parent,String btAddress) {
			this.parent = parent;
			this.btAddress = btAddress;
		}
		yyy.wii.main parent;
		String btAddress;
		int deviceIndex = 0;
		boolean started = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				try {
					switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);
						return;
					case 0:
						state = 1;
						continue;
					case 1:
						//try
						state = 24;
						catchState = 23;
						state = 3;
						continue;
					case 3:
						state = 4;
						catchState = 23;
						deviceIndex = (int) (0);
						continue;
					case 4:
						state = 9;
						if (Common.IsNumber(parent._bttextfield.getText()) && parent._bttextfield.getText().length()<3) { 
							state = 6; }
						continue;
					case 6:
						state = 9;
						deviceIndex = (int) (Double.parseDouble((parent._bttextfield.getText())));
						continue;
					case 9:
						state = 10;
						continue;
					case 10:
						state = 15;
						if (deviceIndex <0 ) { 
							state = 12; }
						continue;
					case 12:
						state = 15;
						deviceIndex = (int) (0);
						continue;
					case 15:
						state = 16;
						// The index goes to wiiHidSecondary, which reports whether the device
						// started.
						started = parent.wiiHidSecondary._connectdevice(deviceIndex);
						continue;
					case 16:
						state = 21;
						// After a successful start the field is filled with the device's
						// 12-character address.
						if (started && parent.wiiHidSecondary.bluetoothAddress.length()==12) { 
							state = 18; }
						continue;
					case 18:
						state = 21;
						parent._bttextfield.setText(parent.wiiHidSecondary.bluetoothAddress);
						continue;
					case 21:
						state = 24;
						// Delivers started to the caller waiting on "complete".
						Common.ReturnFromResumableSub(this,started);  return;
					case 23:
						//catch
						state = 24;
						catchState = 0; 

						Common.LogImpl("2655369", "connectwii: " + Common.LastException(ba).getMessage(), 0);
						// An error in the try region is logged and false goes to the waiting
						// caller.
						Common.ReturnFromResumableSub(this,false);  return;
					case 24:
						state = -1;
						catchState = 0;
						continue;
					default:
						continue;
					}
				}catch (Exception e) {
					if (catchState == 0)
						throw e;
					else {
						state = catchState;
						ba.setLastException(e);
					}
				}
			}
		}
	}
	/**
	 * Context menu of the debug label. Each item sets debugLevel (-1 none or preview, 0 basic, 1
	 * advanced), tells the device where the branch does so, recolours the label and then switches
	 * the data area between the text log and the picture or plot.
	 */
	public static String _debuglabel_action() throws Exception{

		try {
			MenuItem currentCommand;
			MenuItemWrapper.ConcreteMenuItemWrapper currentCommandWrapper = new MenuItemWrapper.ConcreteMenuItemWrapper();
			currentCommand = (MenuItem)Common.Sender(ba);
			currentCommandWrapper = (MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.ConcreteMenuItemWrapper(), currentCommand);
			// Sends the typed hexadecimal text as a raw HID output report; empty input sends
			// nothing.
			if (currentCommandWrapper.getText().startsWith("_Send Command")) {
				String dataSent;
				String _title = "Send out HID data";
				String _prompt = "HID data in hexadecimal format";
				String _boxname = "Data=";
				String _predata = "";
				dataSent = dialogs._textinputdialog(_title,_prompt,_boxname,_predata);
				if (dataSent.length()>0) { 
					activeWiimote._invokecommand("sendhidout",new Object[] {dataSent});};
				if (true) return "";
			}
			else if (currentCommandWrapper.getText().startsWith("_Help")) {
				showAbout();
				if (true) return "";
			}
			else if (currentCommandWrapper.getText().startsWith("_Preview Data")) {
				// Leaving a debug level saves the visible log into the text area tag so it can be
				// restored later; the tag also collects messages while debug is off.
				if (debugLevel>=0) { 
					if (_textarea1.getText().length()>0 && (_debuglabel.getText().contains("Basic") || _debuglabel.getText().contains("Advanced"))) { 
						_textarea1.setTag((Object)(_textarea1.getText()));};
					if (activeWiimote.connected) { 
						activeWiimote._invokecommand("setdebug",new Object[] {(Object)(-1)});};
					debugLevel = (int) (-1);
				};
				_debuglabel.setText("Preview Data");
				// The chosen data file replaces the text area contents.
				openDataFile();
				cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_debuglabel.getObject())),"-fx-background-color","White");
			}
			else if (currentCommandWrapper.getText().startsWith("_Basic Debug")) {
				// Coming from no debug, the buffered log in the tag is put back into the text area
				// before output resumes.
				if (debugLevel<0) { 
					if (BA.ObjectToString(_textarea1.getTag()).length()>0) { 
						_textarea1.setText(BA.ObjectToString(_textarea1.getTag()));};
				};
				if (activeWiimote.connected) { 
					activeWiimote._invokecommand("setdebug",new Object[] {(Object)(0)});};
				_debuglabel.setText("Basic Debug");
				debugLevel = (int) (0);
				cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_debuglabel.getObject())),"-fx-background-color","YellowGreen");
			}
			else if (currentCommandWrapper.getText().startsWith("_Advanced Level Debug")) {
				if (debugLevel<0) { 
					if (BA.ObjectToString(_textarea1.getTag()).length()>0) { 
						_textarea1.setText(BA.ObjectToString(_textarea1.getTag()));};
				};
				activeWiimote._invokecommand("setdebug",new Object[] {(Object)(1)});
				_debuglabel.setText("Advanced Debug");
				debugLevel = (int) (1);
				cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_debuglabel.getObject())),"-fx-background-color","Sienna");
			}
			else if (currentCommandWrapper.getText().startsWith("_Disable Debug")) {
				if (debugLevel>=0) { 
					if (_textarea1.getText().length()>0 && (_debuglabel.getText().contains("Basic") || _debuglabel.getText().contains("Advanced"))) { 
						_textarea1.setTag((Object)(_textarea1.getText()));};
				};
				activeWiimote._invokecommand("setdebug",new Object[] {(Object)(-1)});
				_debuglabel.setText("No Debug");
				debugLevel = (int) (-1);
				cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_debuglabel.getObject())),"-fx-background-color","Cornsilk");
			};
			// With debug off and not previewing, _pane1 is shown: the preview picture when no plot
			// is up, or the plot as drawn. Otherwise the text area is shown and the pane goes
			// behind it.
			if (debugLevel<0 && _debuglabel.getText().equals("Preview Data") == false) { 
				_textarea1.setVisible(false);
				_pane1.setVisible(true);
				_pane1.BringToFront();
				if (accelPlotShown==false) { 
					_pane1.RemoveAllViews();
					_imageview1.setVisible(true);
					_imageview1.SetImage((javafx.scene.image.Image)(previewBitmap.getObject()));
					// The picture is sized to the text area, the same area _pane1 covers.
					_pane1.AddView((javafx.scene.Node)(_imageview1.getObject()),(double) (0),(double) (0),(double) (_textarea1.getWidth()),(double) (_textarea1.getHeight()));
				}
				else {
					_imageview1.setVisible(false);
				};
			}
			else {
				_textarea1.setVisible(true);
				_pane1.setVisible(false);
				_pane1.SendToBack();
				_imageview1.setVisible(false);
			};
		} 
		catch (Exception e46) {
			ba.setLastException(e46);
			Common.LogImpl("22228291",BA.ObjectToString(Common.LastException(ba)),0);
		};
		return "";
	}
	/**
	 * Secondary clicks return at once, leaving the context menu to them; primary selects basic
	 * debug and middle advanced debug, then the same visibility rule as in the menu handler
	 * applies.
	 */
	public static String _debuglabel_mouseclicked(NodeWrapper.MouseEventWrapper MouseGesture) throws Exception{
		try {
			if (MouseGesture.getSecondaryButtonPressed()) { 
				if (true) return "";};
			if (MouseGesture.getPrimaryButtonPressed()) { 
				if (debugLevel<0) { 
					if (BA.ObjectToString(_textarea1.getTag()).length()>0) { 
						_textarea1.setText(BA.ObjectToString(_textarea1.getTag()));};
				};
				activeWiimote._invokecommand("setdebug",new Object[] {(Object)(0)});
				_debuglabel.setText("Basic Debug");
				debugLevel = (int) (0);
				cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_debuglabel.getObject())),"-fx-background-color","YellowGreen");
			}
			else if (MouseGesture.getMiddleButtonPressed()) {
				if (debugLevel<0) { 
					if (BA.ObjectToString(_textarea1.getTag()).length()>0) { 
						_textarea1.setText(BA.ObjectToString(_textarea1.getTag()));};
				};
				activeWiimote._invokecommand("setdebug",new Object[] {(Object)(1)});
				_debuglabel.setText("Advanced Debug");
				debugLevel = (int) (1);
				cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_debuglabel.getObject())),"-fx-background-color","Sienna");
				
			}; 
			if (debugLevel<0 && _debuglabel.getText().equals("Preview Data") == false) { 
				_textarea1.setVisible(false);
				_pane1.setVisible(true);
				_pane1.BringToFront();
				if (accelPlotShown==false) { 
					_pane1.RemoveAllViews();
					_imageview1.setVisible(true);
					_imageview1.SetImage((javafx.scene.image.Image)(previewBitmap.getObject()));
					_pane1.AddView((javafx.scene.Node)(_imageview1.getObject()),(double) (0),(double) (0),(double) (_textarea1.getWidth()),(double) (_textarea1.getHeight()));
				}
				else {
					_imageview1.setVisible(false);
				};
			}
			else {
				_textarea1.setVisible(true);
				_pane1.setVisible(false);
				_pane1.SendToBack();
				_imageview1.setVisible(false);
			};
		} 
		catch (Exception e33) {
			ba.setLastException(e33);
			Common.LogImpl("22293800",BA.ObjectToString(Common.LastException(ba)),0);
		};
		return "";
	}
	/**
	 * Adds a visible sign so numbers line up: "1.250" becomes "+1.250", "-1.250" stays, zero
	 * "0.000" becomes " 0.000", and text that is not a number comes back unchanged.
	 */
	public static String formatSignedNumber(String inputValueText) throws Exception{
		double inputValue;
		String inputValueClean;
		if (Common.IsNumber(inputValueText)) { 
			inputValue = (double)(Double.parseDouble(inputValueText));
			inputValueClean = inputValueText;
			// For a non-negative value whose text ends in a space, that one space is dropped, so
			// the added sign or space keeps the width.
			if (inputValue >=0 && inputValueText.endsWith(" ")) { 
				inputValueClean = inputValueText.substring((int) (0),inputValueText.length()-1);};
			if (inputValue>0) { 
				if (true) return "+"+inputValueClean;
			}
			else if (inputValue<0) { 
				if (true) return inputValueText;
			}
			else {
				if (true) return " "+inputValueClean;
			};
		}
		else {
			if (true) return inputValueText;
		};
		return "";
	}
	/**
	 * Turns a 12-digit address into six PIN characters, last byte first, each hex pair becoming
	 * the character with that code from 0 to 255, and wraps the result in brackets. On error the
	 * cleaned address is returned.
	 */
	public static String toBluetoothPin(String address) throws Exception{
		String pinString = "";
		String hexString = "";
		char[] pinCode = new char[6];
		ByteConverter byteHelper = new ByteConverter();
		try {
			address = address.replace("*","").replace("-","").replace(":","");
			pinString = "";
			if (address.length()==12) { 
				pinString = "";
				final String addressUse = address;
				Common.LogImpl("24521999","BT address: "+addressUse,0);
				
				// the pin is the address bytes in reverse order
				{
					final int step28 = 1;
					final int limit28 = (int) (5);
					for (int ii = (int) (0)  ; (step28 > 0 && ii <= limit28) || (step28 < 0 && ii >= limit28); ii = ((int)(0 + ii + step28)) ) {
						// ii=0 takes characters 10 and 11 and ii=5 characters 0 and 1, so
						// "AABBCCDDEEFF" gives codes FF, EE, DD, CC, BB, AA.
						String hexValue = BA.ObjectToString(addressUse.charAt((int) (11-2*ii-1)))+BA.ObjectToString(addressUse.charAt((int) (11-2*ii)));
						hexString = hexString+hexValue;
						if ((hexValue).equals("00")) { 
							pinCode[ii] = Common.Chr((int) (0));
						}
						else {
							final byte[] bytes = byteHelper.HexToBytes(hexValue);
							// HexToBytes gives a signed byte, so "FF" arrives as -1 and is mapped
							// back to 255.
							if (bytes[(int) (0)]<0) { 
								pinCode[ii] = Common.Chr((int) (256+bytes[(int) (0)]));
							}
							else {
								pinCode[ii] = Common.Chr((int) (bytes[(int) (0)]));
							};
						};
						pinString = pinString+BA.ObjectToString(pinCode[ii]);
					}
				};
			};
			// Fewer than six characters, as for an address that is not 12 digits, adds one NUL
			// before the closing bracket, so an empty PIN becomes "[", NUL, "]".
			if (pinString.length()<6) { 
				pinString = "["+pinString+BA.ObjectToString(Common.Chr((int) (0)))+"]";}
			else {
				pinString = "["+pinString+"]";};
			Common.LogImpl("24522021","pin:"+pinString,0);
			if (true) return pinString;
		} 
		catch (Exception e21) {
			ba.setLastException(e21);
			Common.LogImpl("24522024",Common.LastException(ba).getMessage(),0);
			if (true) return address;
		};
		return "";
	}
	public static String extractBtAddress(String drvOutput) throws Exception{
		try {
			String btText = "";
			btText = _bttextfield.getText();
			if (btText.length()>=12) { 
				if (connectMode<=2) { //0:auto 1:windows 2:linux 3:mac
					// The search starts 10 characters past the end of the given address in the
					// output, e.g. an address found at index 100 with 12 characters gives 122; an
					// address not found starts at 0.
					final int baseIndex = drvOutput.indexOf(btText.replace(":","").replace(" ",""));
					final int startIndex = (baseIndex<0?0:baseIndex+btText.length()+10);
					// A nameIndex of 0 or below falls back to the first match anywhere; one at 12
					// or more yields the 12 characters in front of it.
					int nameIndex = drvOutput.indexOf("@Nintendo RVL",startIndex);
					if (nameIndex<=0) { 
						nameIndex = drvOutput.indexOf("@Nintendo RVL");};
					if (nameIndex>=12) { 
						btText = drvOutput.substring(nameIndex-12,nameIndex);};
				}
				else if (connectMode==3) {
					// The field text is formatted as "AA-BB-..." and the search for "address: "
					// starts 17 characters after it.
					int baseIndex = drvOutput.indexOf(formatMacAddress(btText,"-"));
					baseIndex = (int) ((baseIndex<0?0:baseIndex+17));
					int addressIndex = drvOutput.indexOf("address: ",baseIndex);
					if (addressIndex<0) { 
						addressIndex = drvOutput.indexOf("Address: ",baseIndex);};
					if (addressIndex<0) { 
						addressIndex = drvOutput.indexOf("address: ");};
					if (addressIndex<0) { 
						addressIndex = drvOutput.indexOf("Address: ");};
					if (addressIndex>=0) { 
						final int commaIndex = drvOutput.indexOf(",",addressIndex+10);
						// The address runs to the next comma when that comma lies at index 12 to
						// 31 of the output; otherwise 17 characters are taken. If fewer remain,
						// substring throws and the catch only logs, leaving the field unchanged.
						if (commaIndex>=12 && commaIndex<32) { 
							btText = drvOutput.substring((int) (addressIndex+9),commaIndex);}
						else {
							btText = drvOutput.substring((int) (addressIndex+9),(int) (addressIndex+9+17));};
					}
					else {
						btText = "";};
				};
			}
			else if (btText.equals("")) {
				if (connectMode<=2) { 
					final int baseIndex = drvOutput.indexOf("@Nintendo RVL");
					if (baseIndex>=12) { 
						btText = drvOutput.substring((int) (baseIndex-12),baseIndex);};
				}
				else if (connectMode==3) {
					int addressIndex = drvOutput.indexOf("address: ");
					if (addressIndex<0) { 
						addressIndex = drvOutput.indexOf("Address: ");};
					if (addressIndex>=0) { 
						final int commaIndex = drvOutput.indexOf(",",addressIndex+10);
						if (commaIndex>=12 && commaIndex<32) { 
							btText = drvOutput.substring((int) (addressIndex+9),commaIndex);}
						else {
							btText = drvOutput.substring((int) (addressIndex+9),(int) (addressIndex+9+17));};
					};
				};
			};
			// Only a result of 12 or more characters is written back, with dashes, colons, commas
			// and spaces removed.
			if (btText.length()>=12) { 
				_bttextfield.setText(btText.replace("-","").replace(":","").replace(",","").replace(" ",""));};
		} 
		catch (Exception e30) {
			ba.setLastException(e30);
			Common.LogImpl("21835077","BT input text: "+Common.LastException(ba).getMessage(),0);
		};
		return "";
	}
	public static String getDataDir(String appName) throws Exception{
		String folder = "";
		if (Common.GetSystemProperty("os.name","").toLowerCase(Common.stringLocale).contains("win")) {
			folder = anywheresoftware.b4a.keywords.Common.File.Combine(Common.GetEnvironmentVariable("AppData",""),appName);
			anywheresoftware.b4a.keywords.Common.File.MakeDir(folder,"");
			if (true) return folder;
		}
		else {
			if (true) return anywheresoftware.b4a.keywords.Common.File.getDirApp();
		};
		return "";
	}
	/**
	 * Reads System.nanoTime through the static JavaObject; javaSystem must be initialized first,
	 * which appstart does.
	 */
	public static long getNanoTime() throws Exception{ //System.nanoTime
		return BA.ObjectToLongNumber(javaSystem.RunMethod("nanoTime",(Object[])(Common.Null)));
	}
	/**
	 * Sets connectMode from os.name: a name containing "win" gives 1, "mac" gives 3, anything else
	 * 2. Errors are only logged and keep the old mode.
	 */
	public static String detectOs() throws Exception{
		try {
			final String OSName = Common.GetSystemProperty("os.name","").toLowerCase(Common.stringLocale);
			if (OSName.contains("win")) {
				connectMode = (int) (1);
			}
			else if (OSName.contains("mac")) {
				connectMode = (int) (3);
			}
			else {
				connectMode = (int) (2);
			};
		} 
		catch (Exception e13) {
			ba.setLastException(e13);
			Common.LogImpl("2327693","getOS: "+Common.LastException(ba).getMessage(),0);
		};
		return "";
	}
	public static String showAbout() throws Exception{
		final String readMe = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"readme.html");
		// The dialog is half the window width; the readme HTML comes from the assets.
		dialogs._setsimpleformwidth((int) (mainForm.getWindowWidth()/(double)2));
		dialogs._messagehtmldialog2("About this Program","Wiimote for Creative STEM Education (Version:3.5.1) - "+robot.SystemOperatingSystemEtc(),readMe);
		return "";
	}
	/**
	 * Regroups a 12-character address into six pairs joined by delimiter, e.g. "AABBCCDDEEFF" with
	 * "-" gives "AA-BB-CC-DD-EE-FF". Text of 16 or more characters is first stripped of :, - and
	 * .; any length other than 12 after that is returned unchanged.
	 */
	public static String formatMacAddress(String mac, String delimiter) throws Exception {
		try {
			String result = mac;
			if (result.length() >= 16){
				result = mac.replace(":", "").replace("-", "").replace(".", "");
			}
			if (result.length() == 12) {
				StringBuilder formattedMac = new StringBuilder();
				for (int i = 2; i <= 12; i += 2) {
					formattedMac.append(result.substring(i - 2, i));
					if (i != 12) formattedMac.append(delimiter);
				}
				return formattedMac.toString();
			}
			return result;
		} catch (Exception x) {
			ba.setLastException(x);
			Common.LogImpl("25439506", "hex2mac:" + BA.ObjectToString(Common.LastException(ba)), 0);
			return mac;
		}
	}
	public static String _imageview1_mouseclicked(NodeWrapper.MouseEventWrapper l) throws Exception{
		toggleMouseAccel();
		return "";
	}
	/**
	 * Clears _pane1 and draws an empty acceleration plot sized to the text area: dark background,
	 * centre line, legends and scale labels for +win and -win. Both traces restart at x 0. Returns
	 * false on any error.
	 */
	public static boolean drawAccelPlot(float win) throws Exception{
		B4XCanvas.B4XRect r = new B4XCanvas.B4XRect();
		try {
			// The plot takes the text area's size because _pane1 covers the same area.
			canvasWidth = _textarea1.getWidth();
			canvasHeight = _textarea1.getHeight();
			_pane1.RemoveAllViews();
			// A new canvas is created on the emptied pane on every call, so earlier traces are
			// gone.
			canvas.Initialize(ba, _pane1);
			canvas.Resize(canvasWidth, canvasHeight);
			r.Initialize((float)0,(float)0,(float)(canvasWidth),(float)(canvasHeight));
			canvas.ClearRect(r);
			canvas.DrawRect(r,xui.Color_ARGB(232,16,16,16),true,(float) (1));
			ncWindowSize = win;
			// Nunchuk legends and the centre line follow extensionEnabled at the time of
			// this call.
			ncTraceShown = extensionEnabled;
            
			 // The centre line is 0 g, canvasHeight/2 pixels from the top.
			 if (plotReady || ncTraceShown) {
				// Línea base en el centro
				 canvas.DrawLine((float) 0,(float) (canvasHeight / 2), 
				              (float) canvasWidth, (float) (canvasHeight / 2), xui.Color_White, 1);  
			 }
			 
			  // LEYENDAS Wiimote
			 if (plotReady) {

				 canvas.DrawText("ax --",100d, 15d,
			         (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
			         (Font)(JFX.DefaultFont(14).getObject())),
			         xui.Color_Red, BA.getEnumFromString(TextAlignment.class, "LEFT"));
				 
				 canvas.DrawText("ay --", 200d, 15d, 
				        (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
				        (Font) JFX.DefaultFont(14)
				          .getObject()), xui.Color_Blue, BA.getEnumFromString(TextAlignment.class, 
				          "LEFT"));
				 
				 canvas.DrawText("az --", 300d, 15d, 
				        (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
				        (Font) JFX.DefaultFont(14)
				          .getObject()),xui.Color_Green, BA.getEnumFromString(TextAlignment.class, 
				          "LEFT"));
				 
				 
		        }

            // LEYENDAS Nunchuk (solo cuando ncTraceShown=true)
			if (ncTraceShown) {

				canvas.DrawText("Nunchuk ax --",100d, (double)canvasHeight - 5,
			         (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
			         (Font)(JFX.DefaultFont(14).getObject())),
			         xui.Color_Magenta, BA.getEnumFromString(TextAlignment.class, "LEFT"));
				 
				 canvas.DrawText("ay --", 250d, (double)canvasHeight - 5, 
				        (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
				        (Font) JFX.DefaultFont(14)
				          .getObject()),
				          xui.Color_Cyan, BA.getEnumFromString(TextAlignment.class, 
				          "LEFT"));
				 
				 canvas.DrawText("az --", 350d, (double)canvasHeight - 5, 
				        (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
				        (Font) JFX.DefaultFont(14)
				          .getObject()),
				          xui.Color_Yellow, BA.getEnumFromString(TextAlignment.class, 
				          "LEFT"));
				 
				 
		        }
            
            // Etiquetas de escala verticales
			canvas.DrawText((BA.NumberToString(ncWindowSize)), 5, 15, 
			        (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
			        (Font) JFX.DefaultFont(14)
			          .getObject()),
			          xui.Color_White, BA.getEnumFromString(TextAlignment.class, 
			          "LEFT"));
			  
			// The scale labels match the mapping in drawAccelTrace: +ncWindowSize at the top left,
			// -ncWindowSize at the bottom left.
			canvas.DrawText((BA.NumberToString(-ncWindowSize)), 5, 
					   (double)canvasHeight - 5, 
			        (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
			        (Font) JFX.DefaultFont(14)
			          .getObject()),
			          xui.Color_White, BA.getEnumFromString(TextAlignment.class, 
			          "LEFT"));
			 
			  
			  // Only the x positions reset; the last y values are kept, so the first segment of
			  // the new sweep starts at the height where the previous one ended.
			  wiimoteTraceX = 0; ncTraceX = 0;
			
			  return true;
		}catch (Exception x) {
		  ba.setLastException(x);
		  return false;
		}
	}
	/**
	 * Lays _pane2irjs over the status text area and rebuilds its canvases: four for IR dots, one
	 * base canvas for joystick dots and one overlay for the frames. With a status area of 401 by
	 * 151 the joystick square spans x 250 to 400 and the IR area x 0 to 250. Returns false after
	 * logging an error.
	 */
	public static boolean initIrPane(float dotSize) throws Exception{

		try{

			_pane2irjs.setLeft(_statustextarea.getLeft());
			_pane2irjs.setWidth(_statustextarea.getWidth());
			_pane2irjs.setTop(_statustextarea.getTop());
			_pane2irjs.setHeight(_statustextarea.getHeight());
			
			irRangeMin = _statustextarea.getWidth()-1;
			irHeight = _statustextarea.getHeight()-1;
			
			if (_pane2irjs.IsInitialized()) {
				_pane2irjs.RemoveAllViews();  // Limpia canvases anteriores para resize
			}
			
			B4XCanvas.B4XRect rr = new B4XCanvas.B4XRect();
			rr.Initialize((float) 0, (float) 0, (float) irRangeMin, (float) irHeight);
			// Each IR canvas gets a faint fill with alpha 10 after clearing.
			for (int i = 0; i <= 3; i++) {
				pane2Canvases[i].Initialize(ba, _pane2irjs);
				pane2Canvases[i].Resize(irRangeMin, irHeight);
				pane2Canvases[i].ClearRect(rr);
				
				pane2Canvases[i].DrawRect(rr, xui.Color_ARGB(10, 0, 0, 0), true, 1);
			}
			
			// Canvas base y overlay
			// Both are sized one pixel smaller per axis than irRangeMin and irHeight.
			irCanvasWidth = _statustextarea.getWidth()-2;
			irCanvasHeight = _statustextarea.getHeight()-2;
			pane2BaseCanvas.Initialize(ba, _pane2irjs);
			pane2BaseCanvas.Resize(irCanvasWidth, irCanvasHeight);
			
			pane2OverlayCanvas.Initialize(ba, _pane2irjs);
			pane2OverlayCanvas.Resize(irCanvasWidth, irCanvasHeight);
			

			pane2BaseCanvas.ClearRect(rr);
			pane2OverlayCanvas.ClearRect(rr);
			
			// Base semi-transparente permanente
			pane2OverlayCanvas.DrawRect(rr,xui.Color_ARGB(10, 0, 0, 0), true, 1);  // 10/255 ≈ 4%
			
			
			pane2BaseCanvas.DrawRect(rr,xui.Color_ARGB(10, 0, 0, 0), true, 1);  // 10/255 ≈ 4%
			

			irDotSize = dotSize;
			
			// The joystick square follows extensionEnabled at the time of this call.
			joystickAreaShown = extensionEnabled;
			
			// Área cuadrada a la derecha con ejes X/Y y círculo central
			if (joystickAreaShown) {
				rr.Initialize((float) (irRangeMin - irHeight), (float) 0, (float) irRangeMin, (float) irHeight);
				pane2OverlayCanvas.DrawRect(rr, xui.Color_ARGB(192, 0, 0, 255), true, 2);
				
				pane2OverlayCanvas.DrawLine((float) (irRangeMin - irHeight), (float) (irHeight / 2),
						(float) irRangeMin, (float) (irHeight / 2), xui.Color_White, 2);
				pane2OverlayCanvas.DrawLine((float) (irRangeMin - irHeight / 2), (float) 0,
						(float) (irRangeMin - irHeight / 2), (float) irHeight, xui.Color_White, 2);
				// The circle radius is a tenth of the area width, 40 pixels for width 400, the
				// same scale plotJsGraph uses for one joystick unit.
				pane2OverlayCanvas.DrawCircle((float) (irRangeMin - irHeight / 2), (float) (irHeight / 2),
						(float) (irRangeMin * 0.1), xui.Color_White, false, 2);
				
				pane2OverlayCanvas.DrawText("X", irRangeMin * 0.97, irHeight / 2 - 5,
						(B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
						(Font) JFX.DefaultFont(16).getObject()),
						xui.Color_Red, BA.getEnumFromString(TextAlignment.class, "LEFT"));
				
				pane2OverlayCanvas.DrawText("-X", irRangeMin - irHeight + irRangeMin * 0.01, irHeight / 2 - 5,
						(B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
						(Font) JFX.DefaultFont(16).getObject()),
						xui.Color_Red, BA.getEnumFromString(TextAlignment.class, "LEFT"));
				
				pane2OverlayCanvas.DrawText("Y", irRangeMin - irHeight / 2 + 2, 15,
						(B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
						(Font) JFX.DefaultFont(16).getObject()),
						xui.Color_Red, BA.getEnumFromString(TextAlignment.class, "LEFT"));
				
				pane2OverlayCanvas.DrawText("-Y", irRangeMin - irHeight / 2 + 2, irHeight - 5,
						(B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
						(Font) JFX.DefaultFont(16).getObject()),
						xui.Color_Red, BA.getEnumFromString(TextAlignment.class, "LEFT"));
			}
			
			// Área izquierda con cruz central
			if (irAreaShown) {
				// The IR frame is drawn only while irAreaShown is set, so set that flag before
				// calling this.
				rr.Initialize((float) 0, (float) 0, (float) (irRangeMin - irHeight), (float) irHeight);
				pane2OverlayCanvas.DrawRect(rr, xui.Color_ARGB(192, 0, 255, 0), true, 2);
				
				pane2OverlayCanvas.DrawLine((float) 0, (float) (irHeight / 2),
						(float) (irRangeMin - irHeight), (float) (irHeight / 2), xui.Color_White, 2);
				pane2OverlayCanvas.DrawLine((float) ((irRangeMin - irHeight) / 2), (float) 0,
						(float) ((irRangeMin - irHeight) / 2), (float) irHeight, xui.Color_White, 2);
			}
			
			return true;
	
		}catch(Exception x){
			
			ba.setLastException(x);
			Common.LogImpl("23276856", "initirjs: " + Common.LastException(ba).getMessage(), 0);
			
			return false;
		}

		
	}
    /**
     * Context menu of the IR label. irOn ends as the new state: Enable turns the camera on only
     * when connected, Disable turns it off, Set sends a sensitivity and keeps the current state,
     * and Plot and Hide change only the display.
     */
    public static String _irlbl_action() throws Exception {
        MenuItemWrapper.ConcreteMenuItemWrapper sb;
        try {
            sb = new MenuItemWrapper.ConcreteMenuItemWrapper();
            sb = AbsObjectWrapper.ConvertToWrapper(sb, (MenuItem) Common.Sender(ba));
            boolean irOn = false;
            if (sb.getText().startsWith("_Enable")) {
                irOn = true;
                // Without a connection Enable leaves irOn false, so the IR pane is not shown.
                if (activeWiimote.connected) {
                    activeWiimote._invokecommand("setInfraredCameraEnabled", new Object[] { irOn });
                    cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                            (Node) _irlbl.getObject()), "-fx-background-color", "YellowGreen");
                } else
                    irOn = false;
            } else if (sb.getText().startsWith("_Disable")) {
                irOn = false;
                if (activeWiimote.connected)
                    activeWiimote._invokecommand("setInfraredCameraEnabled", new Object[] { irOn });
                cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                        (Node) _irlbl.getObject()), "-fx-background-color", "Cornsilk");
            } else if (sb.getText().startsWith("_Set")) {
                irOn = infraredEnabled;
                dialogs._setslidermajortickunit(1.0);
                dialogs._setslidersnaptoticks(true);
                dialogs._setslidershowticklabels(true);
                String level = BA.NumberToString(dialogs._sliderdialog("Set IR Sensor Sensitivity",
                        "Set Sensitivity Level (1=lowest, 6=highest)", 1.0, 6.0, 3.0));
                if (level.length() > 0 && Common.IsNumber(level)) {
                    // the chosen level is sent squared
                    int i2 = (int) Double.parseDouble(level) * (int) Double.parseDouble(level);
                    // Level 6 is sent as 36 and level 1 as 1.
                    activeWiimote._invokeremotecommand("setirLevel", new Object[] { i2 });
                }
            } else if (sb.getText().startsWith("_Plot")) {
                irOn = true;
            } else if (sb.getText().startsWith("_Hide")) {
                irOn = false;
            }

            // Both flags always follow irOn. The pane is hidden only while joystickAreaShown is also
            // false.
            irAreaShown = irOn;
            infraredEnabled = irOn;
            if (irAreaShown) {
                initIrPane(irDotSize);
                showIrPane(true);
            } else
            if (Common.Not(irAreaShown) && Common.Not(joystickAreaShown))
                showIrPane(false);
        } catch (Exception e1) {
            ba.setLastException(e1);
            Common.LogImpl("21966122", "IRlbl: " + Common.LastException(ba).getMessage(), 0);
        }
        return "";
    }
    public static String _irlbl_mouseclicked(NodeWrapper.MouseEventWrapper eventArgsWrapper) throws Exception{
        try {

            boolean irOn = false;

            if (eventArgsWrapper.getPrimaryButtonPressed()) {
                // Toggles from infraredEnabled, the same flag the menu handler sets, so menu and label
                // stay in step.
                irOn = Common.Not(infraredEnabled);
                if (activeWiimote.connected)
                    activeWiimote._invokecommand("setInfraredCameraEnabled", new Object[] { irOn });
                if (irOn)
                    cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                            (Node) _irlbl.getObject()), "-fx-background-color", "YellowGreen");
                else
                    cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                            (Node) _irlbl.getObject()), "-fx-background-color", "Cornsilk");

                irAreaShown = irOn;
                infraredEnabled = irOn;
                if (irAreaShown) {
                    initIrPane(irDotSize);
                    showIrPane(true);
                } else
                if (Common.Not(irAreaShown) && Common.Not(joystickAreaShown))
                    showIrPane(false);

            }
        } catch (Exception e1) {
            ba.setLastException(e1);
            Common.LogImpl("21900566", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return "";
    }
    /**
     * Each LED label toggles its LED with mask 1, 2, 4 or 8 for LEDs 1 to 4 and shows it on;
     * refreshIndicators then sets all four LED labels from the status byte.
     */
    public static String _led1label_mouseclicked(NodeWrapper.MouseEventWrapper eventArgsWrapper) throws Exception{
    int i;
    if (activeWiimote.initialized) {
        i = 1;
        activeWiimote._invokeremotecommand("toggleLED", new Object[] { i });
        setLedState(_led1label, true);
        refreshIndicators("");
    }
    return "";
    }
    public static String _led2label_mouseclicked(NodeWrapper.MouseEventWrapper eventArgsWrapper) throws Exception{
    int i;
    if (activeWiimote.initialized) {
        i = 2;
        activeWiimote._invokeremotecommand("toggleLED", new Object[] { i });
        setLedState(_led2label, true);
        refreshIndicators("");
    }
    return "";
    }
    public static String _led3label_mouseclicked(NodeWrapper.MouseEventWrapper eventArgsWrapper) throws Exception{
    int i;
    if (activeWiimote.initialized) {
        i=4;
        activeWiimote._invokeremotecommand("toggleLED", new Object[] { i });
        setLedState(_led3label, true);
        refreshIndicators("");
    }
    return "";
    }
    public static String _led4label_mouseclicked(NodeWrapper.MouseEventWrapper eventArgsWrapper) throws Exception{
    int i=8;
    if (activeWiimote.initialized ) {
        activeWiimote._invokeremotecommand("toggleLED", new Object[]{i});
        setLedState(_led4label, true);
        refreshIndicators("");
    }
    return "";
    }
    /**
     * Context menu of the main button. A running session is stopped first; then the item sets the
     * label that _mainbutton_click acts on and the click runs, except for Exit, which asks for
     * confirmation instead.
     */
    public static String _mainbutton_action() throws Exception{
        MenuItemWrapper.ConcreteMenuItemWrapper sb;
        String idString="";
        try {
            sb = new MenuItemWrapper.ConcreteMenuItemWrapper();
            sb =AbsObjectWrapper.ConvertToWrapper(sb, (MenuItem)Common.Sender(ba));
             if (_mainbutton.getText().equals("Stop Wiimote")) {
                    _mainbutton_click(); //reset to standby properly
             }
            if (sb.getText().startsWith("_Start Wiimote"))
                _mainbutton.setText("Start Wiimote");

            else if (sb.getText().startsWith("_Search Wiimotes")) {
                _mainbutton.setText("Search Wiimotes");
                // Tag 1 makes the search look for any Wiimote; tag 0 searches for the address in
                // the field.
                _mainbutton.setTag(1);
            }
            else if (sb.getText().startsWith("_Search Wiimote->")) {
                _mainbutton.setText("Search Wiimote");
                _mainbutton.setTag(0);
                }
            else if (sb.getText().startsWith("_Connect Wiimote"))
                _mainbutton.setText("Connect Wiimote");
             else if (sb.getText().startsWith("_Stop Connecting"))
                    _mainbutton.setText("Stop Wiimote");
             else if (sb.getText().startsWith("_Exit")) {
                 idString = "Are you sure to close and exit?";
                 // Plot tag 5 means the Save state, so recorded data may not be saved yet.
                 if (5.0 == BA.ObjectToNumber(_plotbutton.getTag()))
                     idString = "There may be some recorded data not yet saved! " + idString;
                 if (dialogs._confirmationdialog("Close and Exit",idString,"Confirm")) {
                    _mainbutton.setText("Stop Wiimote");
                    _mainbutton_click(); //reset to standby properly
                    Common.ExitApplication();
                 }
                 // Exit never reaches the click below. If it is declined, a session already
                 // stopped above stays stopped.
                 return "";
            }

            // Runs the step named by the label just set; Start Wiimote here starts the HID search.
            _mainbutton_click();
        } catch (Exception e1) {
            ba.setLastException(e1);
            Common.LogImpl("2393244", BA.ObjectToString(Common.LastException(ba)), 0);
        };
        return "";
    }
    public static void _mainbutton_click() throws Exception{
        new ResumableSub_MainButton_Click(null).resume(ba, null);
    }
    /**
     * Acts on the main button label: Start searches through the HID object and offers Connect or
     * Search, Search waits 500 ms and runs the Bluetooth search, Connect waits 500 ms and awaits
     * connectWii, and any other label, such as Stop Wiimote, tears the session down and returns to
     * Start Wiimote.
     */
    public static class ResumableSub_MainButton_Click extends BA.ResumableSub {
        public ResumableSub_MainButton_Click(main parent) {
            this.parent = parent;
        }
        main parent;
        String _btaddress = "";
        /**
         * Result of connectWii, delivered through the "complete" wait.
         */
        boolean _rbool=false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            state = 1;
                            break;

                        case 1:
                            state = 48;
                            catchState = 47;
                            state = 3;
                            break;

                        case 3:
                            state = 4;
                            catchState = 47;
                            break;
                        case 4:
                            state = 45;
                            // The label text, not a flag, decides the step; labels such as
                            // Searching Wiimote or Connecting Wiimote fall to the teardown branch.
                            if (_mainbutton.getText().startsWith("Start")) {
                                state = 6;
                                break;
                            }
                            else if (_mainbutton.getText().startsWith("Search ")) {
                                state = 18;
                                break;
                            }
                            else if (_mainbutton.getText().startsWith("Connect ")) {
                                state = 26;
                                break;
                            }
                            else {
                                state = 32;
                                break;
                            }

                        case 6:
                            state = 7;
                            _mainbutton.setText("Searching Wiimote");
                            break;

                        case 7:
                            state = 16;
                            // If updateStatusFromHid is false, the label stays "Searching Wiimote", so
                            // the next click tears down.
                            if (updateStatusFromHid()) {
                                state = 9;
                            }
                            break;

                        case 9:
                            state = 10;
                            break;

                        case 10:
                            state = 15;
                            // Devices found lead to Connect Wiimote, none to Search Wiimote.
                            if (wiiHidSecondary.deviceCount > 0) {
                                state = 12;
                            }
                            else {
                                state = 14;
                            }
                            break;

                        case 12:
                            state = 15;
                            _mainbutton.setText("Connect Wiimote");
                            break;

                        case 14:
                            state = 15;
                            _mainbutton.setText("Search Wiimote");
                            break;

                        case 15:
                            state = 16;
                            break;

                        case 16:
                            state = 45;
                             // Tag 0 here makes a later Search use the address in the field.
                             _mainbutton.setTag(0);
                            break;

                        case 18:
                            state = 19;
                            _mainbutton.setText("Searching Wiimote");
                            // The sub returns here; ba resumes it at state 49, which continues at
                            // 19.
                            Common.Sleep(ba, this, 500);
                            state = 49;
                            return;
                        case 19:
                            state = 24;
                            // Tag 1 searches with an empty address, tag 0 with the field text.
                            if (1.0 == BA.ObjectToNumber(_mainbutton.getTag())) {
                                state = 21;
                            }
                            else {
                                state = 23;
                            }
                            break;

                        case 21:
                            state = 24;
                            startSearchWii("");
                            break;

                        case 23:
                            state = 24;
                            startSearchWii(_bttextfield.getText());
                            break;

                        case 24:
                            state = 45;

                            break;

                        case 26:
                            state = 27;
                            _mainbutton.setText("Connecting Wiimote");
                            // The field text is read and written back unchanged; the * marker is
                            // removed only from the copy passed to connectWii.
                            _btaddress = _bttextfield.getText();
                            _bttextfield.setText(_btaddress);
                            _btaddress = _btaddress.replace("*","");
                            Common.Sleep(ba, this, 500);
                            state = 50;
                            return;
                        case 27:
                            state = 30;
                            // A failed connect leaves the label Connecting Wiimote, so the next
                            // click runs the teardown.
                            if (_rbool) {
                                state = 29;
                            }
                            break;

                        case 29:
                            state = 30;
                            _mainbutton.setText("Stop Wiimote");
                            _batterylabel.setVisible(true);
                            // Status polling starts only after a successful connect.
                            pollTimer.setEnabled(true);
                            // Paired with the -1 in the teardown at 38, which runs while the
                            // battery label is still shown.
                            mainForm.setWindowWidth(mainForm.getWindowWidth()+1.0);
                            _bttextfield.setTooltipText("BT Address of Wiimote Connected");
                                cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                                        (Node) _mainbutton.getObject()), "-fx-text-fill", "Blue");
                            break;

                        case 30:
                            state = 45;
                            break;

                        case 32:
                            state = 33;
                            break;

                        case 33:
                            state = 38;
                            // closeWii runs only when connectAttempts is exactly 1 and the device
                            // is connected; the UI reset below runs in every case.
                            if (connectAttempts==1) {
                                if (activeWiimote.connected)  {
                                    state = 35;
                                }
                            }
                            break;

                        case 35:
                            state = 38;
                            closeWii(-1);
                            break;

                        case 38:
                            state = 39;
                            // Shrinks the window by the pixel added on connect, only while the
                            // battery label still shows from that connect.
                            if (_batterylabel.getVisible()) {
                                mainForm.setWindowWidth(mainForm.getWindowWidth()-1.0);
                            }
                            _batterylabel.setVisible(false);
                            joystickAreaShown = false;
                            irAreaShown = false;
                            accelPlotShown = false;
                            showIrPane(false);
                            pollTimer.setEnabled(false);
                            // These three JavaFX system properties are set back on every teardown.
                            Common.SetSystemProperty("com.sun.javafx.isEmbedded", "false");
                            Common.SetSystemProperty("com.sun.javafx.touch", "false");
                            Common.SetSystemProperty("com.sun.javafx.virtualKeyboard", "javafx");
                            break;

                        case 39:
                            state = 44;
                            if (1.0 == BA.ObjectToNumber(_plotbutton.getTag())) {
                                state = 41;
                            }
                            break;

                        case 41:
                            state = 44;
                            _plotbutton_click();
                            break;

                        case 44:
                            state = 45;
                            // The data area returns to the preview picture with default button
                            // colours, and the label returns to Start Wiimote for the next click.
                            _imageview1.setVisible(true);
                            _textarea1.setVisible(false);
                            _pane1.setVisible(true);
                            _pane1.RemoveAllViews();
                            _imageview1.SetImage(previewBitmap.getObject());
                            _pane1.AddView(_imageview1.getObject(), 0.0, 0.0, _textarea1.getWidth(), _textarea1.getHeight());
                            _pane1.BringToFront();
                            cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                                    (Node) _mainbutton.getObject()), "-fx-text-fill", "Black");
                            cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                                    (Node) _mainbutton.getObject()), "-fx-background-color", "lightgray");
                            _bttextfield.setTooltipText("Give BT Address or ID# of Wiimote to Connect");
                            _mainbutton.setText("Start Wiimote");

                            break;

                        case 45:
                            state = 48;
                            break;
                        case 47:  // error handler
                            state = 48;
                            catchState = 0;
                            Common.LogImpl("2458832", "MainButton:" + Common.LastException(ba).getMessage(), 0);
                            break;
                        case 48:
                            state = -1;
                            catchState = 0;
                            break;

                        case 49:  // after the search pause
                            state = 19;
                            break;
                        case 50:  // after the connect pause
                            state = 27;
                            // Waits on connectWii's "complete"; ba resumes at 51 with its Boolean
                            // in result[0].
                            Common.WaitFor("complete", ba, this, connectWii(_btaddress));
                            state = 51;
                            return;
                        case 51:  // connect result
                            state = 27;
                            _rbool = (boolean) result[0];
                            break;

                        default:
                            break;
                    }
                } catch (Exception e1) {
                    if (catchState == 0)
                        throw e1;
                    state = catchState;
                    ba.setLastException(e1);
                }
            }
        }
    }
	/**
	 * Shows or hides an on-screen keyboard: the vkeyboard class when useVkeyboardClass is set,
	 * otherwise Ctrl+Win+O in connectMode 1, florence in connectMode 2, and in any other mode
	 * Option+Command+F5 followed by an AppleScript run through osascript.
	 */
	public static class ResumableSub_onscreenkeyboard extends BA.ResumableSub {
		public ResumableSub_onscreenkeyboard(main parent, boolean enabled) {
			this.parent = parent;
			this._enabled = enabled;
		}
		main parent;
		boolean _enabled;
		Shell _shl2 = null;
		String _vkbfn = "";
		Shell.ShellSyncResult _result = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						break;
					case 1:
						state = 46;
						this.catchState = 45;
						state = 3;
						break;
					case 3:
						state = 4;
						this.catchState = 45;
						break;
					case 4:
						state = 43;
						if (useVkeyboardClass) {
							state = 6;
							break;
						}
						if (connectMode == 1) {
							state = 14;
							break;
						}
						if (connectMode == 2) {
							state = 28;
							break;
						}
						state = 34;
						break;
					case 6:
						state = 7;
						break;
					case 7:
						//built-in keyboard class
						state = 12;
						// The keyboard object is initialized once, on first use.
						if (Common.Not(keyboard._isinitialized)) {
							state = 9;
						}
						break;
					case 9:
						state = 12;
						keyboard._initialize(ba);
						break;
					case 12:
						state = 43;
						keyboard._setvisible(_enabled);
						break;
					case 14:
						state = 15;
						break;
					case 15:
						state = 26;
						state = 17;
						break;
					case 17:
						//Windows: Ctrl+Win+O toggles the on-screen keyboard
						state = 26;
						// The keys are held for 100 ms and released at state 47; the same
						// combination is sent whether enabling or disabling.
						robot.RobotSpecialKeyPress("control");
						robot.RobotSpecialKeyPress("windows");
						robot.RobotKeyPress("O");
						Common.Sleep(ba, this, 100);
						state = 47;
						return;
					case 19:
						state = 20;
						break;
					case 20:
						state = 25;
						if (Common.Not(keyboard._isinitialized)) {
							state = 22;
						}
						break;
					case 22:
						state = 25;
						keyboard._initialize(ba);
						break;
					case 25:
						state = 26;
						keyboard._setvisible(_enabled);
						break;
					case 26:
						state = 43;
						break;
					case 28:
						state = 29;
						break;
					case 29:
						//Linux: start florence once
						state = 32;
						// florence is launched at most once per run. florenceStarted stays true, and
						// disabling does nothing on this path.
						if (_enabled && Common.Not(florenceStarted)) {
							state = 31;
						}
						break;
					case 31:
						state = 32;
						robot.SystemRunCommand("florence");
						florenceStarted = true;
						break;
					case 32:
						state = 43;
						break;
					case 34:
						state = 35;
						break;
					case 35:
						state = 42;
						// In this branch only enabling does anything; the keys are released at
						// state 48, which also sets the script name.
						if (_enabled) {
							state = 37;
						}
						break;
					case 37:
						//macOS: Option+Command+F5, then run the keyboard script
						state = 38;
						robot.RobotSpecialKeyPress("option");
						robot.RobotSpecialKeyPress("command");
						robot.RobotFunctionKeyPress(5);
						Common.Sleep(ba, this, 100);
						state = 48;
						return;
					case 38:
						state = 41;
						// The script is copied from the assets into the data folder only when
						// missing.
						if (Common.Not(File.Exists(_main_tbfolder, _vkbfn))) {
							state = 40;
						}
						break;
					case 40:
						state = 41;
						// Resumes at 41 once the copy is complete, so osascript finds the script.
						Common.WaitFor("complete", ba, this, File.CopyAsync(ba, File.getDirAssets(), _vkbfn, _main_tbfolder, _vkbfn));
						return;
					case 41:
						state = 42;
						// Runs osascript on the script in the data folder and blocks for up to
						// 2000 ms; the result is not inspected.
						_shl2.Initialize("shl2", "osascript", Common.ArrayToList(new Object[]{_vkbfn}));
						_shl2.setWorkingDirectory(_main_tbfolder);
						_result = new Shell.ShellSyncResult();
						_result = _shl2.RunSynchronous(2000L);
						break;
					case 42:
						state = 43;
						break;
					case 43:
						state = 46;
						break;
					case 45:
						state = 46;
						this.catchState = 0;
						Common.LogImpl("21441837", BA.ObjectToString(Common.LastException(ba)), 0);
						break;
					case 46:
						state = -1;
						this.catchState = 0;
						break;
					case 47:
						state = 26;
						robot.RobotSpecialKeyRelease("control");
						robot.RobotSpecialKeyRelease("windows");
						robot.RobotKeyRelease("O");
						break;
					case 48:
						state = 38;
						robot.RobotFunctionKeyRelease(5);
						robot.RobotSpecialKeyRelease("option");
						robot.RobotSpecialKeyRelease("command");
						_shl2 = new Shell();
						_vkbfn = "vkbapplescript.scpt";
						break;
					default:
						break;
					}
				} catch (Exception e) {
					if (catchState == 0)
						throw e;
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}
	/**
	 * Draws one segment per axis of the chosen trace: radio 1 is the Wiimote in red, blue and
	 * green while accelerationEnabled, radio 2 the Nunchuk in magenta, cyan and yellow while
	 * ncTraceEnabled. Returns false if anything throws.
	 */
	public static boolean drawAccelTrace(double[] xyz, int radio) throws Exception {
		try {
			float[] v = new float[3];
	        // Maps g to pixels as y = h/2 - a*h/(2*win). With h 200 and win 2, a = 1 gives 50, a =
	        // 0 gives 100 and a = -2 gives 200, the bottom edge.
	        for (int i = 0; i <= 2; i++)
	            v[i] = (float)(canvasHeight / 2.0 - xyz[i] * canvasHeight / ncWindowSize / 2.0);

	        if (radio == 1 && accelerationEnabled) {
	            float nextX = (float)(wiimoteTraceX + traceStepX);
	            // wiimoteTraceLastY holds the previous y of each axis, so each segment joins the last
	            // point to the new one. It needs three entries.
	            canvas.DrawLine((float)wiimoteTraceX, (float)wiimoteTraceLastY[0], nextX, v[0], xui.Color_Red, 1.0F);
	            canvas.DrawLine((float)wiimoteTraceX, (float)wiimoteTraceLastY[1], nextX, v[1], xui.Color_Blue, 1.0F);
	            canvas.DrawLine((float)wiimoteTraceX, (float)wiimoteTraceLastY[2], nextX, v[2], xui.Color_Green, 1.0F);

	            for (int i = 0; i <= 2; i++) wiimoteTraceLastY[i] = v[i];
	            wiimoteTraceX = nextX;
	        }

	        if (radio == 2 && ncTraceEnabled) {
	            float nextY = (float)(ncTraceX + traceStepX);
	            canvas.DrawLine((float)ncTraceX, (float)ncTraceLastY[0], nextY, v[0], xui.Color_Magenta, 1.0F);
	            canvas.DrawLine((float)ncTraceX, (float)ncTraceLastY[1], nextY, v[1], xui.Color_Cyan, 1.0F);
	            canvas.DrawLine((float)ncTraceX, (float)ncTraceLastY[2], nextY, v[2], xui.Color_Yellow, 1.0F);

	            for (int i = 0; i <= 2; i++) ncTraceLastY[i] = v[i];
	            ncTraceX = nextY;
	        }

	        // Both traces are compared with the width, and whichever crosses first triggers
	        // drawAccelPlot at the current scale.
	        if (wiimoteTraceX >= canvasWidth || ncTraceX >= canvasWidth) {
	            drawAccelPlot(ncWindowSize);
	        }

	        return true;

	    } catch (Exception e) {
	        ba.setLastException(e);
	        return false;
	    }
	}
	public static String _pane1_resize(double Width, double Height) throws Exception{
		return "";
	}
	public static String _pane1_touch(int Action, float X, float Y) throws Exception{
		return "";
	}
	public static String _pane1_mouseclicked(NodeWrapper.MouseEventWrapper Event) throws Exception{
		return "";
	}
	/**
	 * Context menu of the plot button. Items set the tag and label, and Plot, Record, Save and
	 * Hide then run _plotbutton_click, whose state machine acts on the tag; Increase, Decrease,
	 * Pause, Resume and Stop return before that click.
	 */
	public static String _plotbutton_action() throws Exception{
	 try
		 {
		     MenuItemWrapper.ConcreteMenuItemWrapper menuSelected = (MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) (Common.Sender(ba)));
             String Lps;
		     Lps = menuSelected.getText();
		     //Direct check on menu text
		    if(Lps.startsWith("_Plot"))
		    {
		       _plotbutton.setTag(0);
		    }
		    else if (Lps.startsWith("_Increase"))
		    {
		       // Increase adds 1 and wraps to 1 above 5, so 2 goes to 3 and 4.5 or 5 go to 1;
		       // Decrease subtracts 0.5 down to 0.5. Each change redraws an empty plot.
		       ncWindowSize+=1f;
		       if(ncWindowSize > 5f)
		       {
		          ncWindowSize=1f;
		       }
		       // The scale reaches drawAccelPlot as it is, fractional scales such as 1.5 included.
		       drawAccelPlot(ncWindowSize);
		       return "";
		    }
		    else if (Lps.startsWith("_Decrease"))
		    {
		       ncWindowSize-=.5f;
		       if(ncWindowSize < .5f)
		       {
		          ncWindowSize=.5f;
		       }
		       drawAccelPlot(ncWindowSize);
		       return "";
		    }
		    else if (Lps.startsWith("_Record"))
		    {
		       _plotbutton.setTag(1); //record
		    }
		    else if (Lps.startsWith("_Pause"))
		    {
		        // Pause stops appending samples but keeps them; tag 4 makes the next click try to
		        // resume.
		        recording = false;
		        _plotbutton.setText("Resume");
		    	_plotbutton.setTag(4); //Pause
		        return "";
		    }
		    else if (Lps.startsWith("_Resume"))
		    {
		       // Resume needs existing acceleration, button or IR records; otherwise tag 1 makes
		       // the next click start a fresh recording.
		       if(accelRecords.getSize() > 0 || buttonRecords.getSize() > 0 || irRecords.getSize() > 0)
		       {
		       	recording = true;
		        _plotbutton.setText("Pause/Stop");
		        _plotbutton.setTag(2);
		        return "";
		       }
		       else
		       {
		    	   //nothing recorded yet
		    	   _plotbutton.setTag(1); //record
		    	   return "";
		       }
		    }
		    else if (Lps.startsWith("_Stop"))
		    {
		        // Stop ends recording; tag 5 makes the next click save.
		        recording = false;
		        _plotbutton.setText("Save");
		        _plotbutton.setTag(5); //Save
		        return "";
		    }
		    else if (Lps.startsWith("_Save"))
		    {
		        recording = false;
		        _plotbutton.setText("Save");
		        _plotbutton.setTag(5); //Save
		    }
		    else if (Lps.startsWith("_Hide"))
		    {
		        // Tag -1 makes the click hide the plot.
		        recording = false;
		        _plotbutton.setText("Plot");
		        _plotbutton.setTag(-1);
		    }
		    _plotbutton_click();
		 }
		 catch (Exception e) {
		     ba.setLastException(e);
		     Common.LogImpl("23538993","PlotButton_Action: " + Common.LastException(ba).getMessage(),0);
		 }
		return "";
	}
	public static void _plotbutton_click() throws Exception{
		new ResumableSub_PlotButton_Click(null).resume(ba, null);
	}
	// The plot button's tag selects its current mode: plot, record, pause/stop, resume, save or reset.
	public static class ResumableSub_PlotButton_Click extends BA.ResumableSub {
		public ResumableSub_PlotButton_Click(main parent) {
			this.parent = parent;
		}
		yyy.wii.main parent;
		Object _sf = null;
		int _response1 = 0;
		boolean _rbool = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				try {
					switch (state) {
						case -1:
							return;
						case 0:
							state = 1;
							break;
						case 1:
							state = 46;
							catchState = 45;
							state = 3;
							break;
						case 3:
							state = 4;
							catchState = 45;
							// The preview picture is hidden first on every click; the hide branch
							// shows it again when debug is off.
							parent._imageview1.setVisible(false);
							break;
						case 4:
							state = 43;
							// Tags: 0 show plot, 1 start recording, 2 ask pause or stop, 3 stop
							// and go to Save, 4 resume, 5 save, -1 hide. Any other tag only runs
							// the trace-flag update at state 43.
							if (0 == (int) BA.ObjectToNumber(parent._plotbutton.getTag())) {
								state = 6;
							}
							else if (1 == (int) BA.ObjectToNumber(parent._plotbutton.getTag())) {
								state = 12;
							}
							else if (2 == (int) BA.ObjectToNumber(parent._plotbutton.getTag())) {
								state = 14;
							}
							else if (3 == (int) BA.ObjectToNumber(parent._plotbutton.getTag())) {
								state = 24;
							}
							else if (4 == BA.ObjectToNumber(parent._plotbutton.getTag())) {
								state = 26;
							}
							else if (5 == (int) BA.ObjectToNumber(parent._plotbutton.getTag())) {
								state = 34;
							}
							else if (-1 == (int) BA.ObjectToNumber(parent._plotbutton.getTag())) {
								state = 36;
							}
							break;
						case 6:
							state = 7;
							parent._pane1.setVisible(true);
							parent._pane1.BringToFront();
							parent._textarea1.setVisible(false);
							parent.accelPlotShown = true;
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._plotbutton.getObject()), "-fx-background-color", "YellowGreen");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._axlbl.getObject()), "-fx-text-fill", "Red");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._aylbl.getObject()), "-fx-text-fill", "Blue");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._azlbl.getObject()), "-fx-text-fill", "Green");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._ncaxlbl.getObject()), "-fx-text-fill", "Magenta");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._ncaylbl.getObject()), "-fx-text-fill", "Cyan");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._ncazlbl.getObject()), "-fx-text-fill", "Yellow");
							// The plot is drawn at the current scale once the labels carry the
							// trace colours.
							parent.drawAccelPlot(parent.ncWindowSize);
							break;
						case 7:
							state = 10;
							// The dot size and the IR pane are applied only when the joystick or
							// IR area is shown.
							if (parent.joystickAreaShown || parent.irAreaShown) {
								state = 9;
							}
							break;
						case 9:
							state = 10;
							parent.initIrPane(parent.irDotSize);
							parent.showIrPane(true);
							break;
						case 10:
							state = 43;
							parent._plotbutton.setText("Record");
							parent._plotbutton.setTag(1);
							break;
						case 12:
							state = 43;
							// A new recording resets the time origin, empties all six lists and
							// stamps the start date and time before recording is set.
							parent.startNanoTime = parent.getNanoTime();
							parent.recording = false;
							parent.accelRecords.Initialize();
							parent.ncAccelRecords.Initialize();
							parent.joystickRecords.Initialize();
							parent.buttonRecords.Initialize();
							parent.irRecords.Initialize();
							parent.angSpeedRecords.Initialize();
							parent.startStamp = BA.ObjectToString(DateTime.Date(DateTime.getNow())) + " " + BA.ObjectToString(DateTime.Time(DateTime.getNow()));
							parent.recording = true;
							parent._plotbutton.setText("Pause/Stop");
							parent._plotbutton.setTag(2);
							break;
						case 14:
							state = 15;
							parent.recording = false;
							// Stop is the positive answer, Continue the cancel answer and Pause
							// the negative one.
							_sf = parent.xui.Msgbox2Async(ba, "Pause or Stop Data Recording", "Action on Data Recording", "Stop", "Continue", "Pause", (Image) Common.Null);
							// Returns here; ba resumes at state 47 with the dialog response in
							// result[0].
							Common.WaitFor("msgbox_result", ba, this, _sf);
							state = 47;
							return;
						case 15:
							state = 22;
							// Stop leads to Save (tag 5) and Pause to Resume (tag 4); any other
							// response continues recording.
							if (_response1==parent.xui.DialogResponse_Positive) {
								state = 17;
							}
							else if (_response1==parent.xui.DialogResponse_Negative) {
								state = 19;
							}
							else {
								state = 21;
							}
							break;
						case 17:
							state = 22;
							parent._plotbutton.setText("Save");
							parent._plotbutton.setTag(5);
							break;
						case 19:
							state = 22;
							parent._plotbutton.setText("Resume");
							parent._plotbutton.setTag(4);
							break;
						case 21:
							state = 22;
							parent.recording = true;
							parent._plotbutton.setText("Pause/Stop");
							parent._plotbutton.setTag(2);
							break;
						case 22:
							state = 43;
							break;
						case 24:
							state = 43;
							parent.recording = false;
							parent._plotbutton.setText("Save");
							parent._plotbutton.setTag(5);
							break;
						case 26:
							state = 27;
							break;
						case 27:
							state = 32;
							// Recording resumes only if acceleration, button or IR records exist. The
							// other histories are not checked, and with none of these three the
							// button falls back to Record.
							if (parent.accelRecords.getSize()>0 || parent.buttonRecords.getSize()>0 || parent.irRecords.getSize()>0) {
								state = 29;
							}
							else {
								state = 31;
							}
							break;
						case 29:
							state = 32;
							parent.recording = true;
							parent._plotbutton.setText("Pause/Stop");
							parent._plotbutton.setTag(2);
							// This path returns straight from the sub, so the trace flags at state
							// 43 keep their values.
							return;
						case 31:
							state = 32;
							parent._plotbutton.setTag(1);
							parent._plotbutton.setText("Record");
							break;
						case 32:
							state = 43;
							break;
						case 34:
							state = 43;
							parent.recording = false;
							// Saves all non-empty lists and resumes at state 48, which sets the
							// button back to Record with tag 1.
							Common.WaitFor("complete", ba, this, parent.saveRecords());
							state = 48;
							return;
						case 36:
							state = 37;
							break;
						case 37:
							state = 42;
							// Hiding returns to the text log when debug output is on, otherwise to
							// the preview picture.
							if (parent.debugLevel >= 0) {
								state = 39;
							}
							else {
								state = 41;
							}
							break;
						case 39:
							state = 42;
							parent._textarea1.setVisible(true);
							parent._pane1.setVisible(false);
							parent._pane1.SendToBack();
							break;
						case 41:
							state = 42;
							parent._pane1.setVisible(true);
							parent._pane1.BringToFront();
							parent._pane1.RemoveAllViews();
							parent._imageview1.setVisible(true);
							parent._imageview1.SetImage(parent.previewBitmap.getObject());
							parent._pane1.AddView((Node)(parent._imageview1.getObject()), (double) (0), (double) (0), parent._textarea1.getWidth(), parent._textarea1.getHeight());
							parent._textarea1.setVisible(false);
							break;
						case 42:
							state = 43;
							parent.accelPlotShown = false;
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._plotbutton.getObject()), "-fx-background-color", "Cornsilk");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._axlbl.getObject()), "-fx-text-fill", "Black");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._aylbl.getObject()), "-fx-text-fill", "Black");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._azlbl.getObject()), "-fx-text-fill", "Black");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._ncaxlbl.getObject()), "-fx-text-fill", "Black");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._ncaylbl.getObject()), "-fx-text-fill", "Black");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._ncazlbl.getObject()), "-fx-text-fill", "Black");
							parent._plotbutton.setTag(0);
							parent._plotbutton.setText("Plot Graph");
							break;
						case 43:
							state = 46;
							// Both traces follow accelPlotShown after every branch that reaches
							// this state.
							parent.accelerationEnabled = parent.accelPlotShown;
							parent.ncTraceEnabled = parent.accelPlotShown;
							break;
						case 45:
							state = 46;
							catchState = 0;
							Common.LogImpl("23604578","Plotbutton:" + Common.LastException(ba).getMessage(), 0);
							break;
						case 46:
							state = -1;
							catchState = 0;
							break;
						case 47:
							state = 15;
							_response1 = (Integer) result[0];
							break;
						case 48:
							state = 43;
							_rbool = (Boolean) result[0];
							parent._plotbutton.setText("Record");
							parent._plotbutton.setTag(1);
							break;
						default:
							break;
					}
				} catch (Exception e) {
					if (catchState == 0)
						throw e;
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}
	public static void _msgbox_result(int result) throws Exception {
	}
	public static String _plotbutton_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		return "";
	}
	// Draws one IR point on the canvas of its index; canvases 1-3 are faded before each drawing,
	// canvas 0 at most once a second.
	public static boolean plotIrGraph(float x, float y, int index, int sizeOffset) throws Exception {
		try {
			B4XCanvas.B4XRect rect = new B4XCanvas.B4XRect();
			// Camera x from 0 to 1024 spans the IR area width, so with irRangeMin 400 and irHeight
			// 150 (width 250) x 512 lands at 125.
			float pointX = (float) (x * (irRangeMin - irHeight) / 1024.0);
			// The factor is 1/768: y 0 is the bottom edge and y 768 the top, so y 384 lands at 75
			// of 150.
			float pointY = (float) (irHeight - y * irHeight * 0.0013020833333333333);
			// Dot indexes above 3 share canvas 3.
			int canvasIndex = index;
			if (canvasIndex > 3) {
				canvasIndex = 3;
			}
			rect.Initialize(0.0F, 0.0F, (float) irRangeMin, (float) irHeight);
			long now = DateTime.getNow();
			// Canvases 1 to 3 are cleared before every dot, so they show only the newest point;
			// canvas 0 is cleared at most once a second and gathers the points in between.
			if (now - startTimeMillis > 1000L || canvasIndex > 0) {
				pane2Canvases[canvasIndex].ClearRect(rect);
				pane2Canvases[canvasIndex].DrawRect(rect, xui.Color_ARGB(5, 0, 0, 0), true, 1.0F);
				if (canvasIndex == 0) {
					startTimeMillis = now;
				}
			}
			// Radius irRangeMin*0.2*(irDotSize+sizeOffset)/100: width 400, dot size 3 and offset 2
			// give 4 pixels.
			pane2Canvases[canvasIndex].DrawCircle(pointX, pointY, (float) (irRangeMin * 0.2 * (irDotSize + sizeOffset) / 100.0), axisColors[canvasIndex], true, 2.0F);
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
			// Dot size is clamped to 4..20, so the default 3 is drawn as 4.
			double dotSize = Common.Max(Common.Min(irDotSize, 20.0), 4.0);
			long now = DateTime.getNow();
			// The joystick canvas is cleared at most once a second, so a trail of recent positions
			// stays visible.
			if (now - lastUpdateMillis > 1000L) {
				rect.Initialize(0.0F, 0.0F, (float) irRangeMin, (float) irHeight);
				pane2BaseCanvas.ClearRect(rect);
				pane2BaseCanvas.DrawRect(rect, xui.Color_ARGB(5, 0, 0, 0), true, 1.0F);
				lastUpdateMillis = now;
			}
			int color;
			// mode is the stick side: 0 or 1 draws yellow, 2 green.
			if (mode <= 1) {
				color = xui.Color_Yellow;
			} else {
				color = xui.Color_Green;
			}
			// One joystick unit is a tenth of the width from the square's centre at irRangeMin -
			// irHeight/2 across and irHeight/2 down; with 400 and 150, x 1 and y 1 land at 365,
			// 35.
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
        // The chooser opens in the data folder and lists .txt files.
        fileChooser.setInitialDirectory(main._main_tbfolder);
        fileChooser.SetExtensionFilter("Data File", Common.ArrayToList(new String[]{"*.txt"}));
        fileChooser.setTitle("Open Data File");
        String filePath = fileChooser.ShowOpen(main.mainForm);
        // An empty path from the chooser leaves the text area as it was.
        if (filePath.length() > 0) {
            main._textarea1.setText(File.ReadString("", filePath));
        }
    } catch (Exception e) {
        main.ba.setLastException(e);
        Common.LogImpl("", BA.ObjectToString(Common.LastException(ba)), 0);
    }
    return "";
}
	/**
	 * Builds the globals of the helper modules and of main once per process, guarded by
	 * processGlobalsRun. Any exception becomes a RuntimeException, which start catches before
	 * exiting.
	 */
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
/**
 * Creates the wrappers and sets the defaults that appstart and the handlers use. It runs from
 * initializeProcessGlobals before appstart; running it again would replace each view wrapper with
 * a new empty one.
 */
public static String _process_globals() throws Exception {
 		jfx = new JFX();
		mainForm = new Form();
		xui = new B4XViewWrapper.XUI();
		_mainbutton = new ButtonWrapper();
		// activeWiimote and wiiHidSecondary start as two objects; appstart makes them one.
		activeWiimote = new wiihid();
		wiimotePin = new wiimotepin();
		wiiHidSecondary = new wiihid();
		wiiJavaObject = new JavaObject();
		pinCode = "";
		connectAttempts = (int) (1);
		_textarea1 = new TextInputControlWrapper.TextAreaWrapper();
		_statustextarea = new TextInputControlWrapper.TextAreaWrapper();
		_accelerationlbl = new LabelWrapper();
		spareLabel = new LabelWrapper();
		_buttonlbl = new LabelWrapper();
		_irlbl = new LabelWrapper();
		_bttextfield = new TextInputControlWrapper.TextFieldWrapper();
		irScaleX = (int) (1);
		irScaleY = (int) (1);
		_axlbl = new LabelWrapper();
		_aylbl = new LabelWrapper();
		_azlbl = new LabelWrapper();
		motionPlusEnabled = false;
		_debuglabel = new LabelWrapper();
		_angleslabel = new LabelWrapper();
		_speedlabel = new LabelWrapper();
		_nunchukbutton = new ButtonWrapper();
		_wiimotionplusbutton = new ButtonWrapper();
		extensionEnabled = false;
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
		
		irAreaShown = false;
		joystickAreaShown = false;
		irPaneVisible = false;
		startTimeMillis = 0;
		lastUpdateMillis = 0;
		_main_tbfolder = "";
		outputFileName = decodeString(new byte[] { }, 301789);
		pollTimer = new Timer();
		// -1 means no debug output, so the data area starts with the picture.
		debugLevel = (int) (-1);
		_imageview1 = new ImageViewWrapper();
		accelerationEnabled = false;
		ncTraceEnabled = false;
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
		previewBitmap = new B4XViewWrapper.B4XBitmapWrapper();
		robot = new AWTRobot();
		mouseAccel = false;
		mouseControl = false;
		mouseButtonState = (int) (0);
		keyCode = (int) (0);
		previousKeyCode = (int) (0);
		mouseSpeedX = 0;
		mouseSpeedY = 0;
		keyboard = new vkeyboard();
		keyboardVisible = false;
		reconnecting = false;
		tracking = false;
		soundFileName = decodeString(new byte[] { }, 981251);
		volume = (int) (64);
		lastCommand = "";
		vibrationDuration = (long) (3000);
		javaSystem = new JavaObject();
		startNanoTime = 0;
		startStamp = "";
		recording = false;
		accelRecords = new List();
		ncAccelRecords = new List();
		joystickRecords = new List();
		buttonRecords = new List();
		irRecords = new List();
		angSpeedRecords = new List();
	
		_ccjoystick = new LabelWrapper();
		pane2BaseCanvas = new B4XCanvas();
		pane2OverlayCanvas = new B4XCanvas();
		_plotbutton = new ButtonWrapper();
		accelPlotShown = false;

		ncWindowSize = (float) (2);
		irDotSize = (float) (3);
		canvasWidth = 0;
		canvasHeight = 0;
		plotReady = true;
		ncTraceShown = false;
		wiimoteTraceLastY = new double[3];
		ncTraceLastY = new double[3];
		wiimoteTraceX = 0;
		ncTraceX = 0;
		traceStepX = 0.2;
		irRangeMin = 0;
		irHeight = 0;
		// Four IR dot canvases, one per dot index 0 to 3.
		pane2Canvases = new B4XCanvas[4];
		for (int init_i = 0; init_i < pane2Canvases.length; init_i++)
		{
			pane2Canvases[init_i] = new B4XCanvas();
		}
		// Colours are filled in appstart; until then every entry is 0.
		axisColors = new int[4];

		irCanvasWidth = 0;
		irCanvasHeight = 0;

		return "";
				
}
    /**
     * Starts the file writer and returns its wrapper for Wait For "complete"; the Boolean result
     * tells whether the file was written.
     */
    public static Common.ResumableSubWrapper saveDataToFile(String _folder,
        String _fn,anywheresoftware.b4a.objects.collections.List _datalist,String _pretext,
        int _ncol) throws Exception{
        ResumableSub_savedata2file rsub = new ResumableSub_savedata2file(null,_folder,_fn,_datalist,_pretext,_ncol);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }
    /**
     * Writes a record list as a text file: the header _pretext, then one row per record formatted
     * by the list's type. _ncol is only checked to be above 0.
     */
    public static class ResumableSub_savedata2file extends BA.ResumableSub {
        public ResumableSub_savedata2file(yyy.wii.main parent,String _folder,
            String _fn,anywheresoftware.b4a.objects.collections.List _datalist,
            String _pretext,int _ncol) {
            this.parent = parent;
            this._folder = _folder;
            this._fn = _fn;
            this._datalist = _datalist;
            this._pretext = _pretext;
            this._ncol = _ncol;
        }
        yyy.wii.main parent;
        String _folder;
        String _fn;
        anywheresoftware.b4a.objects.collections.List _datalist;
        String _pretext;
        int _ncol;
        anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
        int _i = 0;
        String _tmpstr = "";
        yyy.wii.main._motiondata _mdata = null;
        yyy.wii.main._joystickdata _jsdata = null;
        yyy.wii.main._irdata _ird = null;
        yyy.wii.main._buttondata _bdata = null;
        int step8;
        int limit8;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                try {
                switch (state) {
                    case -1:
        Common.ReturnFromResumableSub(this, null);
        return;

case 0:
this.state = 1;
 if (true) break;

case 1:
//catch
this.state = 31;
this.catchState = 30;
this.state = 3;
 if (true) break;

case 3:
//try
this.state = 4;
this.catchState = 30;
 if (true) break;

case 4:
//if
this.state = 9;
// An empty list, a column count of 0 or less, or an empty file name returns false without creating
// a file.
if ((_datalist.getSize())==0 || _ncol<=0 || _fn.length()==0) { 
this.state = 6;
} if (true) break;

case 6:
this.state = 9;
Common.ReturnFromResumableSub(this,(Object)(Common.False));return;

case 9:
this.state = 10;
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// Opened with append false, so an existing file of that name is overwritten.
_tw.Initialize(Common.File.OpenOutput(_folder,_fn,Common.False).getObject());
// The header is written before any row.
_tw.Write(_pretext);
_i = 0;
_tmpstr = "";
 if (true) break;

case 10:
//for
this.state = 28;
step8 = 1;
// Loop from 0 to size-1, carried over states 32 (test), 12 (body) and 33 (step).
limit8 = (int) ((_datalist.getSize()) - 1);
_i = 0 ;
this.state = 32;
if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
//select
this.state = 22;
// Picks the row layout by which shared list was passed, compared as objects: the first three map
// to motion rows, then joystickRecords to joystick rows, irRecords to IR rows and buttonrecords to button rows.
// Any other list leaves _tmpstr empty, so the file holds only _pretext.
switch (BA.switchObjectToInt((Object)(_datalist),(Object)(parent.accelRecords),(Object)(parent.ncAccelRecords),(Object)(parent.angSpeedRecords),(Object)(parent.joystickRecords),(Object)(parent.irRecords),(Object)(parent.buttonRecords))) {
case 0:
case 1:
case 2:
    this.state = 15;
    break;
case 3:
    this.state = 17;
    break;
case 4:
    this.state = 19;
    break;
case 5:
    this.state = 21;
    break;
}
if (true) break;

case 15:
this.state = 22;
_mdata = (yyy.wii.main._motiondata)(_datalist.Get(_i));
// A motion row is index, time, x, y, z and magnitude, each padded to 12 with 4 decimals except the
// index; time 1.23456 is written as "1.2346" followed by six spaces.
_tmpstr = formatPadded(BA.NumberToString(_i),1,(int) (0),(int) (12))+formatPadded(BA.NumberToString(_mdata.time),1,(int) (4),(int) (12))+formatPadded(BA.NumberToString(_mdata.x),1,(int) (4),(int) (12))+formatPadded(BA.NumberToString(_mdata.y),1,(int) (4),(int) (12));
_tmpstr = _tmpstr+formatPadded(BA.NumberToString(_mdata.z),1,(int) (4),(int) (12))+formatPadded(BA.NumberToString(_mdata.magnitude),1,(int) (4),(int) (12));
 if (true) break;

case 17:
this.state = 22;
_jsdata = (yyy.wii.main._joystickdata)(_datalist.Get(_i));
// Joystick rows use 3 decimals for x and y.
_tmpstr = formatPadded(BA.NumberToString(_i),1,(int) (0),(int) (12))+formatPadded(BA.NumberToString(_jsdata.time),1,(int) (4),(int) (12))+formatPadded(BA.NumberToString(_jsdata.x),1,(int) (3),(int) (12))+formatPadded(BA.NumberToString(_jsdata.y),1,(int) (3),(int) (12));
 if (true) break;

case 19:
this.state = 22;
_ird = (yyy.wii.main._irdata)(_datalist.Get(_i));
// IR rows: index, time, dot number padded to 8, then x, y and size with 2 decimals padded to 10.
_tmpstr = formatPadded(BA.NumberToString(_i),1,(int) (0),(int) (12))+formatPadded(BA.NumberToString(_ird.time),1,(int) (4),(int) (12))+formatPadded(BA.NumberToString(_ird.number),1,(int) (0),(int) (8));
_tmpstr = _tmpstr+formatPadded(BA.NumberToString(_ird.x),1,(int) (2),(int) (10))+formatPadded(BA.NumberToString(_ird.y),1,(int) (2),(int) (10))+formatPadded(BA.NumberToString(_ird.size),1,(int) (2),(int) (10));
 if (true) break;

case 21:
this.state = 22;
_bdata = (yyy.wii.main._buttondata)(_datalist.Get(_i));
// Button rows: status with 3 decimals padded to 8, then the button string as it is.
_tmpstr = formatPadded(BA.NumberToString(_i),1,(int) (0),(int) (12))+formatPadded(BA.NumberToString(_bdata.time),1,(int) (4),(int) (12))+formatPadded(BA.NumberToString(_bdata.status),1,(int) (3),(int) (8))+_bdata.buttons;
 if (true) break;

case 22:
//if
this.state = 27;
// Rows that came out empty are not written.
if (_tmpstr.length()>0) { 
this.state = 24;
} if (true) break;

case 24:
this.state = 27;
_tw.WriteLine(_tmpstr);
 if (true) break;

case 27:
this.state = 33;
_tmpstr = "";
 if (true) break;

case 28:
this.state = 31;
// A normal end flushes and closes the file before returning true.
_tw.Flush();
_tw.Close();
Common.ReturnFromResumableSub(this,(Object)(Common.True));return;

case 30:
this.state = 31;
// A file opened at state 9 is closed before False is returned.
if (_tw != null && _tw.IsInitialized()) _tw.Close();
this.catchState = 0;
Common.LogImpl("23801121",BA.ObjectToString(Common.LastException(ba)),(int) (0));
Common.ReturnFromResumableSub(this,(Object)(Common.False));return;

case 31:
this.state = -1;
this.catchState = 0;
 if (true) break;

case 32:
this.state = 28;
if ((step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8)) this.state = 12;
 if (true) break;

case 33:
this.state = 32;
_i = (int) ((0) + (_i) + (step8));
 if (true) break;

            }
                } catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    this.state = catchState;
                    ba.setLastException(e);
                }
        }
    }
    }
public static Common.ResumableSubWrapper  saveRecords() throws Exception{
ResumableSub_saverecords rsub = new ResumableSub_saverecords(null);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
    // Asks for the file names of the recorded data and saves every non-empty record list.
    public static class ResumableSub_saverecords extends BA.ResumableSub {
        public ResumableSub_saverecords(yyy.wii.main parent) {
            this.parent = parent;
        }
        yyy.wii.main parent;
        /**
         * Field label mapped to default value for the dialog: the folder path first, then one file
         * name per non-empty list.
         */
        anywheresoftware.b4a.objects.collections.Map _fieldmap = null;
        /**
         * The same labels in dialog order; the second pass pairs them with the result map by
         * index.
         */
        anywheresoftware.b4a.objects.collections.List _fieldlist = null;
        String _fdatetime = "";
        String _wmafn = "";
        String _ncafn = "";
        String _irfn = "";
        String _jsfn = "";
        String _btnfn = "";
        String _asfn = "";
        anywheresoftware.b4a.objects.collections.Map _resultmap = null;
        String _folderpath = "";
        String _pretext = "";
        int _i = 0;
        boolean _rbool = false;
        String _fnstr = "";
        int step24;
        int limit24;
        int step28;
        int limit28;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this,null);
                        return;
                    case 0:
                        state = 1;
                        break;
                    case 1:
                        // nothing recorded: nothing to save
                        state = 6;
                        // Returns false without showing the dialog only when all six of these
                        // lists are empty.
                        if (main.accelRecords.getSize()<=0 && main.irRecords.getSize()<=0 && main.ncAccelRecords.getSize()<=0 && main.joystickRecords.getSize()<=0 && main.buttonRecords.getSize()<=0 && main.angSpeedRecords.getSize()<=0) { 
                           state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        Common.ReturnFromResumableSub(this,(Object)(false));
                        return;
                    case 6:
                        state = 7;
                        _fieldmap = new anywheresoftware.b4a.objects.collections.Map();
                        _fieldmap.Initialize();
                        _fieldlist = new anywheresoftware.b4a.objects.collections.List();
                        _fieldlist.Initialize();
                        _fieldmap.Put((Object)("Folder Path"),(Object)(main._main_tbfolder));
                        _fieldlist.Add((Object)("Folder Path"));
                        // Stamp for the default names: the date without dashes, a dot, then the
                        // first five characters of the time with dots, giving the pattern
                        // yyyyMMdd.HH.mm.
                        _fdatetime = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).replace("-","")+"."+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).replace(":",".").substring((int)(0),(int)(5));
                        if (true) break;

                    case 7:
                        state = 10;
                        if (main.accelRecords.getSize()>0) { 
                           state = 9;
                        }
                        if (true) break;

                    case 9:
                        state = 10;
                        // The default name is made unique with _buildfilepath, checked with an
                        // empty folder argument.
                        _wmafn = main._buildfilepath("","WiimoteAccel_"+_fdatetime,"txt");
                        _fieldmap.Put((Object)("Wiimote Acceleration"),(Object)(_wmafn));
                        _fieldlist.Add((Object)("Wiimote Acceleration"));
                         if (true) break;

                    case 10:
                        state = 13;
                        if (main.ncAccelRecords.getSize()>0) { 
                           state = 12;
                        }
                        if (true) break;

                    case 12:
                        state = 13;
                        _ncafn = main._buildfilepath("","NunchukAccel_"+_fdatetime,"txt");
                        _fieldmap.Put((Object)("Nunchuk Acceleration"),(Object)(_ncafn));
                        _fieldlist.Add((Object)("Nunchuk Acceleration"));
                         if (true) break;

                    case 13:
                        state = 16;
                        if (main.irRecords.getSize()>0) { 
                           state = 15;
                        }
                        if (true) break;

                    case 15:
                        state = 16;
                        _irfn = main._buildfilepath("","irrecord_"+_fdatetime,"txt");
                        _fieldmap.Put((Object)("Infrared Position"),(Object)(_irfn));
                        _fieldlist.Add((Object)("Infrared Position"));
                         if (true) break;

                    case 16:
                        state = 19;
                        if (main.joystickRecords.getSize()>0) { 
                           state = 18;
                        }
                        if (true) break;

                    case 18:
                        state = 19;
                        _jsfn = main._buildfilepath("","Joystick_"+_fdatetime,"txt");
                        _fieldmap.Put((Object)("Joystick"),(Object)(_jsfn));
                        _fieldlist.Add((Object)("Joystick"));
                         if (true) break;

                    case 19:
                        state = 22;
                        if (main.buttonRecords.getSize()>0) { 
                           state = 21;
                        }
                        if (true) break;

                    case 21:
                        state = 22;
                        _btnfn = main._buildfilepath("","Buttons_"+_fdatetime,"txt");
                        _fieldmap.Put((Object)("Buttons"),(Object)(_btnfn));
                        _fieldlist.Add((Object)("Buttons"));
                         if (true) break;

                    case 22:
                        state = 25;
                        if (main.angSpeedRecords.getSize()>0) { 
                           state = 24;
                        }
                        if (true) break;

                    case 24:
                        state = 25;
                        _asfn = main._buildfilepath("","AngSpeed_"+_fdatetime,"txt");
                        _fieldmap.Put((Object)("Angular Speed"),(Object)(_asfn));
                        _fieldlist.Add((Object)("Angular Speed"));
                         if (true) break;

                    case 25:
                        state = 26;
                        _resultmap = new anywheresoftware.b4a.objects.collections.Map();
                        // The user edits the folder and the file names; the returned map holds the
                        // edited values.
                        _resultmap = main.dialogs._multiinputfielddialog("File names to save data","Data name and file name",_fieldmap,_fieldmap.getSize());
                        _folderpath = main._main_tbfolder;
                        _pretext = "";
                        _i = 0;
                        if (true) break;

                    case 26:
                        // first pass: take a non-empty folder path from the dialog result
                        state = 35;
                        step24 = 1;
                        limit24 = (int) (_resultmap.getSize()-1);
                        _i = (int) (0) ;
                        state = 60;
                        if (true) break;

                    case 28:
                        state = 29;
                        if (true) break;

                    case 29:
                        state = 34;
                        // The folder comes from the "Folder Path" key or a "Field0" key, and only
                        // if its value is not empty; otherwise the data folder is kept.
                        if ((_resultmap.GetKeyAt(_i).equals((Object)("Folder Path")) || _resultmap.GetKeyAt(_i).equals((Object)("Field0"))) && _resultmap.GetValueAt(_i).equals((Object)(""))==false) { 
                           state = 31;
                        }
                        if (true) break;

                    case 31:
                        state = 34;
                        _folderpath = BA.ObjectToString(_resultmap.GetValueAt(_i));
                         if (true) break;

                    case 34:
                        state = 61;
                         if (true) break;
                    case 60:
                        state = 35;
                        if ((step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24)) state = 28;
                        if (true) break;

                    case 61:
                        state = 60;
                        _i = _i + step24 ;
                        if (true) break;
                    case 35:
                        state = 36;
                        _rbool = anywheresoftware.b4a.keywords.Common.False;
                        _fnstr = "";
                        if (true) break;

                    case 36:
                        // second pass: save every record list under its chosen file name
                        state = 59;
                        step28 = 1;
                        limit28 = (int) (_resultmap.getSize()-1);
                        _i = (int) (0) ;
                        state = 62;
                        if (true) break;

                    case 38:
                        state = 39;
                        if (true) break;

                    case 39:
                        state = 44;
                        // With debug on, each chosen name is logged as "key = value".
                        if (main.debugLevel>=0) { 
                           state = 41;
                        }
                        if (true) break;

                    case 41:
                        state = 44;
                        anywheresoftware.b4a.keywords.Common.LogImpl("23735603",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_resultmap.GetKeyAt(_i))+" = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_resultmap.GetValueAt(_i)),(int) (0));
                         if (true) break;

                    case 44:
                        {
                        state = 45;
                        _fnstr = BA.ObjectToString(_resultmap.GetValueAt(_i));
                        // The label comes from _fieldlist at the same index as the result entry,
                        // so the result map must keep the order the fields were added in. Index 0
                        // is the folder entry, which matches no case below and writes nothing.
                        String fieldName = BA.ObjectToString(_fieldlist.Get(_i));
                        // The header has a label line, then a line with main.startStamp rather
                        // than the file-name stamp _fdatetime, then the first column headings.
                        // Each matching case appends its own columns and a CRLF.
                        _pretext = "### "+fieldName+" ###"+anywheresoftware.b4a.keywords.Common.CRLF+"#Date and Time: "+main.startStamp+anywheresoftware.b4a.keywords.Common.CRLF+"#Row        #Time(s)    ";
                        if (true) break;
                        }

                    case 45:
                        state = 58;
                        if (_fieldlist.Get(_i).equals((Object)("Wiimote Acceleration"))) { 
                           state = 47;
                        }
                        else if (_fieldlist.Get(_i).equals((Object)("Nunchuk Acceleration"))) { 
                           state = 49;
                        }
                        else if (_fieldlist.Get(_i).equals((Object)("Infrared Position"))) { 
                           state = 51;
                        }
                        else if (_fieldlist.Get(_i).equals((Object)("Joystick"))) { 
                           state = 53;
                        }
                        else if (_fieldlist.Get(_i).equals((Object)("Buttons"))) { 
                           state = 55;
                        }
                        else if (_fieldlist.Get(_i).equals((Object)("Angular Speed"))) { 
                           state = 57;
                        }
                        if (true) break;

                    case 47:
                        state = 58;
                        // Wiimote acceleration rows are 5 columns under this heading.
                        _pretext = _pretext+"#ax/g       #ay/g       #az/g       #a/g"+anywheresoftware.b4a.keywords.Common.CRLF;
                        // The state is set to the resume point before returning. resume is called
                        // again with the Boolean from saveDataToFile in result[0], so each save ends
                        // before the next index is handled.
                        anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, main.saveDataToFile(_folderpath,_fnstr,main.accelRecords,_pretext,5));
                        state = 64;
                        return;
                    case 64:
                        state = 58;
                        // Each save's Boolean result is kept in _rbool until the next save.
                        _rbool = (Boolean) result[0];
                         if (true) break;

                    case 49:
                        state = 58;
                        _pretext = _pretext+"#ax/g       #ay/g       #az/g       #a/g"+anywheresoftware.b4a.keywords.Common.CRLF;
                        anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, main.saveDataToFile(_folderpath,_fnstr,main.ncAccelRecords,_pretext,5));
                        state = 65;
                        return;
                    case 65:
                        state = 58;
                        _rbool = (Boolean) result[0];
                         if (true) break;

                    case 51:
                        state = 58;
                        _pretext = _pretext+"#Number #x        #y        #size"+anywheresoftware.b4a.keywords.Common.CRLF;
                        anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, main.saveDataToFile(_folderpath,_fnstr,main.irRecords,_pretext,5));
                        state = 66;
                        return;
                    case 66:
                        state = 58;
                        _rbool = (Boolean) result[0];
                         if (true) break;

                    case 53:
                        state = 58;
                        _pretext = _pretext+"#x          #y"+anywheresoftware.b4a.keywords.Common.CRLF;
                        anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, main.saveDataToFile(_folderpath,_fnstr,main.joystickRecords,_pretext,3));
                        state = 67;
                        return;
                    case 67:
                        state = 58;
                        _rbool = (Boolean) result[0];
                         if (true) break;

                    case 55:
                        state = 58;
                        _pretext = _pretext+"#Status #Buttons"+anywheresoftware.b4a.keywords.Common.CRLF;
                        anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, main.saveDataToFile(_folderpath,_fnstr,main.buttonRecords,_pretext,3));
                        state = 68;
                        return;
                    case 68:
                        state = 58;
                        _rbool = (Boolean) result[0];
                         if (true) break;

                    case 57:
                        state = 58;
                        _pretext = _pretext+"#x(deg/s)   #y(deg/s)  #z(deg/s)   #ang speed(deg/s)"+anywheresoftware.b4a.keywords.Common.CRLF;
                        anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, main.saveDataToFile(_folderpath,_fnstr,main.angSpeedRecords,_pretext,5));
                        state = 69;
                        return;
                    case 69:
                        state = 58;
                        _rbool = (Boolean) result[0];
                         if (true) break;

                    case 58:
                        state = 63;
                         if (true) break;
                    case 62:
                        state = 59;
                        if ((step28 > 0 && _i <= limit28) || (step28 < 0 && _i >= limit28)) state = 38;
                        if (true) break;

                    case 63:
                        state = 62;
                        _i = _i + step28 ;
                        if (true) break;
                    case 59:
                        state = -1;
                        // The sub finishes with true once every entry has been handled.
                        Common.ReturnFromResumableSub(this,(Object)(true));
                        return;
                    default:
                        break;
                }
            }
        }
    }
	/**
	 * Starts the Bluetooth search and returns its wrapper; the main button calls it without
	 * waiting.
	 */
	public static Common.ResumableSubWrapper startSearchWii(String _btmac) throws Exception{
		ResumableSub_searchwii rsub = new ResumableSub_searchwii(null,_btmac);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * Searches for or pairs a Wiimote. In connectMode 1 it pairs through wiimotePin and returns
	 * that result. Otherwise it writes searchwii.sh into the data folder, with pairing commands
	 * when an address of 12 or more characters is given and discovery commands when not, runs it
	 * with bash for up to 20 s and hands the result to _shl2_processcompleted.
	 */
	public static class ResumableSub_searchwii extends BA.ResumableSub {
		public ResumableSub_searchwii(yyy.wii.main parent,String _btaddress) {
			this.parent = parent;
			this._btaddress = _btaddress;
		}
		yyy.wii.main parent;
		String _btaddress;
		/**
		 * Result of the PIN pairing; false on every path that runs a script.
		 */
		boolean _setpinlogic = false;
		String _btadd2 = "";
		String _searchmsg = "";
		String _batchjob = "";
		String _cmd = "";
		String _bufn = "";
		Shell  _shl2 = null;
		Shell.ShellSyncResult _result = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				try {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);return ;
					case 0:
						state = 1;
						break;

					case 1:
						state = 58;
						this.catchState = 57;
						state = 3;
						break;

					case 3:
						state = 4;
						this.catchState = 57;
						_setpinlogic = false;
						_btadd2 = "";
						_searchmsg = "Press Wiimote buttons 1 and 2 together!";
						break;

					case 4:
						state = 9;
						// Without an address, outside connectMode 2, the user is told to press the
						// Sync button instead of 1 and 2.
						if (parent.connectMode!=2 && _btaddress.length()<2) { 
							state = 6;
						}
						break;

					case 6:
						state = 9;
						_searchmsg = "Press the Sync button (a red one inside the battery cover) of Wiimote.";
						break;

					case 9:
						state = 10;
						parent._statustextarea.setText(_searchmsg+"\nWiimote search in progress... Wait for 20-40s");
						parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) (AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(parent._mainbutton.getObject()))),"-fx-background-color","Cornsilk");
						// The main button stays disabled until _shl2_processcompleted or the
						// onCompleted "pin" event enables it again.
						parent._mainbutton.setEnabled(false);
						Common.Sleep(ba, this, 500);
						this.state = 59;
						return;
					case 59:
						this.state = 10;
						break;

					case 10:
						state = 55;
						if (parent.connectMode==1) { 
							state = 12;
						}else { 
							state = 26;
						}
						break;

					case 12:
						state = 13;
						break;

					case 13:
						state = 18;
						if (Common.Not(parent.wiimotePin.initialized)) { 
							state = 15;
						}
						break;

					case 15:
						state = 18;
						// wiimotePin is initialized once, with the same callback prefix as the
						// device object.
						parent.wiimotePin._initialize(ba,main.getObject(),"wCallBack",parent.connectMode);
						break;

					case 18:
						state = 19;
						_btadd2 = _btaddress;
						break;

					case 19:
						state = 24;
						if (_btaddress.length()<=0) { 
							state = 21;
						}
						break;

					case 21:
						state = 24;
						// no address given: search for any Wiimote
						_btadd2 = "*";
						break;

					case 24:
						state = 55;
						// An empty address was replaced by "*" above, which makes
						// pairWiimoteWithPin look for any device.
						_setpinlogic = parent.pairWiimoteWithPin(_btadd2);
						break;

					case 26:
						state = 27;
						// The * markers are removed before the length test.
						_btadd2 = _btaddress.replace("*","");
						_batchjob = "searchwii.sh";
						_cmd = "";
						break;

					case 27:
						state = 54;
						// An address of 12 or more characters leads to pairing commands, shorter
						// text to discovery commands.
						if (_btadd2.length()>=12) { 
							state = 29;
						}else {
							state = 42;
						}
						break;

					case 29:
						state = 30;
						// The PIN text with \x escapes is embedded in the script below.
						parent.pinCode = parent._autogeneratepin(_btadd2);
						break;

					case 30:
						state = 37;
						if (parent.connectMode==3) { 
							state = 32;
						}
						break;

					case 32:
						state = 33;
						_btadd2 = _btadd2.replace(":","").replace("-","").replace(" ","");
						_cmd = "";
						_bufn = "blueutil2";
						break;

					case 33:
						state = 36;
						// The blueutil2 helper is copied next to the application only when
						// missing; when copied now, a chmod is put in front of the script.
						if (Common.Not(Common.File.Exists(Common.File.getDirApp(),_bufn))) { 
							state = 35;
						}
						break;

					case 35:
						state = 36;
						// Resumes at 36 once the copy is complete, so the script finds the helper.
						Common.WaitFor("complete", ba, this, Common.File.CopyAsync(ba,Common.File.getDirAssets(),_bufn,Common.File.getDirApp(),_bufn));
						_cmd = "chmod a+x ./"+_bufn+" ; ";
						return;

					case 36:
						state = 37;
						// Pairs once, pairs again with the PIN piped from echo -e, then connects.
						// Address and PIN are single-quoted by shellQuote before they enter the
						// script.
						_cmd = _cmd+"./blueutil2 --pair "+shellQuote(_btadd2)+";  echo -e "+shellQuote(parent.pinCode)+"'\\n' |./blueutil2 --pair "+shellQuote(_btadd2)+"; ./blueutil2 --connect "+shellQuote(_btadd2);
						Common.File.WriteString(parent._main_tbfolder,_batchjob,_cmd);
						break;

					case 37:
						state = 40;
						if (parent.connectMode==2) { 
							state = 39;
						}
						break;

					case 39:
						state = 40;
						// These commands take the colon form AA:BB:CC:DD:EE:FF.
						_btadd2 = parent.formatMacAddress(_btadd2,":");
						// hidd output overwrites the output file and each bluetoothctl step
						// appends to it.
						_cmd = "hidd --connect "+shellQuote(_btadd2)+" > "+parent.outputFileName+"; echo -e "+shellQuote(parent.pinCode)+"'\\n' |bluetoothctl pair "+shellQuote(_btadd2)+">> "+parent.outputFileName+";bluetoothctl trust "+shellQuote(_btadd2)+">> "+parent.outputFileName+";bluetoothctl connect "+shellQuote(_btadd2)+">> "+parent.outputFileName;
						Common.File.WriteString(parent._main_tbfolder,_batchjob,_cmd);
						break;

					case 40:
						state = 54;
						break;

					case 42:
						state = 43;
						break;

					case 43:
						state = 50;
						if (parent.connectMode==3) { 
							state = 45;
						}
						break;

					case 45:
						state = 46;
						_cmd = "";
						_bufn = "blueutil2";
						break;

					case 46:
						state = 49;
						if (Common.Not(Common.File.Exists(Common.File.getDirApp(),_bufn))) { 
							state = 48;
						}
						break;

					case 48:
						state = 49;
						Common.WaitFor("complete", ba, this, Common.File.CopyAsync(ba,Common.File.getDirAssets(),_bufn,Common.File.getDirApp(),_bufn));
						_cmd = "chmod a+x ./"+_bufn+" ; ";
						return;

					case 49:
						state = 50;
						// Discovery for connectMode 3: a 20 s inquiry into the output file, then
						// the system Bluetooth report appended.
						_cmd = _cmd+"./blueutil2 --inquiry 20"+" > "+parent.outputFileName+"; system_profiler SPBluetoothDataType >> "+parent.outputFileName;
						Common.File.WriteString(parent._main_tbfolder,_batchjob,_cmd);
						break;

					case 50:
						state = 53;
						if (parent.connectMode==2) { 
							state = 52;
						}
						break;

					case 52:
						state = 53;
						// Discovery for connectMode 2 writes hidd --search output to the output
						// file.
						_cmd = "hidd --search"+" > "+parent.outputFileName;
						Common.File.WriteString(parent._main_tbfolder,_batchjob,_cmd);
						break;

					case 53:
						state = 54;
						break;

					case 54:
						state = 55;
						// The window is shown and given 500 ms before the blocking script run.
						parent.mainForm.Show();
						Common.Sleep(ba, this, 500);
						this.state = 60;
						return;
					case 60:
						this.state = 55;
						// run the generated batch job, at most 20 s
						_shl2 = new Shell();
						_shl2.Initialize("shl2","bash",Common.ArrayToList(new Object[]{(Object)(_batchjob)}));
						_shl2.setWorkingDirectory(parent._main_tbfolder);
						_result = new Shell.ShellSyncResult();
						// RunSynchronous waits until bash exits or 20000 ms pass.
						_result = _shl2.RunSynchronous((long) (20000));
						// The result fields are passed to _shl2_processcompleted, which reads the
						// output file.
						parent._shl2_processcompleted(_result.Success,_result.ExitCode,_result.StdOut,_result.StdErr);
						break;

					case 55:
						state = 58;
						Common.ReturnFromResumableSub(this,_setpinlogic);
						return;

					case 57:
						state = 58;
						this.catchState = 0;
						Common.LogImpl("24194378",BA.ObjectToString(Common.LastException(ba)),0);
						Common.ReturnFromResumableSub(this,false);
						return;

					case 58:
						this.state = -1;
						this.catchState = 0;
						break;

					default:
						break;
				}
			} 
			catch (Exception e) {
				if (catchState == 0) 
				    throw e;
				else {
					state = catchState;
					ba.setLastException(e);
				}
			}
		  }
		}
	}
	/**
	 * Wraps a value in single quotes for bash, turning each ' into '\'' so the value stays one
	 * word: a'b becomes 'a'\''b'. A null value becomes the text 'null'.
	 */
	private static String shellQuote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}
	/**
	 * A double click sets all LEDs: primary sends mask 15 (LEDs 1 to 4), secondary mask 0, and
	 * with both pressed the secondary wins. Single clicks do nothing.
	 */
	public static String _setledlabel_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		int ledMask = 0;
		if (eventData.getClickCount() > 1) {
			// double click: primary turns all LEDs on, secondary turns them off
			if (eventData.getPrimaryButtonPressed()) {
				ledMask = 15;
			}
			if (eventData.getSecondaryButtonPressed()) {
				ledMask = 0;
			}
			if (activeWiimote.initialized) {
				activeWiimote._invokecommand("setLED", new Object[]{ledMask});
			}
			if (ledMask == 0) {
				setLedState(_led1label, false);
				setLedState(_led2label, false);
				setLedState(_led3label, false);
				setLedState(_led4label, false);
			} else {
				setLedState(_led1label, true);
				setLedState(_led2label, true);
				setLedState(_led3label, true);
				setLedState(_led4label, true);
			}
			refreshIndicators("");
		}
		return "";
	}
	/**
	 * Pairs through wiimotePin. The PIN is the last two digits of a name that does not contain
	 * "Nintendo RVL-CNT", doubled, or comes from pinfromHexString for a 12-digit address. On
	 * success onMsg and onBT go to _wcallback_event; onCompleted "pin" follows the try block in
	 * either case, including after an error.
	 */
	public static boolean pairWiimoteWithPin(String address) throws Exception {
		boolean success;
		try {
			String pin = "";
			String btName = "";
			int searchMode = 0;
			// A leading * sets searchMode 1 and a leading ** sets it back to 0.
			if (address.startsWith("*")) {
				searchMode = 1;
			}
			if (address.startsWith("**")) {
				searchMode = 0;
			}
			// Unlike _autogeneratepin, spaces are kept here, so the name test uses the spaced
			// form.
			String cleaned = address.replace("*", "").replace("-", "").replace(":", "");
			String btAddress;
			// the address may carry the device name as "address@name"
			if (cleaned.contains("@")) {
				int atIndex = cleaned.indexOf("@");
				btAddress = cleaned.substring(0, atIndex);
				if (cleaned.length() > atIndex + 1) {
					btName = cleaned.substring(atIndex + 1);
				}
			} else {
				btAddress = cleaned;
				btName = "";
			}
			if (btName.length() > 0 && Common.Not(btName.contains("Nintendo RVL-CNT"))) {
				String lastTwo = btName.substring(btName.length() - 2);
				if (Common.IsNumber(lastTwo)) {
					pin = lastTwo + lastTwo;
					Common.LogImpl("24390937", "pin:[" + pin + "]", 0);
				}
			} else if (btAddress.length() == 12) {
				pin = BA.ObjectToString(wiimotePin.runMethod("pinfromHexString", new Object[]{btAddress}));
				// A five-character PIN gets a NUL appended to make six.
				if (pin.length() == 5) {
					pin = pin + BA.ObjectToString(Common.Chr(0));
				}
				Common.LogImpl("24390942", "BT address: " + btAddress, 0);
				Common.LogImpl("24390943", "pin:[" + pin + "]", 0);
			}
			// wiimotePin's main receives String[] {pin, address, name}.
			Object args = new JavaObject().InitializeArray("java.lang.String", new Object[]{pin, btAddress, btName}).getObject();
			wiimotePin.runMethod("main", new Object[]{args});
			if (BA.ObjectToBoolean(wiimotePin.runMethod("authenticated", Common.Null))) {
				Common.CallSubNew3(ba, getObject(), "wCallBack_Event", "onMsg",
						new Object[]{BA.ObjectToString(wiimotePin.runMethod("btadd", Common.Null)) + "@"
						+ BA.ObjectToString(wiimotePin.runMethod("btname", Common.Null)) + " authenticated with success"});
				Common.CallSubNew3(ba, getObject(), "wCallBack_Event", "onBT",
						new Object[]{wiimotePin.runMethod("btadd", Common.Null)});
				success = true;
			} else {
				success = false;
			}
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("24390966", "error setpin: " + BA.ObjectToString(Common.LastException(ba)), 0);
			success = false;
		}
		Common.CallSubNew3(ba, getObject(), "wCallBack_Event", "onCompleted", new Object[]{"pin"});
		return success;
	}
	/**
	 * Shows the IR pane over the status text area after rebuilding it, or shows the status text
	 * again; irPaneVisible gates IR and joystick drawing.
	 */
	public static String showIrPane(boolean show) throws Exception {
		if (show) {
			irPaneVisible = true;
			initIrPane(irDotSize);
			_statustextarea.setVisible(false);
			_pane2irjs.setVisible(true);
			_pane2irjs.BringToFront();
		} else {
			_statustextarea.setVisible(true);
			_pane2irjs.setVisible(false);
			irPaneVisible = false;
			_pane2irjs.SendToBack();
		}
		return "";
	}
	/**
	 * Handles a finished search script: re-enables the main button, copies the script's output
	 * file into the status and log areas, falls back to PIN pairing in connectMode 2 when the
	 * output is under 20 characters, and extracts an address from the status text.
	 */
	public static String _shl2_processcompleted(boolean success, int exitCode, String stdOut, String stdErr) throws Exception {
		String output = "";
		try {
			_mainbutton.setEnabled(true);
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
					(Node) _mainbutton.getObject()), "-fx-background-color", "Gray");
			if (Common.File.Exists(_main_tbfolder, outputFileName)) {
				output = Common.File.ReadString(_main_tbfolder, outputFileName);
				// Output of 100 characters or less, while the log holds 20000 characters or less,
				// is appended to the status and to the log, which is the tag while debug is off.
				if (output.length() <= 100 && _textarea1.getText().length() <= 20000) {
					if (_statustextarea.getText().length() > 2) {
						_statustextarea.setText(_statustextarea.getText() + "\n");
					}
					_statustextarea.setText(_statustextarea.getText() + output);
					if (debugLevel < 0) {
						_textarea1.setTag(BA.ObjectToString(_textarea1.getTag()) + "\n" + output);
					} else {
						_textarea1.setText(_textarea1.getText().replace("\n\n", "\n") + "\n" + output);
					}
				} else {
					// Otherwise the output replaces the log text, and output over 100 characters
					// is filtered to the device lines for the status area.
					_textarea1.setText(output);
					if (output.length() > 100) {
						// long output: keep only the lines about Nintendo devices
						File.TextReaderWrapper reader = new File.TextReaderWrapper();
						String found = "";
						if (Common.File.Exists(_main_tbfolder, outputFileName)) {
							reader.Initialize(Common.File.OpenInput(_main_tbfolder, outputFileName).getObject());
							// A "Nintendo...:" line is joined with the line after it, and
							// "address:" lines naming Nintendo are kept. Only the first line is
							// trimmed.
							for (String line = reader.ReadLine().trim(); line != null; line = reader.ReadLine()) {
								if (line.startsWith("Nintendo") && line.endsWith(":")) {
									found = found + "\n" + line + " " + reader.ReadLine();
								} else if (line.startsWith("address:") && line.contains("Nintendo")) {
									found = found + "\n" + line;
								}
							}
							reader.Close();
							_statustextarea.setText(_statustextarea.getText() + "\n" + found);
						}
					} else {
						_statustextarea.setText(_statustextarea.getText() + output);
					}
				}
			}
			// Under 20 characters of output in connectMode 2 counts as no result and triggers PIN
			// pairing with the field text, or "*" for any device.
			if (output.length() < 20 && connectMode == 2) {
				if (Common.Not(wiimotePin.initialized)) {
					wiimotePin._initialize(ba, getObject(), "wCallBack", connectMode);
				}
				String text = _bttextfield.getText();
				if (text.length() <= 0) {
					text = "*";
				}
				pairWiimoteWithPin(text);
			} else {
				_statustextarea.setText(_statustextarea.getText() + "\nWiimote search completed!");
			}
			// Status text longer than 20 characters is searched for an address.
			if (_statustextarea.getText().length() > 20) {
				extractBtAddress(_statustextarea.getText());
			}
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("24259890", Common.LastException(ba).getMessage(), 0);
		}
		return "";
	}
	/**
	 * A secondary-only click sets rotation smoothing: the slider value squared, at least 1, sent
	 * in the third of the three smoothmotion slots.
	 */
	public static String _speedlabel_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		if (!eventData.getPrimaryButtonPressed() && eventData.getSecondaryButtonPressed()) {
			dialogs._setslidermajortickunit(1.0);
			dialogs._setslidersnaptoticks(true);
			dialogs._setslidershowticklabels(true);
			String value = BA.NumberToString(dialogs._sliderdialog("Smoothening of rotational data",
					"Set smoothening scale (1=lowest/no, 10=highest)", 1.0, 10.0, 3.0));
			if (value.length() > 0 && Common.IsNumber(value)) {
				int smoothing = (int) Double.parseDouble(value) * (int) Double.parseDouble(value);
				if (smoothing < 1) {
					smoothing = 1;
				}
				Object args = new JavaObject()
						.InitializeArray("java.lang.String", new Object[]{"-1", "-1", BA.NumberToString(smoothing)})
						.getObject();
				activeWiimote._invokecommand("smoothmotion", new Object[]{args});
			}
		}
		return "";
	}
	public static boolean updateStatusFromHid() throws Exception {
		try {
			// The HID search result is shown and saved in the tag, where a double click can
			// restore it.
			_statustextarea.setText(wiiHidSecondary._searchwiimote());
			_statustextarea.setTag(_statustextarea.getText());
			return true;
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("2589832", BA.ObjectToString(Common.LastException(ba)), 0);
			return false;
		}
	}
	public static String _statustextarea_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		try {
			if (eventData.getPrimaryButtonPressed()) {
				// double click restores the saved text, single click saves the current text
				if (eventData.getClickCount() > 1) {
					if (BA.ObjectToString(_statustextarea.getTag()).length() > 1) {
						_statustextarea.setText(BA.ObjectToString(_statustextarea.getTag()));
					}
				} else {
					_statustextarea.setTag(_statustextarea.getText());
				}
			}
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("2917518", BA.ObjectToString(Common.LastException(ba)), 0);
		}
		return "";
	}
	/**
	 * Every 60 s asks the device for a status report when the device object is initialized; errors
	 * are logged.
	 */
	public static String _timer1_tick() throws Exception{
try {
		if (activeWiimote.initialized) {
			activeWiimote._invokecommand("checkdevicestatus", new Object[] {(Object)(false)});
		}
} catch (Exception e) {
			ba.setLastException(e);Common.LogImpl("265540","timer1: " + BA.ObjectToString(Common.LastException(ba)),0);
		};
		return "";
	}
	/**
	 * Reads the Motion Plus and extension switches from the device and updates button colours and
	 * label visibility. With the extension off, its labels stay visible only if they already show
	 * values (ax= or X=). The detail labels follow ncMode and the visibility of the extension
	 * heading.
	 */
	public static String refreshControlVisibility() throws Exception{
try {		
		motionPlusEnabled = BA.ObjectToBoolean(activeWiimote._invokecommand("getwiiMotionPlusEnabled",Common.Null));
		if (motionPlusEnabled) {
			_speedlabel.setVisible(true);
			_angleslabel.setVisible(true);
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_wiimotionplusbutton.getObject())), "-fx-background-color", "YellowGreen");
		}
		else {
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_wiimotionplusbutton.getObject())), "-fx-background-color", "Cornsilk");
		}
		//check nunchuk status
		extensionEnabled = BA.ObjectToBoolean(activeWiimote._invokecommand("getnunchukEnabled",Common.Null));
		if (extensionEnabled) {
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_nunchukbutton.getObject())), "-fx-background-color", "YellowGreen");
			_ncacceleration.setVisible(true);
			_ncjoystick.setVisible(true);
		}
		else {
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_nunchukbutton.getObject())), "-fx-background-color", "Cornsilk");
			if (Common.Not(_ncaxlbl.getText().contains("ax="))) {
				_ncacceleration.setVisible(false);
			}
			if (Common.Not(_ncjoystick.getText().contains("X="))) {
				_ncjoystick.setVisible(false);
			}
		}
		if (ncMode==1) {
			_ncacceleration.setText("Nunchuk:");
			_ncacceleration.setTooltipText("3D Acceleration (in g) of Nunchuk");
		}
		else if (ncMode==2) {
			_ncacceleration.setText("Controller:");
			_ncacceleration.setTooltipText("Left and Right Positions of Joysticks for Classical Controller");
		}
		_ncaxlbl.setVisible(_ncacceleration.getVisible()&&ncMode==1);
		_ncaylbl.setVisible(_ncacceleration.getVisible()&&ncMode==1);
		_ncazlbl.setVisible(_ncacceleration.getVisible()&&ncMode==1);
		_ccjoystick.setVisible(_ncacceleration.getVisible()&&ncMode==2);
		_ncjoystick.setVisible(_ncacceleration.getVisible());
} catch (Exception e) {
			ba.setLastException(e);Common.LogImpl("22621475",BA.ObjectToString(Common.LastException(ba)),0);
		}
		return "";
	}
	/**
	 * On: blue background with white text; off: white background with black text.
	 */
	public static String setLedState(anywheresoftware.b4j.objects.LabelWrapper _led,boolean _state) throws Exception{
		if (_state) {
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_led.getObject())), "-fx-background-color", "Blue");
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_led.getObject())), "-fx-text-fill", "White");
			_led.setTooltipText("LED is ON");
		}
		else {
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_led.getObject())), "-fx-background-color", "White");
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_led.getObject())), "-fx-text-fill", "Black");
			_led.setTooltipText("LED is OFF");
		}
		return "";
	}
	public static String _statustextarea_textchanged(String _oldtext,String _newtext) throws Exception{
		return "";
	}
	/**
	 * Context menu of the vibrator button: Vibrate, Beep and Play set the label and act at once
	 * when the device object is initialized; Set asks for a duration and keeps it only if above 0.
	 */
	public static String _vibratorbutton_action() throws Exception{
		MenuItemWrapper.ConcreteMenuItemWrapper m;
		int counter = 0;
try {
		m = new MenuItemWrapper.ConcreteMenuItemWrapper();
		m = ((MenuItemWrapper.ConcreteMenuItemWrapper)AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem)(Common.Sender(ba))));
		
		if (m.getText().startsWith("_Vibrate")) {
			_vibratorbutton.setText("Vibrate");
			if (activeWiimote.initialized==true) {
				activeWiimote._invokecommand("vibrateForTime", new Object[] {(Object)(vibrationDuration)});
			}
		}
		else if (m.getText().startsWith("_Beep")) {
			_vibratorbutton.setText("Beep");
			if (activeWiimote.initialized==true) {
				activeWiimote._playbeep(vibrationDuration);
			}
		}
		else if (m.getText().startsWith("_Play")) {
			_vibratorbutton.setText("Play");
			if (activeWiimote.initialized==true) {
				activeWiimote._playwavefile(Common.File.getDirApp(),soundFileName);
			}
		}
		else if (m.getText().startsWith("_Set")) {
			int res = dialogs._integerinputdialog("Set Duration for vibration or beep sound", "Give time in milliseconds", "Time=", (int) (3000));
			if (res>0) {
				vibrationDuration = res;
			}
		}
} catch (Exception e) {
			ba.setLastException(e);Common.LogImpl("24718610","vibratorButton:" + Common.LastException(ba).getMessage(),0);
		}
		return "";
	}
	/**
	 * A click runs the action named on the label and moves the label on: Vibrate to Beep, Beep to
	 * Play, Play to Vibrate.
	 */
	public static String _vibratorbutton_click() throws Exception{
		long howMuch = 0;
		howMuch = vibrationDuration;
		if (_vibratorbutton.getText().startsWith("Vibrate")) {
			if (activeWiimote.initialized==true) {
				activeWiimote._invokecommand("vibrateForTime", new Object[] {(Object)(howMuch)});
			}
			_vibratorbutton.setText("Beep");
		}
		else if (_vibratorbutton.getText().startsWith("Beep")) {
			if (activeWiimote.initialized==true) {
				activeWiimote._playbeep(howMuch);
			}
			_vibratorbutton.setText("Play");
		}
		else if (_vibratorbutton.getText().startsWith("Play")) {
			if (activeWiimote.initialized==true) {
				//play file
				activeWiimote._playwavefile(Common.File.getDirApp(),soundFileName);
			}
			_vibratorbutton.setText("Vibrate");
		}
		return "";
	}
	public static String _vibratorbutton_mouseclicked(NodeWrapper.MouseEventWrapper mousedata) throws Exception{
		long howMuch = 0;
		return "";
	}
	public static String _textarea1_mouseclicked(NodeWrapper.MouseEventWrapper mousedata) throws Exception{
		return "";
	}
	public static String _textarea1_textchanged(String _oldtext,String _newtext) throws Exception{
		return "";
	}
    /**
     * Receives each device event by name with up to four arguments turned into strings value0 to
     * value3. Each name updates its labels, appends a record while recording, draws traces or
     * drives the mouse or keyboard. A parse error in any branch is logged with the event name and
     * the rest of that event is skipped. Returns null.
     */
    public static Object _wcallback_event(String name, Object[] args) throws Exception {
        String value0 = "";
        String value1 = "";
        String value2 = "";
        String value3 = "";
        try {
            double[] accelValues = new double[3];
            // With a null first argument all four values stay empty.
            if (args[0] != null) {
                JavaObject argObject = new JavaObject();
                argObject = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[0]);
                value1 = "";
                value2 = "";
                value3 = "";
                if (name.equals("onButton")) {
                    value0 = BA.ObjectToString(args[0]);
                    value1 = BA.ObjectToString(args[1]);
                } else {
                    value0 = BA.ObjectToString(argObject.RunMethod("toString", (Object[]) Common.Null));
                }
                // Arguments 2 to 4 are read through toString when present; this also replaces the
                // value1 set for onButton.
                if (args.length > 1) {
                    value1 = BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[1]))
                            .RunMethod("toString", (Object[]) Common.Null));
                }
                if (args.length > 2) {
                    value2 = BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[2]))
                            .RunMethod("toString", (Object[]) Common.Null));
                }
                if (args.length > 3) {
                    value3 = BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[3]))
                            .RunMethod("toString", (Object[]) Common.Null));
                }
            }
            // Errors go to the log buffer in the tag while debug is off and replace the log text
            // otherwise.
            if (name.equals("onError")) {
                if (debugLevel < 0) {
                    _textarea1.setTag(value0);
                } else {
                    _textarea1.setText(value0);
                }
            } else if (name.equals("onCompleted")) {
                // The "pin" completion ends a PIN pairing: an address is taken from the status
                // text and the main button is enabled and set back to Start Wiimote.
                if (value0.equals("pin")) {
                    _statustextarea.setText(_statustextarea.getText() + "\nWiimote search completed!");
                    if (_statustextarea.getText().length() > 20) {
                        extractBtAddress(_statustextarea.getText());
                    }
                    _mainbutton.setEnabled(true);
                    cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                            (Node) _mainbutton.getObject()), "-fx-background-color", "Gray");
                    _mainbutton.setText("Start Wiimote");
                    mainForm.Show();
                }
            } else if (name.equals("onStatus")) {
                // Status text is shown unless it starts with "Id=" while debug is off.
                if (value0.length() > 0 && Common.Not(debugLevel < 0 && value0.startsWith("Id="))) {
                    _statustextarea.setText(value0);
                }
                String upperStatus = value0.toUpperCase(Common.stringLocale);
                // Battery, Nunchuk or Controller words in a status make refreshIndicators run with
                // that text.
                if (value0.contains("Battery ") || upperStatus.contains("NUNCHUK") || upperStatus.contains("CONTROLLER")) {
                    refreshIndicators(value0);
                }
            } else if (name.equals("onAcceleration")) {
                if (recording) {
                    _addmotiondata(accelRecords, value0, value1, value2);
                }
                // Three decimals and a sign: 0.5 shows as " ax=+0.500".
                _axlbl.setText(" ax=" + formatSignedNumber(Common.NumberFormat2(Double.parseDouble(value0), 1, 3, 3, false)));
                _aylbl.setText(" ay=" + formatSignedNumber(Common.NumberFormat2(Double.parseDouble(value1), 1, 3, 3, false)));
                _azlbl.setText(" az=" + formatSignedNumber(Common.NumberFormat2(Double.parseDouble(value2), 1, 3, 3, false)));
                // Acceleration moves the mouse only while joystick mouse control is off. The
                // onNCjoystick branch covers the opposite case, so only one source drives the mouse.
                if (mouseAccel && Common.Not(mouseControl)) {
                    checkMouse(Double.parseDouble(value0), Double.parseDouble(value1), Double.parseDouble(value2));
                }
                // Wiimote acceleration is traced while the plot is shown; drawAccelTrace skips it
                // unless accelerationEnabled.
                if (accelPlotShown) {
                    accelValues[0] = Double.parseDouble(value0);
                    accelValues[1] = Double.parseDouble(value1);
                    accelValues[2] = Double.parseDouble(value2);
                    drawAccelTrace(accelValues, 1);
                }
            } else if (name.equals("onAngles")) {
                // Pitch, roll and yaw values use one decimal padded to 6 characters.
                _angleslabel.setText("P=" + formatSignedNumber(formatPadded(value0, 1, 1, 6)) + " R="
                        + formatSignedNumber(formatPadded(value1, 1, 1, 6)) + " Y=" + formatSignedNumber(formatPadded(value2, 1, 1, 6)));
            } else if (name.equals("onAngSpeed")) {
                if (recording) {
                    _addmotiondata(angSpeedRecords, value0, value1, value2);
                }
                _speedlabel.setText("Psi=" + formatSignedNumber(formatPadded(value0, 1, 1, 6)) + " Theta="
                        + formatSignedNumber(formatPadded(value1, 1, 1, 6)) + " Phi=" + formatSignedNumber(formatPadded(value2, 1, 1, 6)));
            } else if (name.equals("onIR")) {
                if (recording) {
                    _irdata ir = new _irdata();
                    ir.Initialize();
                    // Seconds since recording started, at 1E09 nanoseconds per second.
                    ir.time = (getNanoTime() - startNanoTime) / 1E09;
                    ir.x = (float) Double.parseDouble(value0);
                    ir.y = (float) Double.parseDouble(value1);
                    ir.number = (int) Double.parseDouble(value2);
                    ir.size = (float) Double.parseDouble(value3);
                    // skip a sample that repeats the last recorded one
                    boolean ok = true;
                    int lastIndex = irRecords.getSize() - 1;
                    if (lastIndex >= 0) {
                        _irdata prev = (_irdata) irRecords.Get(lastIndex);
                        // A sample within 0.1 s of the last stored one, at the same x, y and size
                        // within 0.001 and with the same dot number, is not stored.
                        if (Common.Abs(prev.time - ir.time) < 0.1
                                && Common.Abs(prev.x - ir.x) < 0.001
                                && Common.Abs(prev.y - ir.y) < 0.001
                                && Common.Abs(prev.size - ir.size) < 0.001
                                && ir.number == prev.number) {
                            ok = false;
                        }
                    }
                    if (ok) {
                        irRecords.Add(ir);
                    }
                }
                // x is scaled by irScaleX and y by irScaleY. value2 and value3 are printed as
                // received.
                _irlbl.setText("IR[" + value2 + "] x=" + formatPadded(BA.NumberToString(Double.parseDouble(value0)
                        * irScaleX), 1, 0, 5) + " y="
                        + formatPadded(BA.NumberToString(Double.parseDouble(value1)
                        * irScaleY), 1, 0, 5) + " (" + value3
                        + ")");
                // Dots are drawn only while the IR area and the pane are both shown.
                if (irAreaShown && irPaneVisible) {
                    plotIrGraph((float) Double.parseDouble(value0),
                            (float) Double.parseDouble(value1), (int) Double.parseDouble(value2),
                            (int) (float) Double.parseDouble(value3));
                }
            } else if (name.equals("onButton")) {
                // An empty button string is not recorded, but checkWiiButtons below still runs
                // for it.
                if (recording && value0.length() > 0) {
                    _buttondata bd = new _buttondata();
                    bd.Initialize();
                    bd.time = (getNanoTime() - startNanoTime) / 1E09;
                    bd.buttons = value0;
                    bd.status = (int) Double.parseDouble(value1);
                    // skip a sample that repeats the last recorded one
                    boolean ok = true;
                    int lastIndex = buttonRecords.getSize() - 1;
                    if (lastIndex >= 0) {
                        _buttondata prev = (_buttondata) buttonRecords.Get(lastIndex);
                        // Button records use a 0.1 s repeat rule with identical text and status.
                        if (Common.Abs(prev.time - bd.time) < 0.1
                                && bd.buttons.equals(prev.buttons)
                                && bd.status == prev.status) {
                            ok = false;
                        }
                    }
                    if (ok) {
                        buttonRecords.Add(bd);
                    }
                }
                // The status value decides press or release in checkWiiButtons.
                checkWiiButtons(value0, (int) Double.parseDouble(value1));
            } else if (name.equals("onBT")) {
                // A confirmed address from pairing goes into the address field.
                _bttextfield.setText(value0);
            } else if (name.equals("onMsg")) {
                if (value0.length() > 0) {
                    _statustextarea.setText(value0);
                    String upperStatus = value0.toUpperCase(Common.stringLocale);
                    if (value0.contains("Battery ") || upperStatus.contains("NUNCHUK") || upperStatus.contains("CONTROLLER")) {
                        refreshIndicators(value0);
                    }
                }
                // While debug is off, messages collect in the tag with blank lines folded; past
                // 10000 characters the first 9000 are dropped, so 10500 characters shrink to 1500.
                if (debugLevel < 0) {
                    _textarea1.setTag(BA.ObjectToString(_textarea1.getTag()) + "\n" + value0);
                    _textarea1.setTag(BA.ObjectToString(_textarea1.getTag()).replace("\n\n", "\n"));
                    if (BA.ObjectToString(_textarea1.getTag()).length() > 10000) {
                        _textarea1.setTag(BA.ObjectToString(_textarea1.getTag()).substring(9000));
                    }
                } else {
                    _textarea1.setText(_textarea1.getText().replace("\n\n", "\n") + "\n" + value0);
                    // The visible log is trimmed the same way and the caret moved to its end.
                    if (_textarea1.getText().length() > 10000) {
                        _textarea1.setText(_textarea1.getText().substring(9000));
                        _textarea1.SetSelection(_textarea1.getText().length(), _textarea1.getText().length());
                    }
                }
            } else if (name.equals("onNCAcceleration")) {
                if (recording) {
                    _addmotiondata(ncAccelRecords, value0, value1, value2);
                }
                // Nunchuk values use two decimals padded to 5.
                _ncaxlbl.setText(" ax=" + formatSignedNumber(formatPadded(value0, 1, 2, 5)));
                _ncaylbl.setText(" ay=" + formatSignedNumber(formatPadded(value1, 1, 2, 5)));
                _ncazlbl.setText(" az=" + formatSignedNumber(formatPadded(value2, 1, 2, 5)));
                _ncacceleration.setVisible(true);
                // Nunchuk acceleration is plotted only when both flags are set.
                if (ncTraceShown && accelPlotShown) {
                    accelValues[0] = Double.parseDouble(value0);
                    accelValues[1] = Double.parseDouble(value1);
                    accelValues[2] = Double.parseDouble(value2);
                    drawAccelTrace(accelValues, 2);
                }
            } else if (name.equals("onNCjoystick")) {
                // value2 is the stick side: 1 is the left stick, shown on _ccjoystick; 2 is the
                // right stick and any other value the Nunchuk stick, both shown on _ncjoystick.
                int side = (int) Double.parseDouble(value2);
                if (recording) {
                    _joystickdata jdj = new _joystickdata();
                    jdj.Initialize();
                    jdj.time = (getNanoTime() - startNanoTime) / 1E09;
                    jdj.x = (float) Double.parseDouble(value0);
                    jdj.y = (float) Double.parseDouble(value1);
                    // skip a sample that repeats the last recorded position
                    boolean ok = true;
                    int lastIndex = joystickRecords.getSize() - 1;
                    if (lastIndex >= 0) {
                        _joystickdata prev = (_joystickdata) joystickRecords.Get(lastIndex);
                        // Joystick samples are skipped when both axes are within 0.001 of the last
                        // stored one, whatever the time gap.
                        if (Common.Abs(prev.x - jdj.x) < 0.001
                                && Common.Abs(prev.y - jdj.y) < 0.001) {
                            ok = false;
                        }
                    }
                    if (ok) {
                        joystickRecords.Add(jdj);
                    }
                }
                _ncjoystick.setText("   ");
                if (side == 1) {
                    _ncjoystick.setText(" L ");
                }
                if (side == 2) {
                    _ncjoystick.setText(" R ");
                }
                if (side != 1) {
                    _ncjoystick.setText(_ncjoystick.getText() + "Joystick: X=" + formatSignedNumber(formatPadded(value0, 1, 1, 4))
                            + " Y=" + formatSignedNumber(formatPadded(value1, 1, 2, 4)));
                } else if (side == 1) {
                    _ccjoystick.setText(" L Joystick: X=" + formatSignedNumber(formatPadded(value0, 1, 1, 4)) + " Y="
                            + formatSignedNumber(formatPadded(value1, 1, 2, 4)));
                }
                _ncjoystick.setVisible(true);
                // Joystick mouse uses every side but 1, with y negated so a positive y moves the
                // pointer up.
                if (mouseControl && side != 1) {
                    checkMouse(Double.parseDouble(value0), -1.0 * Double.parseDouble(value1), 0.0);
                }
                // The joystick is plotted only while both flags are set.
                if (joystickAreaShown && irPaneVisible) {
                    plotJsGraph((float) Double.parseDouble(value0),
                            (float) Double.parseDouble(value1), side);
                }
            }
            return Common.Null;
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("2983226", "wCallBack_Event= " + name + " Error:" + Common.LastException(ba).getMessage(), 0);
            return Common.Null;
        }
    }
    public static String _wiimotionplusbutton_click() throws Exception {
        return "";
    }
/**
 * A primary click toggles Motion Plus, middle forces it on and secondary off. The state is sent,
 * controls refreshed, the IR camera switched on again when Motion Plus is off and IR was enabled,
 * and the window refitted.
 */
public static String  _wiimotionplusbutton_mouseclicked(NodeWrapper.MouseEventWrapper e) throws Exception{
try { 
if (e.getPrimaryButtonPressed()) { 
motionPlusEnabled = Common.Not(motionPlusEnabled);
 }else if(e.getMiddleButtonPressed()) { 
motionPlusEnabled = Common.True;
 }else if(e.getSecondaryButtonPressed()) { 
motionPlusEnabled = Common.False;
 };
activeWiimote._invokecommand("setWiiMotionPlusEnabled",new Object[]{(Object)(motionPlusEnabled)});
refreshControlVisibility();
if (Common.Not(motionPlusEnabled) && infraredEnabled) { 
activeWiimote._invokecommand("setInfraredCameraEnabled",new Object[]{(Object)(Common.True)});
 };
fitWindowHeight();
 } 
 catch (Exception ex) {
ba.setLastException(ex);
Common.LogImpl("22555928",BA.ObjectToString(Common.LastException(ba)),0);
 };
return "";
}
	/**
	 * Formats a number with at least minInts integer digits and exactly fractions decimals, then pads
	 * it with spaces on the right to width characters. Text that is not a number is only padded.
	 */
	public static String formatPadded(String text, int minInts, int fractions, int width) throws Exception {
		String result = text;
		// Example: ("3.14159", 1, 2, 8) gives "3.14" and four spaces; a result longer than width
		// gets no padding.
		if (Common.IsNumber(text)) {
			result = Common.NumberFormat2(Double.parseDouble(text), minInts, fractions, fractions, false);
		}
		return result + " ".repeat(Math.max(0, width - result.length()));
	}

	/**
	 * Switches the extension on (mode above 0) or off (0) and shows the matching controls.
	 */
	public static String setExtensionMode(int mode) throws Exception {
		// The device gets the mode number itself: 0 off, 1 Nunchuk, 2 Classic Controller as in
		// ncMode.
		activeWiimote._invokecommand("setNunchukEnabled", new Object[] {mode});
		refreshControlVisibility();
		fitWindowHeight();
		return "";
	}

	/** Fits the window to the lowest visible row: Motion Plus, else extension, else IR. */
	public static void fitWindowHeight() throws Exception {
 // Fit the window to the lowest visible control, adding the window decoration height
if (motionPlusEnabled) { 
mainForm.setWindowHeight(_angleslabel.getTop()+_angleslabel.getHeight()+_mainbutton.getTop()+(mainForm.getWindowHeight()-mainForm.getHeight()));
 }else if(extensionEnabled) { 
mainForm.setWindowHeight(_ncacceleration.getTop()+_ncacceleration.getHeight()+_mainbutton.getTop()+(mainForm.getWindowHeight()-mainForm.getHeight()));
 }else {
// The IR row fit is 3 pixels shorter than the other two cases.
mainForm.setWindowHeight(_irlbl.getTop()+_irlbl.getHeight()+_mainbutton.getTop()-3.0+(mainForm.getWindowHeight()-mainForm.getHeight()));
 };
	}

	/**
	 * With ncMode 0 and the extension off, the device is sent 0.
	 */
	public static String _nunchukbutton_click() throws Exception {
		// Switches the extension found by refreshIndicators (ncMode) on, or off when it is on.
		if (extensionEnabled) {
			setExtensionMode(0);
		} else {
			setExtensionMode(ncMode);
		}
		return "";
	}

	/**
	 * Shows or hides the extension labels; the detail labels follow the extension type in ncMode.
	 */
	public static String setNunchukVisible(boolean show) throws Exception {
		_ncacceleration.setVisible(show);
		_ncjoystick.setVisible(show);
		_ncaxlbl.setVisible(show && ncMode == 1);
		_ncaylbl.setVisible(show && ncMode == 1);
		_ncazlbl.setVisible(show && ncMode == 1);
		_ccjoystick.setVisible(show && ncMode == 2);
		return "";
	}

	/**
	 * HOME in mouse mode: shows or hides the on-screen keyboard.
	 */
	public static void setHomeToggle(boolean on) throws Exception {
		// The sub runs until its first Sleep or WaitFor and then continues when ba resumes it.
		new ResumableSub_onscreenkeyboard(null, on).resume(ba, null);
	}

	/**
	 * A click on the Wiimote picture switches the tilt mouse mode on and off.
	 */
	public static void toggleMouseAccel() throws Exception {
		mouseAccel = Common.Not(mouseAccel);
	}

/**
 * Set by initializeProcessGlobals so the globals are built once per process.
 */
private static boolean processGlobalsRun;
private static byte[][] dataBuffer;
}
