package yyy.wii;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;

import java.util.Arrays;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;

public class main extends Application {
    public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);
    public static ButtonWrapper _mainbutton;
    public static wiihid activeWiimote;
    public static TextInputControlWrapper.TextAreaWrapper _statustextarea;
    public static ButtonWrapper _nunchukbutton;
    public static ButtonWrapper _wiimotionplusbutton;
    public static boolean extensionSwitchPending;
    public static int ncMode; /* 0 no extension, 1 Nunchuk, 2 Classic Controller */
    public static LabelWrapper _batterylabel;
    public static LabelWrapper _led1label;
    public static LabelWrapper _led2label;
    public static LabelWrapper _led3label;
    public static LabelWrapper _led4label;
    public static boolean nunchukEnabled;
    public static boolean nunchukShown;
    public static cssutils cssHelper;

    public static String _azlbl_mouseclicked (NodeWrapper.MouseEventWrapper eventData1) throws Exception{
double y = 0;
if (eventData1.getSecondaryButtonPressed() ) {
activeWiimote.invokeCommand("setAccelerationFineFactor",new Object[] {-1.0});
}
     return "";}
public static String  _batterylabel_mouseclicked (NodeWrapper.MouseEventWrapper eventData) throws Exception{
if (activeWiimote.initialized) {
// Empty text means only the reported flags can select the Classic Controller mode.
activeWiimote.invokeCommand("checkdevicestatus",new Object[] {false});
refreshIndicators("");}
 return "";}
public static String  _bluetoothlbl_mouseclicked (NodeWrapper.MouseEventWrapper eventData) throws Exception{
return "";
}
public static String  _bttextfield_action() throws Exception{
return "";
}
public static String  _bttextfield_mouseclicked (NodeWrapper.MouseEventWrapper eventData) throws Exception{
try{
// Either a middle click or a double click takes the address from the status text area.
if  (eventData.getMiddleButtonPressed() || eventData.getClickCount()>1)  {
extractBtAddress(_statustextarea.getText());
}
}catch (Exception e) { ba.setLastException(e);
 Common.LogImpl("21769480",BA.ObjectToString(Common.LastException(ba)),0);} 
return "";
}
public static String  _buttonlbl_action() throws Exception{
Object m = null;
int i;
try{
  MenuItemWrapper.ConcreteMenuItemWrapper mit = new MenuItemWrapper.ConcreteMenuItemWrapper();
  mit = (MenuItemWrapper.ConcreteMenuItemWrapper)AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.ConcreteMenuItemWrapper(), ((MenuItem)Common.Sender(ba)));
   int mitData = 0;
// Enable and Disable only set the flag; Show and Hide also apply visibility at once. Text that
// matches none of the prefixes changes nothing.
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
// Both conditions are required: a double click made with the middle button.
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
public static String  refreshIndicators (String text) throws Exception{
String status="";
int upperbattery = 0,  lowerbattery = 0,param3 = 0;
String data = "";
byte n = 0;
int o = 0,batterylevel = 0,shift = 0;
try{
data = BA.ObjectToString((activeWiimote.getRemoteValue("batterylevel")));
if (Common.IsNumber(data)) {
// Above 20 percent is green, 20 or below is red; a non-numeric level leaves the label unchanged.
if (((float)(Double.parseDouble(data)))>20) { cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_batterylabel.getObject())),"-fx-background-color","DarkGreen");}
else {cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_batterylabel.getObject())),"-fx-background-color","Red");
}
_batterylabel.setText("Batt.: " +data+ "%") ;}

// LED and extension status bits
n = (byte)(BA.ObjectToNumber(activeWiimote.getRemoteValue("ledetcstatus")));
// A zero status skips every LED and extension update, so the labels and ncMode keep their previous
// state.
if ((n)!=(0)) {
shift = n;;

// The status is narrowed to a signed byte, so values above 127 come back negative; adding 256
// restores the unsigned bit pattern, e.g. -16 becomes 240, which sets bits 16, 32, 64 and 128 and
// lights all four LEDs.
if ((shift)<(0)) { shift = 256 + shift;}
boolean ccPresent=false;
boolean ncPresent=false;
// Presence flags are read only while connected; otherwise both stay false and ncMode falls to 0
// unless the text matches.
if (activeWiimote.connected) {
if (activeWiimote.getRemoteValue("ccpresent")!= null) { 
ccPresent = BA.ObjectToBoolean(activeWiimote.getRemoteValue("ccpresent")) ; }
if (activeWiimote.getRemoteValue("ncpresent")!= null) {
ncPresent = BA.ObjectToBoolean(activeWiimote.getRemoteValue("ncpresent")); }
}
// A Classic Controller takes precedence over a Nunchuk; without the flag, the caller's text must
// contain both "->CLASSIC" and "CONTROLLER" to select it.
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
// pending switch is cleared once and the mode is reset to 0.
if (Common.Bit.And(shift,2)>0 && ncMode>0) {
cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_nunchukbutton.getObject())), "-fx-text-fill", "Blue");
} else {
cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_nunchukbutton.getObject())), "-fx-text-fill", "Black");
if (extensionSwitchPending) {
extensionSwitchPending = false;
setExtensionMode(0);}
}			
if (Common.Bit.And(shift,8)>0) {
cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_mainbutton.getObject())), "-fx-background-color", "YellowGreen");
} else {cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_mainbutton.getObject())), "-fx-background-color", "lightgray");
}
// Bits 16, 32, 64 and 128 map to LED labels 1 to 4 in that order.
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

// Runs whether or not the status byte was zero.
if (BA.ObjectToBoolean(activeWiimote.getRemoteValue("wmppresent"))) {	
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
 * With param 0, matching ignores case and "+" also separates tokens, so "a+b" checks "A" and "B".
 */
public static boolean  matchesPattern(String string, String patternString, int param) throws Exception{
String temp;
String StrArray[];
int checkindex = 0,tempIndex = 0,i;
boolean allpass = false;
try {
if (string.length()<=0 || patternString.length()<=0) {return false;}
String patternuppercase,stringuppercase,substring;
stringuppercase = string;
patternuppercase = patternString;
if (param==0) {
stringuppercase = string.toUpperCase(Common.stringLocale);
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
// Once allpass is false, the && stops later tokens from being checked.
allpass = allpass && containsButtonToken(stringuppercase, StrArray[start],param);
start = start + step;
}
}
else {allpass = containsButtonToken(stringuppercase,patternuppercase,param);}
	
return allpass;
}
catch (Exception e) {
			ba.setLastException(e);
   Common.LogImpl("25701655","checkbutton:" + string + " "+patternString + " [Error]:"+BA.ObjectToString(Common.LastException(ba)),0);}
	
return false;
}
public static void  checkMouse(double x, double y, double scroll) throws Exception{
new ResumableSub_checkmouse(null,x, y, scroll).resume(ba, null);
}
}
