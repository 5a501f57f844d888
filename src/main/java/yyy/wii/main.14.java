package yyy.wii;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.Shell;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;

import de.rwblinn.dialogsX.dialogsx;

import javafx.application.Application;
import javafx.scene.Node;

public class main extends Application{

	public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);
	public static Form filteredSamples;
	public static ButtonWrapper _mainbutton;
	public static wiihid wiiHid;
	public static wiimotepin wiimotePin;
	public static wiihid wiiHidInfo;
	public static String pinCode;
	public static TextInputControlWrapper.TextAreaWrapper _textarea1;
	public static TextInputControlWrapper.TextAreaWrapper _statustextarea;
	public static TextInputControlWrapper.TextFieldWrapper _bttextfield;
	public static int connectMode;
	public static dialogsx dialogs;
	public static float irScale;
	public static B4XViewWrapper _pane2irjs;
	public static boolean irPaneVisible;
	public static String _main_tbfolder;
	public static String outputFileName;
	public static int textAreaMode;
	public static LabelWrapper _led1label;
	public static LabelWrapper _led2label;
	public static LabelWrapper _led3label;
	public static LabelWrapper _led4label;
	public static cssutils cssHelper;

	public static class ResumableSub_searchwii extends BA.ResumableSub {
		public ResumableSub_searchwii(yyy.wii.main parent,String _btaddress) {
			this.parent = parent;
			this._btaddress = _btaddress;
		}
		yyy.wii.main parent;
		String _btaddress;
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
						// From here any exception jumps to state 57, which logs it and returns
						// false.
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
						parent._mainbutton.setEnabled(false);
						// Yields so the status text and disabled button are drawn before the
						// search starts; the routine resumes at state 59.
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
						_setpinlogic = parent.pairWiimoteWithPin(_btadd2);
						break;

					case 26:
						state = 27;
						_btadd2 = _btaddress.replace("*","");
						_batchjob = "searchwii.sh";
						_cmd = "";
						break;

					case 27:
						state = 54;
						// Twelve or more characters are treated as a full address and produce a
						// pairing script; shorter input produces a search script.
						if (_btadd2.length()>=12) { 
							state = 29;
						}else {
							state = 42;
						}
						break;

					case 29:
						state = 30;
						parent.pinCode = parent.autoGeneratePin(_btadd2);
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
						if (Common.Not(Common.File.Exists(Common.File.getDirApp(),_bufn))) { 
							state = 35;
						}
						break;

					case 35:
						state = 36;
						Common.File.CopyAsync(ba,Common.File.getDirAssets(),_bufn,Common.File.getDirApp(),_bufn);
						// chmod is added only when the helper has just been copied; an existing
						// copy is run as it is.
						_cmd = "chmod a+x ./"+_bufn+" ; ";
						break;

					case 36:
						state = 37;
						// The PIN is piped into the second --pair call as its typed input;
						// --connect runs last, after both pairing attempts.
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
						_btadd2 = parent.replaceInAddress(_btadd2,":");
						// The first command truncates the output file with > and the rest append
						// with >>, so the file holds only this run. echo -e turns the quoted PIN
						// plus '\n' into one input line piped into the pair prompt.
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
						Common.File.CopyAsync(ba,Common.File.getDirAssets(),_bufn,Common.File.getDirApp(),_bufn);
						_cmd = "chmod a+x ./"+_bufn+" ; ";
						break;

					case 49:
						state = 50;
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
						_cmd = "hidd --search"+" > "+parent.outputFileName;
						Common.File.WriteString(parent._main_tbfolder,_batchjob,_cmd);
						break;

					case 53:
						state = 54;
						break;

					case 54:
						state = 55;
						parent.filteredSamples.Show();
						// Yields once after showing the form so it can draw before the blocking
						// shell run below.
						Common.Sleep(ba, this, 500);
						this.state = 60;
						return;
					case 60:
						this.state = 55;
						// run the generated batch job, at most 20 s
						_shl2 = new Shell();
						_shl2.Initialize("shl2","bash",Common.ArrayToList(new Object[]{(Object)(_batchjob)}));
						// The script is written to this folder and run by relative name, so the
						// working directory must match.
						_shl2.setWorkingDirectory(parent._main_tbfolder);
						_result = new Shell.ShellSyncResult();
						// Blocks for at most 20000 ms; the result is handed to
						// _shl2_processcompleted, which re-enables the main button.
						_result = _shl2.RunSynchronous((long) (20000));
						parent._shl2_processcompleted(_result.Success,_result.ExitCode,_result.StdOut,_result.StdErr);
						break;

					case 55:
						state = 58;
						// Only connect mode 1 sets _setpinlogic, so the shell paths always return
						// false.
						Common.ReturnFromResumableSub(this,_setpinlogic);
						return;

					case 57:
						state = 58;
						// Resetting catchState makes any later exception propagate instead of
						// looping back here.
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
	 * Wraps the value in single quotes and rewrites each embedded quote as '\'' so bash reads it
	 * as one literal word; it's becomes 'it'\''s'. A null value becomes 'null'.
	 */
	private static String shellQuote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	public static String _setledlabel_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		int ledMask = 0;
		// A single click changes nothing and does not save settings.
		if (eventData.getClickCount() > 1) {
			// double click: primary turns all LEDs on, secondary turns them off
			if (eventData.getPrimaryButtonPressed()) {
				ledMask = 15;
			}
			// Checked after the primary button, so if both are reported the LEDs are switched off.
			if (eventData.getSecondaryButtonPressed()) {
				ledMask = 0;
			}
			if (wiiHid.initialized) {
				wiiHid.invokeMethod("setLED", new Object[]{ledMask});
			}
			if (ledMask == 0) {
				showLedState(_led1label, false);
				showLedState(_led2label, false);
				showLedState(_led3label, false);
				showLedState(_led4label, false);
			} else {
				showLedState(_led1label, true);
				showLedState(_led2label, true);
				showLedState(_led3label, true);
				showLedState(_led4label, true);
			}
			saveSettings("");
		}
		return "";
	}

	/**
	 * Always raises onCompleted("pin"), on success, failure or exception; returns true only when
	 * wiimotePin reports authentication.
	 */
	public static boolean pairWiimoteWithPin(String address) throws Exception {
		boolean success;
		try {
			String pin = "";
			String btName = "";
			int searchMode = 0;
			if (address.startsWith("*")) {
				searchMode = 1;
			}
			if (address.startsWith("**")) {
				searchMode = 0;
			}
			// "*", "-" and ":" are stripped, so "00:1F:32:AB:CD:EF" becomes a 12-character address
			// for the hex-derived PIN.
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
				// A name of one character makes this substring throw, which is caught below and
				// ends with false. "Board-07" gives PIN "0707".
				String lastTwo = btName.substring(btName.length() - 2);
				if (Common.IsNumber(lastTwo)) {
					pin = lastTwo + lastTwo;
					Common.LogImpl("24390937", "pin:[" + pin + "]", 0);
				}
			} else if (btAddress.length() == 12) {
				pin = BA.ObjectToString(wiimotePin.runMethod("pinfromHexString", new Object[]{btAddress}));
				if (pin.length() == 5) {
					// A 5-character PIN is padded with one NUL character to six.
					pin = pin + BA.ObjectToString(Common.Chr(0));
				}
				Common.LogImpl("24390942", "BT address: " + btAddress, 0);
				Common.LogImpl("24390943", "pin:[" + pin + "]", 0);
			}
			// wiimotePin.main receives a String array in the order PIN, address, name.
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

	public static String showIrPane(boolean show) throws Exception {
		if (show) {
			irPaneVisible = true;
			// The scale is applied before the pane is shown.
			applyIrScale(irScale);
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

	public static String _shl2_processcompleted(boolean success, int exitCode, String stdOut, String stdErr) throws Exception {
		String output = "";
		try {
			_mainbutton.setEnabled(true);
			// The button is restored on every completion, whatever the script produced.
			cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
					(Node) _mainbutton.getObject()), "-fx-background-color", "Gray");
			if (Common.File.Exists(_main_tbfolder, outputFileName)) {
				output = Common.File.ReadString(_main_tbfolder, outputFileName);
				// Short output is appended to both areas; long output, or a first text area
				// already past 20000 characters, replaces the first text area instead.
				if (output.length() <= 100 && _textarea1.getText().length() <= 20000) {
					if (_statustextarea.getText().length() > 2) {
						_statustextarea.setText(_statustextarea.getText() + "\n");
					}
					_statustextarea.setText(_statustextarea.getText() + output);
					// A negative mode keeps the output in the tag rather than the visible text.
					if (textAreaMode < 0) {
						_textarea1.setTag(BA.ObjectToString(_textarea1.getTag()) + "\n" + output);
					} else {
						_textarea1.setText(_textarea1.getText().replace("\n\n", "\n") + "\n" + output);
					}
				} else {
					_textarea1.setText(output);
					if (output.length() > 100) {
						// long output: keep only the lines about Nintendo devices
						File.TextReaderWrapper reader = new File.TextReaderWrapper();
						String found = "";
						if (Common.File.Exists(_main_tbfolder, outputFileName)) {
							reader.Initialize(Common.File.OpenInput(_main_tbfolder, outputFileName).getObject());
							for (String line = reader.ReadLine().trim(); line != null; line = reader.ReadLine()) {
								if (line.startsWith("Nintendo") && line.endsWith(":")) {
									// A heading such as "Nintendo ...:" also consumes the next
									// line as its detail, so that line is never tested itself.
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
			// In hidd mode almost empty output leads straight to PIN pairing with the typed
			// address, or "*" for any device.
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
			if (_statustextarea.getText().length() > 20) {
				saveStatusLog(_statustextarea.getText());
			}
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("24259890", Common.LastException(ba).getMessage(), 0);
		}
		return "";
	}

	public static String _speedlabel_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		// Only a secondary click without the primary button opens the dialog.
		if (!eventData.getPrimaryButtonPressed() && eventData.getSecondaryButtonPressed()) {
			dialogs._setslidermajortickunit(1.0);
			dialogs._setslidersnaptoticks(true);
			dialogs._setslidershowticklabels(true);
			String value = BA.NumberToString(dialogs._sliderdialog("Smoothening of rotational data",
					"Set smoothening scale (1=lowest/no, 10=highest)", 1.0, 10.0, 3.0));
			if (value.length() > 0 && Common.IsNumber(value)) {
				// Each value is truncated before squaring: 3 gives 9, 2.5 gives 4, 10 gives 100.
				int smoothing = (int) Double.parseDouble(value) * (int) Double.parseDouble(value);
				if (smoothing < 1) {
					smoothing = 1;
				}
				Object args = new JavaObject()
						.InitializeArray("java.lang.String", new Object[]{"-1", "-1", BA.NumberToString(smoothing)})
						.getObject();
				// The first two "-1" entries go with the smoothing value in one String array.
				wiiHid.runMethod("smoothmotion", new Object[]{args});
			}
		}
		return "";
	}

	public static boolean updateStatusFromHid() throws Exception {
		try {
			_statustextarea.setText(wiiHidInfo.getStatusText());
			// Text and tag get the same value so a later double click on the area restores this
			// status.
			_statustextarea.setTag(wiiHidInfo.getStatusText());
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
					// A saved copy of one character or less is not restored.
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
}
