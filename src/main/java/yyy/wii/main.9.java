package yyy.wii;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.Shell;

import butt.droid.awtRobot.AWTRobot;

import javafx.application.Application;
import javafx.scene.control.MenuItem;

public class main extends Application {
	
	public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);
	public static B4XViewWrapper.XUI xui;
	public static int connectMode;
	//plotting
	public static B4XCanvas canvas;
	public static ButtonWrapper _plotbutton;
	public static float plotScale;
	public static double canvasWidth;
	public static double canvasHeight;
	public static double[] accelHistoryX;
	public static double[] accelHistoryY;
	public static double lastAccelX;
	public static double lastAccelY;
	public static double plotStep;
	public static String _main_tbfolder;
	public static boolean accelerationEnabled;
	public static boolean channelBEnabled;
	public static AWTRobot robot;
	public static vkeyboard onScreenKeyboard;
	public static boolean useVkeyboardClass;
	public static boolean plusPressed; //florence already started
	//plotting
	public static boolean plotRunning; //for recording
	public static List motionRecords;
	public static List buttonRecords;
	public static List zValues;

	/**
	 * Shows or hides an on-screen keyboard, by class or by platform. Each case is one step, and
	 * each Sleep returns out of resume, which continues later at the stored state.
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
						// useVkeyboardClass takes precedence over connectMode. Modes other than 1
						// and 2 take the macOS path.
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
						if (Common.Not(onScreenKeyboard._isinitialized)) {
							state = 9;
						}
						break;
					case 9:
						state = 12;
						onScreenKeyboard._initialize(ba);
						break;
					case 12:
						state = 43;
						onScreenKeyboard._setvisible(_enabled);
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
						robot.RobotSpecialKeyPress("control");
						robot.RobotSpecialKeyPress("windows");
						robot.RobotKeyPress("O");
						Common.Sleep(ba, this, 100);
						// The keys stay held through the 100 ms sleep, and state 47 releases them
						// on resume. This chord is sent whether the keyboard is being shown or
						// hidden.
						state = 47;
						return;
					case 19:
						state = 20;
						break;
					case 20:
						state = 25;
						if (Common.Not(onScreenKeyboard._isinitialized)) {
							state = 22;
						}
						break;
					case 22:
						state = 25;
						onScreenKeyboard._initialize(ba);
						break;
					case 25:
						state = 26;
						onScreenKeyboard._setvisible(_enabled);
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
						// florence is launched at most once per run. plusPressed stays true, and
						// disabling does nothing on this path.
						if (_enabled && Common.Not(plusPressed)) {
							state = 31;
						}
						break;
					case 31:
						state = 32;
						robot.SystemRunCommand("florence");
						plusPressed = true;
						break;
					case 32:
						state = 43;
						break;
					case 34:
						state = 35;
						break;
					case 35:
						state = 42;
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
						// Resumes at 48, which releases the keys and sets up the shell and script
						// name that states 38 to 41 rely on.
						state = 48;
						return;
					case 38:
						state = 41;
						if (Common.Not(File.Exists(_main_tbfolder, _vkbfn))) {
							state = 40;
						}
						break;
					case 40:
						state = 41;
						File.CopyAsync(ba, File.getDirAssets(), _vkbfn, _main_tbfolder, _vkbfn);
						break;
					case 41:
						state = 42;
						_shl2.Initialize("shl2", "bash", Common.ArrayToList(new Object[]{"osascript " + _vkbfn}));
						_shl2.setWorkingDirectory(_main_tbfolder);
						_result = new Shell.ShellSyncResult();
						// Blocks for at most 2000 ms.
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
					// With no catch target the error propagates. Otherwise it jumps to state 45,
					// which logs it and finishes.
					if (catchState == 0)
						throw e;
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	public static boolean drawAccelTrace(double[] xyz, int radio) throws Exception {
		try {
			float[] v = new float[3];
	        for (int i = 0; i <= 2; i++)
	            v[i] = (float)(canvasHeight / 2.0 - xyz[i] * canvasHeight / plotScale / 2.0);

	        if (radio == 1 && accelerationEnabled) {
	            float nextX = (float)(lastAccelX + plotStep);
	            // accelHistoryX holds the previous y of each axis, so each segment joins the last
	            // point to the new one. It needs three entries.
	            canvas.DrawLine((float)lastAccelX, (float)accelHistoryX[0], nextX, v[0], xui.Color_Red, 1.0F);
	            canvas.DrawLine((float)lastAccelX, (float)accelHistoryX[1], nextX, v[1], xui.Color_Green, 1.0F);
	            canvas.DrawLine((float)lastAccelX, (float)accelHistoryX[2], nextX, v[2], xui.Color_Blue, 1.0F);

	            for (int i = 0; i <= 2; i++) accelHistoryX[i] = v[i];
	            lastAccelX = nextX;
	        }

	        if (radio == 2 && channelBEnabled) {
	            float nextY = (float)(lastAccelY + plotStep);
	            canvas.DrawLine((float)lastAccelY, (float)accelHistoryY[0], nextY, v[0], xui.Color_Magenta, 1.0F);
	            canvas.DrawLine((float)lastAccelY, (float)accelHistoryY[1], nextY, v[1], xui.Color_Yellow, 1.0F);
	            canvas.DrawLine((float)lastAccelY, (float)accelHistoryY[2], nextY, v[2], xui.Color_Cyan, 1.0F);

	            for (int i = 0; i <= 2; i++) accelHistoryY[i] = v[i];
	            lastAccelY = nextY;
	        }

	        // Both traces are compared with the width, and whichever crosses first triggers
	        // applyScale at the current scale.
	        if (lastAccelX >= canvasWidth || lastAccelY >= canvasWidth) {
	            applyScale((int) plotScale);
	        }

	        return true;

	    } catch (Exception e) {
	        // Errors are not rethrown. The caller sees false, and the exception is stored on ba.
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
	public static String _plotbutton_action() throws Exception{
	 try
		 {
		     // Common.Sender must be a MenuItem. Any other sender throws here and is caught below.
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
		       // Cycles from 1 to 5, and stepping past 5 wraps back to 1.
		       plotScale+=1f;
		       if(plotScale > 5f)
		       {
		          plotScale=1f;
		       }
		       // The cast truncates, so fractional scales reach applyScale rounded down: 1.5 gives
		       // 1 and 0.5 gives 0.
		       applyScale((int)plotScale);
		       return "";
		    }
		    else if (Lps.startsWith("_Decrease"))
		    {
		       // Steps down by half, never below 0.5.
		       plotScale-=.5f;
		       if(plotScale < .5f)
		       {
		          plotScale=.5f;
		       }
		       applyScale((int)plotScale);
		       return "";
		    }
		    else if (Lps.startsWith("_Record"))
		    {
		       _plotbutton.setTag(1); //record
		    }
		    else if (Lps.startsWith("_Pause"))
		    {
		        plotRunning = false;
		        _plotbutton.setText("Resume");
		    	_plotbutton.setTag(4); //Pause
		        return "";
		    }
		    else if (Lps.startsWith("_Resume"))
		    {
		       // Resume only restarts if something has been recorded. Otherwise it falls back to
		       // the record tag.
		       if(motionRecords.getSize() > 0 || buttonRecords.getSize() > 0 || zValues.getSize() > 0)
		       {
		       	plotRunning = true;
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
		        plotRunning = false;
		        _plotbutton.setText("Save");
		        _plotbutton.setTag(5); //Save
		        return "";
		    }
		    else if (Lps.startsWith("_Save"))
		    {
		        plotRunning = false;
		        _plotbutton.setText("Save");
		        _plotbutton.setTag(5); //Save
		    }
		    else if (Lps.startsWith("_Hide"))
		    {
		        plotRunning = false;
		        _plotbutton.setText("Plot");
		        _plotbutton.setTag(-1);
		    }
		    // Only Plot, Record, Save, Hide and unmatched texts reach here, because the other
		    // branches return early.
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
public static class ResumableSub_PlotButton_Click extends BA.ResumableSub {
	public ResumableSub_PlotButton_Click(main parent) {
		this.parent = parent;
	}
	main parent;
	Object _sf = null;
	int _response1 = 0;
	boolean _rbool = false;
}
}
