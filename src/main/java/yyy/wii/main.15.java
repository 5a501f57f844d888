package yyy.wii;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;

import b4j.example.cssutils;

import de.rwblinn.dialogsX.dialogsx;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;

public class main extends Application {
    public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);
	public static boolean formShown;
	public static LabelWrapper _speedlabel;
	public static LabelWrapper _angleslabel;
	public static cssutils cssHelper;
	public static ButtonWrapper _nunchukbutton;
	public static ButtonWrapper _wiimotionplusbutton;
	public static boolean extensionSwitchPending = false;
	public static int ncMode = 0;
	public static LabelWrapper _ncacceleration;
	public static LabelWrapper _ncjoystick;
	public static wiihid activeWiimote;
	public static dialogsx dialogs;
	public static ButtonWrapper _vibratorbutton;
	public static LabelWrapper _ncaxlbl;
	public static LabelWrapper _ncaylbl;
	public static LabelWrapper _ncazlbl;
	public static String soundFileName;
	public static long vibrationDuration;
	public static LabelWrapper _ccjoystick;

	
	/**
	 * Polls the device status on every tick, but only once the Wiimote is initialized. Errors are
	 * logged and never rethrown.
	 */
	public static String _timer1_tick() throws Exception{
try {
		if (activeWiimote.initialized) {
			activeWiimote.invokeCommand("checkdevicestatus", new Object[] {(Object)(false)});
		}
} catch (Exception e) {
			ba.setLastException(e);Common.LogImpl("265540","timer1: " + BA.ObjectToString(Common.LastException(ba)),0);
		};
		return "";
	}
	/**
	 * Syncs button colours and label visibility with the Wiimote's extension flags. The order
	 * matters: the final block derives the detail labels from _ncacceleration's visibility, so it
	 * must run last.
	 */
	public static String refreshControlVisibility() throws Exception{
try {		
		// formShown holds the Wii MotionPlus enabled flag here.
		formShown = BA.ObjectToBoolean(activeWiimote.invokeCommand("getwiiMotionPlusEnabled",Common.Null));
		if (formShown) {
			_speedlabel.setVisible(true);
			_angleslabel.setVisible(true);
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_wiimotionplusbutton.getObject())), "-fx-background-color", "YellowGreen");
		}
		else {
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_wiimotionplusbutton.getObject())), "-fx-background-color", "Cornsilk");
		}
		//check nunchuk status
		extensionSwitchPending = BA.ObjectToBoolean(activeWiimote.invokeCommand("getnunchukEnabled",Common.Null));
		if (extensionSwitchPending) {
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_nunchukbutton.getObject())), "-fx-background-color", "YellowGreen");
			_ncacceleration.setVisible(true);
			_ncjoystick.setVisible(true);
		}
		else {
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_nunchukbutton.getObject())), "-fx-background-color", "Cornsilk");
			// With the Nunchuk off, labels already showing readings ("ax=", "X=") stay visible
			// rather than being hidden.
			if (Common.Not(_ncaxlbl.getText().contains("ax="))) {
				_ncacceleration.setVisible(false);
			}
			if (Common.Not(_ncjoystick.getText().contains("X="))) {
				_ncjoystick.setVisible(false);
			}
		}
		// Only modes 1 and 2 change the caption. Any other mode keeps the old text and hides the
		// ax/ay/az and _ccjoystick labels below.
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
		// This overrides the _ncjoystick visibility set above, so it always follows
		// _ncacceleration.
		_ncjoystick.setVisible(_ncacceleration.getVisible());
} catch (Exception e) {
			ba.setLastException(e);Common.LogImpl("22621475",BA.ObjectToString(Common.LastException(ba)),0);
		}
		return "";
	}
	/**
	 * Marks an LED label as on (blue fill, white text) or off (white fill, black text).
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
	 * The menu item's text prefix picks the action and sets the button caption, so later button
	 * clicks repeat that action. If the sender is not a MenuItem, the cast fails and the error is
	 * only logged.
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
				activeWiimote.invokeCommand("vibrateForTime", new Object[] {(Object)(vibrationDuration)});
			}
		}
		else if (m.getText().startsWith("_Beep")) {
			_vibratorbutton.setText("Beep");
			if (activeWiimote.initialized==true) {
				activeWiimote.playBeep(vibrationDuration);
			}
		}
		else if (m.getText().startsWith("_Play")) {
			_vibratorbutton.setText("Play");
			if (activeWiimote.initialized==true) {
				activeWiimote.playWaveFile(Common.File.getDirApp(),soundFileName);
			}
		}
		else if (m.getText().startsWith("_Set")) {
			// The dialog default is 3000 ms. A result of zero or less keeps the previous duration.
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
	 * Runs the action named on the button, then advances the caption Vibrate → Beep → Play →
	 * Vibrate. The caption advances even when the Wiimote is not initialized. Unlike the menu
	 * handler, exceptions propagate from here.
	 */
	public static String _vibratorbutton_click() throws Exception{
		long howMuch = 0;
		howMuch = vibrationDuration;
		if (_vibratorbutton.getText().startsWith("Vibrate")) {
			if (activeWiimote.initialized==true) {
				activeWiimote.invokeCommand("vibrateForTime", new Object[] {(Object)(howMuch)});
			}
			_vibratorbutton.setText("Beep");
		}
		else if (_vibratorbutton.getText().startsWith("Beep")) {
			if (activeWiimote.initialized==true) {
				activeWiimote.playBeep(howMuch);
			}
			_vibratorbutton.setText("Play");
		}
		else if (_vibratorbutton.getText().startsWith("Play")) {
			if (activeWiimote.initialized==true) {
				//play file
				activeWiimote.playWaveFile(Common.File.getDirApp(),soundFileName);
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
}
