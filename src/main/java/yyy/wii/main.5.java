package yyy.wii;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;

import b4j.example.cssutils;

import butt.droid.awtRobot.AWTRobot;

import javafx.application.Application;

public class main extends Application {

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
		long timeMs = 0L;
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
// A buttonIndex of zero or less is treated as a release throughout: black label and "Released"
// tooltip here, and an early return at the duplicate check further on.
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
// An empty name means nothing is held, so it goes straight to the cleanup branch at state 171.
if (buttonName.length()>0) { 
state = 11;
continue; }
state = 171;
continue;
case 11:
state = 12;
// Both the HOME+PLUS vibration and the HOME+MINUS beep use this 3000 ms duration.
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
// Arrow events take the key-repeat path, which always returns at state 46, so they never reach the
// combination mapping below. A non-arrow event arriving while an arrow is still held releases that
// arrow first.
if ((parent.matchesPattern(buttonName,"UP",(int) (0))) || (parent.matchesPattern(buttonName,"DOWN",(int) (0)) || (parent.matchesPattern(buttonName,"LEFT",(int) (0))) || (parent.matchesPattern(buttonName,"RIGHT",(int) (0))))) { 
state = 19;
continue; }
else if (parent.previousKeyCode>0) { 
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
// UP and DOWN repeat at most 100 times; LEFT and RIGHT raise the limit to 500.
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
parent.previousKeyCode = parent.keyCode;
iCount = (int) (0);
continue;
case 36:
state = 43;
// The loop ends once another event changes keyCode during a Sleep. An arrow release resets keyCode
// to 0 at state 46, which stops the repeat.
if (iCount<maxCount && (parent.keyCode>=37 && parent.keyCode<=40 && parent.previousKeyCode==parent.keyCode)) { 
state = 38;
continue; }
continue;
case 38:
state = 39;
parent.robot.RobotKeyPressByKeyCode(parent.keyCode);
// The press delay shrinks by 3 ms per repeat and bottoms out at 10 ms: 40 ms at iCount 0, 10 ms
// from iCount 10 on.
Common.Sleep(ba,this,(int) (Common.Max(10,40-iCount*3)));
state = 189;
return;
case 189:
state = 39;
;
case 39:
state = 42;
if (parent.keyCode>=37 && parent.keyCode<=40) { 
state = 41;
continue; }
continue;
case 41:
state = 42;
parent.robot.RobotKeyReleaseByKeyCode(parent.keyCode);
// The release gap goes 60 ms at iCount 0, 30 ms at 10, and reaches the 10 ms floor at 17.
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
// An arrow release lets go of the key the repeat loop last pressed, then clears it so no other
// path releases it again.
parent.robot.RobotKeyReleaseByKeyCode(parent.previousKeyCode);
Common.Sleep(ba,this,(int) (10));
state = 191;
return;
case 191:
state = 46;
parent.previousKeyCode = (int) (0);
if (true) break;

case 46:
state = 49;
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
// The same name arriving twice, or any release, stops here so a held combination fires only once.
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
if (buttonName.equals("PLUS")) { 
state = 57;
continue; }
if (buttonName.equals("MINUS")) { 
state = 65;
continue; }
// The exact "PLUS" and "MINUS" names are checked first, so these HOME combinations only match
// names that contain more than one token.
if (parent.containsButtonToken(buttonName,"HOME",(int) (1)) && parent.containsButtonToken(buttonName,"PLUS",(int) (1))) { 
state = 73;
continue; }
if (parent.containsButtonToken(buttonName,"HOME",(int) (1)) && parent.containsButtonToken(buttonName,"MINUS",(int) (1))) { 
state = 75;
continue; }
// B, or zR together with zL, enters the mode-toggle section below.
if ((parent.containsButtonToken(buttonName,"B",(int) (0))) || ( (parent.containsButtonToken(buttonName,"zR",(int) (0)) && (parent.containsButtonToken(buttonName,"zL",(int) (0)))))) { 
state = 77;
continue; }
continue;
case 57:
state = 58;
// Doubling starts from 0, so volume stays 0 until it is set to a nonzero value. Halving truncates,
// so 1 becomes 0.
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
parent.activeWiimote.invokeCommand("setSoundVolume",new Object[]{parent.volume});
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
parent.activeWiimote.invokeCommand("setSoundVolume",new Object[]{parent.volume});
continue;
case 71:
state = 129;
if (true) break;

case 73:
state = 129;
parent.activeWiimote.invokeCommand("vibrateForTime",new Object[]{timeMs});
continue;
case 75:
state = 129;
parent.activeWiimote.playBeep(timeMs);
continue;
case 77:
state = 78;
if (true) break;

case 78:
state = 81;
if (parent.containsButtonToken(buttonName,"PLUS",(int) (0))) { 
state = 80;
continue; }
continue;
case 80:
state = 81;
parent.plusPressed = true;
parent.plusReleased = false;
continue;
case 81:
state = 84;
if (parent.containsButtonToken(buttonName,"MINUS",(int) (0))) { 
state = 83;
continue; }
continue;
case 83:
state = 84;
parent.plusPressed = false;
continue;
case 84:
state = 87;
// HOME toggles only while plusPressed is set, and the PLUS check just above runs first, so
// "HOME+PLUS" inside this section toggles.
if (parent.containsButtonToken(buttonName,"HOME",(int) (0)) && parent.plusPressed) { 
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
if (((parent.containsButtonToken(buttonName,"1",(int) (1)) && parent.containsButtonToken(buttonName,"2",(int) (1))) || (parent.containsButtonToken(buttonName,"x",(int) (0))) || (parent.containsButtonToken(buttonName,"y",(int) (0)))) && parent.plusPressed) { 
state = 89;
continue; }
continue;
case 89:
state = 90;
// The mode flips first, then an explicit y forces it on and an explicit x forces it off.
parent.stickYMode = Common.Not(parent.stickYMode);
if (true) break;

case 90:
state = 95;
if (parent.containsButtonToken(buttonName,"y",(int) (0))) { 
state = 92;
continue; }
continue;
case 92:
state = 95;
parent.stickYMode = true;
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
parent.stickYMode = false;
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
// C+Z or zR+zL flips plusReleased, then y forces it true and x forces it false. That decides which
// label turns red.
parent.plusReleased = Common.Not(parent.plusReleased);
;
case 105:
state = 110;
if (parent.containsButtonToken(buttonName,"y",(int) (0))) { 
state = 107;
continue; }
continue;
case 107:
state = 110;
parent.plusReleased = true;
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
parent.plusReleased = false;
;
case 116:
state = 117;
;
case 117:
state = 122;
if (parent.plusReleased) { 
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
if (parent.plusPressed && parent.plusReleased==false) { 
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
// Mouse and Enter mapping only runs once one of the two modes is active. Otherwise the
// acceleration controls apply.
if (parent.plusPressed || parent.plusReleased) { 
state = 131;
continue; }
state = 150;
continue;
case 131:
state = 132;
if (true) break;

case 132:
state = 135;
if ((parent.plusPressed && buttonName.contains("1")) || (parent.plusReleased && (buttonName.equalsIgnoreCase("C") || buttonName.equalsIgnoreCase("y")))) { 
state = 134;
continue; }
continue;
case 134:
state = 135;
// Button 1 is clicked, held for 50 ms and released. The state stays 1, which blocks the Enter
// branch until the empty-name cleanup.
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
// Button 2 is pressed and held. The state check stops a second press until the cleanup releases
// it.
if (parent.mouseButtonState!=2 && (buttonName.contains("2") || (parent.plusReleased && (buttonName.equalsIgnoreCase("Z") || buttonName.equalsIgnoreCase("x"))))) { 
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
if (parent.mouseButtonState!=1 && (parent.matchesPattern(buttonName,"A",(int) (0)) || (parent.plusReleased && (buttonName.equalsIgnoreCase("Z") || buttonName.equalsIgnoreCase("zR"))))) { 
state = 143;
continue; }
continue;
case 143:
state = 144;
if (true) break;

case 144:
state = 147;
// keyCode 13 marks that Enter was already sent, so a repeated trigger does nothing until keyCode
// is cleared.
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
// Both orderings of the A and B combination enable acceleration on the controller.
if (buttonName.equalsIgnoreCase("B+A") || buttonName.equalsIgnoreCase("A+B")) { 
state = 153;
continue; }
if (parent.accelRecording) { 
state = 155;
continue; }
continue;
case 153:
state = 168;
parent.activeWiimote.invokeCommand("setAccelerationEnabled",new Object[]{true});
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
parent.channelBEnabled = Common.Not(parent.channelBEnabled);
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
// With all buttons up, held mouse buttons and keys are released only while plusPressed is set.
// lastCommand is cleared either way, so the next press is not taken as a duplicate.
if (parent.plusPressed) { 
state = 174;
continue; }
continue;
case 174:
state = 175;
if (true) break;

case 175:
state = 178;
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
// Any exception thrown inside the handler ends up here and is logged instead of propagating.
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
	// A catchState of 0 means no handler is active, so the exception is rethrown to the caller.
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
	public static JFX jfx;
    public static ButtonWrapper _mainbutton;
   
    public static wiihid activeWiimote;     // current Wiimote object
    public static LabelWrapper _buttonlbl; // used to display button pressed/ unpressed
    public static ButtonWrapper _nunchukbutton;

    public static boolean accelRecording = false;
    public static boolean accelerationEnabled = false; // toggled by the B button
    public static boolean channelBEnabled = false;
	 
	 public static AWTRobot robot;
	 public static boolean plusPressed = false;
	 
	 public static boolean plusReleased = false;
	 
	 public static int mouseButtonState = 0; // 0 = no mouse button held, 1 = button 1 held, 2 = button 2 held
	 public static int keyCode=0;
	 public static int previousKeyCode=0;
	 public static boolean stickYMode = false; 
	 public static boolean homeToggle;
	 public static int volume=0;
	 /**
	  * Starts as null. equals(null) returns false, so the first press is never taken as a
	  * duplicate.
	  */
	 public static String lastCommand;
	
	 public static cssutils cssHelper;
}
