package yyy.wii;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;

import de.rwblinn.dialogsX.dialogsx;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;

public class main extends Application {

public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);
public static JFX _jfx;
public static Form _mainform;
public static B4XViewWrapper.XUI _xui;
public static ButtonWrapper _mainbutton;
public static wiihid _activewiimote;
public static wiihid _wiihidsecondary;
public static int _connectattempts;
public static TextInputControlWrapper.TextAreaWrapper _textarea1;
public static LabelWrapper _irlbl;
public static LabelWrapper _axlbl;
public static LabelWrapper _aylbl;
public static LabelWrapper _azlbl;
public static LabelWrapper _debuglabel;
public static List _detectedaddresses;
public static int _connectmode;
public static dialogsx _dialogs;
public static int[] _axiscolors;
public static ButtonWrapper _plotbutton;
public static double[] _accelhistoryx;
public static double[] _accelhistoryy;
public static B4XViewWrapper _pane1;
public static B4XViewWrapper _pane2irjs;
public static String _main_tbfolder;
public static Timer _apptimer;
public static ImageViewWrapper _imageview1;
public static boolean _accelerationenabled;
public static LabelWrapper _batterylabel;
public static ButtonWrapper _vibratorbutton;
public static B4XViewWrapper.B4XBitmapWrapper _wiibitmap;
public static String _wiiimagename;
public static JavaObject _jsystem;
public static long _starttime;
public static List _motionrecords;
public static List _accelhistory;
public static List _gyrohistory;
public static List _buttonrecords;
public static List _zvalues;
public static List _samplehistory;
public static cssutils _csshelper;

	/**
	 * One accelerometer sample: time in seconds since _starttime, the three axis values, and their
	 * magnitude.
	 */
	public static class _motiondata{
		public boolean IsInitialized;
		public double time;
		public double x;
		public double y;
		public double z;
		public double magnitude;
		public void Initialize() {
			this.IsInitialized = true;
			time = 0;
			x = 0;
			y = 0;
			z = 0;
			magnitude = 0;
		}
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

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
// The sender must be a menu item, so this runs only as a menu event. Items are told apart by the
// prefix of their text.
_cmi = (MenuItemWrapper.ConcreteMenuItemWrapper)(AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem)(Common.Sender(ba))));
if (_cmi.getText().startsWith("_Enable")) { 
_activewiimote._invokecommand("setAccelerationEnabled",new Object[]{(Object)(Common.True)});
_accelerationenabled = Common.True;
if (true) return "";
 }else if(_cmi.getText().startsWith("_Disable")) { 
_accelerationenabled = Common.False;
_activewiimote._invokecommand("setAccelerationEnabled",new Object[]{(Object)(_accelerationenabled)});
if (true) return "";
 }else if(_cmi.getText().startsWith("_Calibrate")) { 
_calibdata = "000016";
_msg = "";
_map1 = _dialogs._textinputdialog2("Set Calibration Data for Accelerometer (Expert Only)","Give seven sets of hexadecimal data (3 mean positions, one low bits, 3 high values of acceleraion","EEPROM Address","Calibration Data",_calibdata,_msg);
// An uninitialized map from the dialog ends the action without sending anything.
if (_map1.IsInitialized()==Common.False) { 
if (true) return "";
 };
_sv = BA.ObjectToString(_map1.Get((Object)("field1")));
_sv = _sv.replace(":","");
_sv = _sv.replace("-","");
_calibdata = BA.ObjectToString(_map1.Get((Object)("field2")));
if (_calibdata.length()<=1) { 
// no data given: let the Wiimote calibrate itself
_activewiimote._invokecommand("calibrateAccelerometer",(Object[])(Common.Null));
if (true) return "";
 };
// After separators are removed, fewer than 14 characters ends the action without a write.
_calibdata = _calibdata.replace(":","");
_calibdata = _calibdata.replace("-","");
if (_calibdata.length()<14 || Double.parseDouble(_calibdata)>20.0) { 
if (true) return "";
 };
// The EEPROM write happens only when the address is exactly six characters once ":" and "-" are
// removed. Any other address length writes nothing.
if (_sv.length()==6) { 
_jar = new JavaObject().InitializeArray("java.lang.String",new Object[]{(Object)(_sv),(Object)(_calibdata)}).getObject();
_activewiimote._invokecommand("write2EEPROM",new Object[]{_jar});
 };
 }else if(_cmi.getText().startsWith("_Smoothen")) { 
_dialogs._setslidermajortickunit(1.0);
_dialogs._setslidersnaptoticks(Common.True);
_dialogs._setslidershowticklabels(Common.True);
_res = BA.NumberToString(_dialogs._sliderdialog("Smoothening of acceleration data","Set smoothening scale (1=lowest/no, 10=highest)",1.0,10.0,3.0));
if (_res.length()>0 && Common.IsNumber(_res)) { 
// the slider value is squared to get the smoothing window
_scale = (int) Double.parseDouble(_res) * (int) Double.parseDouble(_res);
// Keeps the window at least 1 even if the slider returns something below its minimum.
if (_scale<1) { 
_scale = 1;
 };
_jar = new JavaObject().InitializeArray("java.lang.String",new Object[]{(Object)(BA.NumberToString(_scale)),(Object)("-1"),(Object)("-1")}).getObject();
_activewiimote._invokecommand("smoothmotion",new Object[]{_jar});
 };
 };
 } 
       catch (Exception e48) {
			ba.setLastException(e48);
Common.LogImpl("21572911","accelerationlbl: "+Common.LastException(ba).getMessage(),0);
 };
return "";
}
public static String  _accelerationlbl_mouseclicked(NodeWrapper.MouseEventWrapper _ev) throws Exception{
boolean _req = false;
boolean _b = false;
try {
_req = Common.False;
_b = Common.False;
// Middle click starts a self-calibration. A primary click sets acceleration on, or off on a double
// click. Other buttons send nothing.
if (_ev.getMiddleButtonPressed()) { 
_activewiimote._invokecommand("calibrateAccelerometer",(Object[])(Common.Null));
 }else if(_ev.getPrimaryButtonPressed()) { 
_req = Common.True;
_b = Common.True;
// a double click disables acceleration
if (_ev.getClickCount()>1) { 
_b = Common.False;
 };
 };
if (_req==Common.True) { 
_activewiimote._invokecommand("setAccelerationEnabled",new Object[]{(Object)(_b)});
 };
 } 
       catch (Exception e21) {
			ba.setLastException(e21);
Common.LogImpl("21638416",BA.ObjectToString(Common.LastException(ba)),0);
 };
return "";
}
/**
 * Returns True only when a new sample was appended. An unchanged sample or an unparseable
 * coordinate returns False, and the parse error is only logged.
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
// Time is seconds since _starttime. For example, a nanotime difference of 2,500,000,000 gives 2.5.
_data.time = (_getnanotime()-_starttime)/(double)1000000000;
_data.x = _xd;
_data.y = _yd;
_data.z = _zd;
// Euclidean length of the sample. For example, (3, 4, 0) gives 5.
_data.magnitude = Common.Sqrt(_xd*_xd+_yd*_yd+_zd*_zd);
// On an empty list _last is -1, so the first sample is always added.
_last = _motionlist.getSize()-1;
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
public static String  _appstart(Form _frm,String[] _args) throws Exception{
_mainform = _frm;
// The layout must load first, because every widget field used below is bound by it.
_mainform.getRootPane().LoadLayout(ba,"Layout1");
_mainform.setTitle("Wiimote for SESLogger");
_main_tbfolder = _getdatadir("SESlogger");
_detectos();
_mainbutton.setText("Start Wiimote");
if (_connectattempts==1) { 
 };
_dialogs._initialize(ba);
_detectedaddresses.Initialize();
_detectedaddresses.Add((Object)("0017AB39A121"));
_detectedaddresses.Add((Object)("0CFC83BDBB68"));
_detectedaddresses.Add((Object)("001FC50E39C8"));
// The last list entry is a label for automatic search rather than an address.
_detectedaddresses.Add((Object)("[Automatic Search]"));
// The secondary device is made the active one. Its events go to subs prefixed with "wCallBack".
_wiihidsecondary._initialize(ba,getObject(),"wCallBack",_connectmode);
_activewiimote = _wiihidsecondary;
_textarea1.setTag((Object)(_wiihidsecondary._hidinfo()));
_accelhistoryx[(int) (0)] = 0;
_accelhistoryx[(int) (1)] = 0;
_accelhistoryx[(int) (2)] = 0;
_accelhistoryy[(int) (0)] = 0;
_accelhistoryy[(int) (1)] = 0;
_accelhistoryy[(int) (2)] = 0;
_pane1.setVisible(Common.False);
_pane2irjs.setVisible(Common.False);
_axiscolors[(int) (0)] = _xui.Color_Red;
_axiscolors[(int) (1)] = _xui.Color_Magenta;
_axiscolors[(int) (2)] = _xui.Color_Yellow;
_axiscolors[(int) (3)] = _xui.Color_White;
_plotbutton.setTag((Object)(0));
_axlbl.setTooltipText("Use fine calibration & value");
_aylbl.setTooltipText("Do not use fine calibration & value");
_azlbl.setTooltipText("Use negative fine calibration & value");
_wiibitmap = B4XViewWrapper.XUI.LoadBitmap(File.getDirAssets(),"wiimotenunchuk_w3.jpg");
// The image is copied to the app folder only once. The copy is asynchronous, so the file may not
// exist yet when this method returns.
if (Common.Not(File.Exists(File.getDirApp(),_wiiimagename))) { 
File.CopyAsync(ba,File.getDirAssets(),_wiiimagename,File.getDirApp(),_wiiimagename);
 };
_imageview1.SetImage(_wiibitmap.getObject());
_textarea1.setVisible(Common.False);
_pane1.setVisible(Common.True);
_pane1.BringToFront();
_batterylabel.setVisible(Common.False);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_axlbl.getObject()))),"-fx-text-fill","Red");
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_aylbl.getObject()))),"-fx-text-fill","Blue");
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_azlbl.getObject()))),"-fx-text-fill","Green");
// window decoration height is the difference between window and scene height
_mainform.setWindowHeight(_irlbl.getTop()+_irlbl.getHeight()+_mainbutton.getTop()+(_mainform.getWindowHeight()-_mainform.getHeight()));
_mainform.setIcon(JFX.LoadImage(File.getDirAssets(),"wiiicon2.png").getObject());
// The timer fires every 60000 ms, which is one minute, and stays off until enabled elsewhere.
_apptimer.Initialize(ba,"Timer1",(long) (60000));
_apptimer.setEnabled(Common.False);
// Each context menu gets its own event prefix, so menu item events reach handlers named after that
// prefix.
_vibratorbutton.getContextMenu().Initialize(ba,"vibratorButton");
_mainbutton.getContextMenu().Initialize(ba,"MainButton");
_debuglabel.getContextMenu().Initialize(ba,"debuglabel");
_motionrecords.Initialize();
_accelhistory.Initialize();
_gyrohistory.Initialize();
_buttonrecords.Initialize();
_zvalues.Initialize();
_samplehistory.Initialize();
_jsystem.InitializeStatic("java.lang.System");
DateTime.setDateFormat("yyyy-MM-dd");
DateTime.setTimeFormat("HH:mm:ss.SSS");
DateTime.SetTimeZone(DateTime.getTimeZoneOffset());
_mainform.Show();
return "";
}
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
// Separators are removed before splitting at "@", so they are stripped from the device name as
// well as the address.
_t = _btaddress.replace("*","");
_t = _t.replace("-","");
_t = _t.replace(":","");
_t = _t.replace(" ","");
// input may be "address@devicename"
if (_t.contains("@")) { 
_i = _t.indexOf("@");
_a1 = _t.substring((int) (0),_i);
if (_t.length()>_i+1) { 
_name = _t.substring((int) (_i+1));};
 }else {
_a1 = _t;
_name = "";
 };
if (_name.length()>0 && Common.Not(_name.contains("Nintendo RVL"))) { 
// other devices: pin is the last two digits of the name, doubled
_cc = _name.substring((int) (_name.length()-2));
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
// Steps over i = 0, 2, …, 10, so the six two-character bytes of a 12-character address are each
// read once.
for (;_i <= limit20 ;_i = _i + step20 ) {
_a0 = BA.ObjectToString(_a1.charAt(_i));
_a0 = _a0+BA.ObjectToString(_a1.charAt((int) (_i+1)));
// The pin is built as literal text, a backslash and x before each byte, with the bytes prepended.
// For example, 001122334455 gives \x55\x44\x33\x22\x11\x00.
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
public static String  _axlbl_mouseclicked(NodeWrapper.MouseEventWrapper _ev) throws Exception{
double _fac = 0;
_fac = 0;
// Right-click sets the fine factor to 1.0, matching the tooltip set in _appstart.
if (_ev.getSecondaryButtonPressed()) { 
_activewiimote._invokecommand("setAccelerationFineFactor",new Object[]{(Object)(1.0)});
 };
return "";
}
public static String  _aylbl_mouseclicked(NodeWrapper.MouseEventWrapper _ev) throws Exception{
double _fac = 0;
_fac = 0;
// Right-click sets the fine factor to 0.0, matching the tooltip set in _appstart.
if (_ev.getSecondaryButtonPressed()) { 
_activewiimote._invokecommand("setAccelerationFineFactor",new Object[]{(Object)(0.0)});
 };
return "";
}
}
