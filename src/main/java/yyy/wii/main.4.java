package yyy.wii;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import butt.droid.awtRobot.AWTRobot;

import javafx.application.Application;

public class main extends Application {

	public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);
	public static AWTRobot plusPressed;
	public static double mouseSpeedX;
	public static double mouseSpeedY;

	
	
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
					// Three bands per axis: at least 0.4 scales with the stick, 0.2 up to 0.4
					// gives a fixed one-pixel step, and below 0.2 is a dead zone with speed 0.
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
					// Subtracts 0.15 toward zero, then scales by 20. For example, 0.5 gives
					// (0.5-0.15)*20 = 7, and -0.4 gives -5.
					parent.mouseSpeedX = ((inputX-(0.14999999999999999*inputX/(double)Common.Abs(inputX)))* 20);
					break;
				case 5:
					
					state = 8;
					// Only the sign is kept, so the speed is +1 or -1.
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
					// Moves only outside the dead zone and when one speed is at least 1, so the
					// int cast below gives a step of at least one pixel.
					if ((Common.Abs(inputX) >= 0.20000000000000001 || Common.Abs(inputY) >= 0.20000000000000001) && (Common.Abs(parent.mouseSpeedX) >= 1 || Common.Abs(parent.mouseSpeedY) >= 1)) { 
						state = 17;
					}
					break;
				case 17:
					// move the pointer, then wait less the faster it moves
					state = 18;
					parent.plusPressed.RobotMouseMoveBy((int) (parent.mouseSpeedX),(int) (parent.mouseSpeedY));
					// The wait is 600 minus the squared speeds, but never below 30 ms. For
					// example, speeds 7 and 0 wait 551 ms.
					Common.Sleep(ba, this, (int) Common.Max(30,600-(Common.Abs(parent.mouseSpeedX*parent.mouseSpeedX)+Common.Abs(parent.mouseSpeedY*parent.mouseSpeedY))));
					// After the sleep, state 30 picks up and jumps to 18.
					state = 30;
					return;
				case 18:
					state = 23;
					if (Common.Abs(parent.mouseSpeedX) >= 2) { 
						state = 20;
					}
					break;
				case 20:
					
					state = 23;
					// Any speed of 2 or more keeps its sign and is set to exactly 2.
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

				case 30:
					state = 18;
					continue;
				}
			}
		}
	}

	// Checks whether buttonName is one of the '+'-separated tokens in input; case-insensitive when debugCount is 0.
	public static boolean containsButtonToken(String input, String buttonName, int debugCount)throws Exception{
		String tmpButtonName = "";
		String tmpInput = "";
		int lenButtonTest = 0;
		try {

			// A null argument throws here, so it is logged and returns false like an empty one.
			if (input.length()<=0 || buttonName.length()<=0) {
				return false;
			}

			tmpInput=input;
			tmpButtonName=buttonName;

			if (debugCount == 0){
				tmpInput = input.toUpperCase(Common.stringLocale);
				tmpButtonName = buttonName.toUpperCase(Common.stringLocale);
			}

			lenButtonTest=0;

			// The whole-input match ignores case even when debugCount is not 0. The other checks
			// match a full token, so "A+B" contains "B" but "AB+C" does not contain "B".
			if (tmpInput.trim().equalsIgnoreCase(tmpButtonName) || tmpInput.contains("+" +tmpButtonName + "+") || tmpInput.startsWith(tmpButtonName + "+")) {
				return true;
			}

			if (tmpInput.endsWith("+" + tmpButtonName)) {
				return true;
			}

			return false;

		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("25636110", "checkonebutton:" + input + " " + buttonName + " [Error]:" + BA.ObjectToString(Common.LastException(ba)), 0);
			return false;}

	}
	public static void checkWiiButtons(String buttonName, int debugCount) throws Exception{
		new ResumableSub_checkwiibuttons(null,buttonName,debugCount).resume(ba, null);
	}
	public static class ResumableSub_checkwiibuttons extends BA.ResumableSub {
		public ResumableSub_checkwiibuttons(yyy.wii.main parent,String buttonName, int debugCount) {
			this.parent = parent;
			this.buttonName = buttonName;
			this.debugCount = debugCount;
		}
		yyy.wii.main parent;
		String buttonName;
		int debugCount;

		long _timems = 0;
		int _maxcount = 0;
		int _icount = 0;
	}

}
