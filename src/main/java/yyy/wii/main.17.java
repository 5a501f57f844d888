package yyy.wii;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;

import javafx.application.Application;

public class main extends Application{
//global objects
    public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);

    public static Form formShown;

    public static ButtonWrapper _mainbutton;

    public static wiihid activeWiimote;

    public static LabelWrapper _irlbl;

    public static boolean filteredSamples;

    public static LabelWrapper _angleslabel;

    public static boolean extensionSwitchPending;

    public static boolean infraredEnabled;

    public static LabelWrapper _ncacceleration;

public static String  _wiimotionplusbutton_mouseclicked(NodeWrapper.MouseEventWrapper e) throws Exception{
try { 
// Primary toggles, middle forces on, secondary forces off. Any other button keeps the flag but
// still resends it.
if (e.getPrimaryButtonPressed()) { 
filteredSamples = Common.Not(filteredSamples);
 }else if(e.getMiddleButtonPressed()) { 
filteredSamples = Common.True;
 }else if(e.getSecondaryButtonPressed()) { 
filteredSamples = Common.False;
 };
activeWiimote.InvokeCommand("setWiiMotionPlusEnabled",new Object[]{(Object)(filteredSamples)});
_refreshcontrolvisibility();
// When the motion-plus flag ends up off and infrared is wanted, the infrared camera enable is sent
// again.
if (Common.Not(filteredSamples) && infraredEnabled) { 
activeWiimote.InvokeCommand("setInfraredCameraEnabled",new Object[]{(Object)(Common.True)});
 };
 // Fit the window to the lowest visible control, adding the window decoration height
if (filteredSamples) { 
// Example: label top 200, height 30, button top 10, window 340 against form 300 gives 200+30+10+40
// = 280. The button's top offset is reused as bottom padding.
formShown.setWindowHeight(_angleslabel.getTop()+_angleslabel.getHeight()+_mainbutton.getTop()+(formShown.getWindowHeight()-formShown.getHeight()));
 }else if(extensionSwitchPending) { 
formShown.setWindowHeight(_ncacceleration.getTop()+_ncacceleration.getHeight()+_mainbutton.getTop()+(formShown.getWindowHeight()-formShown.getHeight()));
 }else {
formShown.setWindowHeight(_irlbl.getTop()+_irlbl.getHeight()+_mainbutton.getTop()-3.0+(formShown.getWindowHeight()-formShown.getHeight()));
 };
 } 
 catch (Exception ex) {
// Failures are only logged; the handler always returns "".
ba.setLastException(ex);
Common.LogImpl("22555928",BA.ObjectToString(Common.LastException(ba)),0);
 };
return "";
}
}
