package yyy.wii;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.image.Image;

public class main extends Application {
	public static B4XViewWrapper.XUI xui;
	public static TextInputControlWrapper.TextAreaWrapper _textarea1;
	public static LabelWrapper _axlbl;
	public static LabelWrapper _aylbl;
	public static LabelWrapper _azlbl;
	public static ButtonWrapper _plotbutton;
	public static boolean accelRecording;
	public static float ncWindowSize;
	public static float duration;
	public static B4XViewWrapper _pane1;
	public static boolean accelerationOn;
	public static boolean autoScaleY;
	public static int debugLevel;
	public static ImageViewWrapper _imageview1;
	public static boolean channelAEnabled;
	public static boolean channelBEnabled;
	public static LabelWrapper _ncaxlbl;
	public static LabelWrapper _ncaylbl;
	public static LabelWrapper _ncazlbl;
	public static B4XViewWrapper.B4XBitmapWrapper smoothedSamples;
	public static long nanoTime;
	public static String startStamp;
	public static boolean recording;
	public static List motionRecords;
	public static List accelHistory;
	public static List gyroHistory;
	public static List buttonRecords;
	public static List zValues;
	public static List sampleHistory;
	public static cssutils cssHelper;

	// The plot button's tag selects its current mode: plot, record, pause/stop, resume, save or reset.
	public static class ResumableSub_PlotButton_Click extends BA.ResumableSub {
		yyy.wii.main parent;
		Object _sf = null;
		int _response1 = 0;
		boolean _rbool = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			// Each pass runs one state and sets the next. A return either ends the click or
			// suspends until WaitFor calls resume again with the awaited result.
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
							// From here on, any exception jumps to state 45, which logs it and
							// ends the click instead of throwing.
							catchState = 45;
							state = 3;
							break;
						case 3:
							state = 4;
							catchState = 45;
							// Hidden on every click. Only the tag -1 path with a negative
							// debugLevel shows it again.
							parent._imageview1.setVisible(false);
							break;
						case 4:
							state = 43;
							// A tag matching none of these values goes straight to 43, so only the
							// channel flags are refreshed.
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
							parent.accelRecording = true;
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._plotbutton.getObject()), "-fx-background-color", "YellowGreen");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._axlbl.getObject()), "-fx-text-fill", "Red");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._aylbl.getObject()), "-fx-text-fill", "Blue");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._azlbl.getObject()), "-fx-text-fill", "Green");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._ncaxlbl.getObject()), "-fx-text-fill", "Magenta");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._ncaylbl.getObject()), "-fx-text-fill", "Cyan");
							parent.cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._ncazlbl.getObject()), "-fx-text-fill", "Yellow");
							// The float is truncated toward zero, e.g. 12.7 becomes 12.
							parent.applyWindowSize((int) (parent.ncWindowSize));
							break;
						case 7:
							state = 10;
							// Duration and the IR pane are applied only when auto-scale or
							// acceleration is on.
							if (parent.autoScaleY || parent.accelerationOn) {
								state = 9;
							}
							break;
						case 9:
							state = 10;
							parent.applyDuration(parent.duration);
							parent.showIrPane(true);
							break;
						case 10:
							state = 43;
							parent._plotbutton.setText("Record");
							parent._plotbutton.setTag(1);
							break;
						case 12:
							state = 43;
							parent.nanoTime = parent.getNanoTime();
							// Recording stays off while the lists are emptied and the start stamp
							// is taken. It is switched on only after all of them are ready.
							parent.recording = false;
							parent.motionRecords.Initialize();
							parent.accelHistory.Initialize();
							parent.gyroHistory.Initialize();
							parent.buttonRecords.Initialize();
							parent.zValues.Initialize();
							parent.sampleHistory.Initialize();
							parent.startStamp = BA.ObjectToString(DateTime.Date(DateTime.getNow())) + " " + BA.ObjectToString(DateTime.Time(DateTime.getNow()));
							parent.recording = true;
							parent._plotbutton.setText("Pause/Stop");
							parent._plotbutton.setTag(2);
							break;
						case 14:
							state = 15;
							// Recording is paused before the dialog opens, so nothing is added
							// while waiting for the answer.
							parent.recording = false;
							// Positive is "Stop", cancel is "Continue", negative is "Pause". Stop
							// leads to Save (tag 5), Pause leads to Resume (tag 4). Continue, or
							// any other close, restarts recording with tag 2.
							_sf = parent.xui.Msgbox2Async(ba, "Pause or Stop Data Recording", "Action on Data Recording", "Stop", "Continue", "Pause", (Image) Common.Null);
							Common.WaitFor("msgbox_result", ba, this, _sf);
							// State 47 stores the dialog answer and then continues at 15.
							state = 47;
							return;
						case 15:
							state = 22;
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
							// Tag 3 stops recording without asking and moves straight to Save.
							parent.recording = false;
							parent._plotbutton.setText("Save");
							parent._plotbutton.setTag(5);
							break;
						case 26:
							state = 27;
							break;
						case 27:
							state = 32;
							// Recording resumes only if motion, button or z records exist. The
							// other histories are not checked, and with none of these three the
							// button falls back to Record.
							if (parent.motionRecords.getSize()>0 || parent.buttonRecords.getSize()>0 || parent.zValues.getSize()>0) {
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
							// Returns at once, so the channel flags keep their earlier values on
							// this path.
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
							// Waits for the plot task's "complete" event. Its Boolean result is
							// kept in _rbool, but the button returns to Record either way.
							Common.WaitFor("complete", ba, this, parent.createPlotTask());
							state = 48;
							return;
						case 36:
							state = 37;
							break;
						case 37:
							state = 42;
							// A debugLevel of zero or more shows the text area. A negative one
							// shows the smoothed-samples image instead.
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
							// The pane is cleared first, so the image view is its only child. It
							// sits at 0,0 and is sized to the text area.
							parent._pane1.RemoveAllViews();
							parent._imageview1.setVisible(true);
							parent._imageview1.SetImage(parent.smoothedSamples.getObject());
							parent._pane1.AddView((Node)(parent._imageview1.getObject()), (double) (0), (double) (0), parent._textarea1.getWidth(), parent._textarea1.getHeight());
							parent._textarea1.setVisible(false);
							break;
						case 42:
							state = 43;
							// Resets the plot mode: styles go back to defaults and the tag returns
							// to 0.
							parent.accelRecording = false;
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
							// Both channels follow accelRecording after every branch that reaches
							// this state.
							parent.channelAEnabled = parent.accelRecording;
							parent.channelBEnabled = parent.accelRecording;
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
							// The first result element is the dialog response code.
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
					// With no handler set, the exception goes to the caller. Otherwise execution
					// continues at the handler state.
					if (catchState == 0)
						throw e;
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}
}
