package yyy.wii;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;

import butt.droid.awtRobot.AWTRobot;

import de.rwblinn.dialogsX.dialogsx;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;

public class main extends Application {
	public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);
	public static Form mainForm;

	public static wiihid activeWiimote;
	public static wiihid wiiHidSecondary;

	public static TextInputControlWrapper.TextAreaWrapper _textarea1;
	public static TextInputControlWrapper.TextFieldWrapper _bttextfield;
	public static LabelWrapper _debuglabel;
	public static int connectMode;
	public static dialogsx dialogs;

	public static boolean accelRecording;

	public static B4XViewWrapper _pane1;
	//possible values: -1: no debug or preview data; 0: basic debug data; 1: advanced debug data
	public static int debugLevel;
	public static ImageViewWrapper _imageview1;
	public static B4XViewWrapper.B4XBitmapWrapper previewBitmap;
	public static AWTRobot robot;
	public static JavaObject javaSystem;
	public static cssutils cssHelper;
	

	/**
	 * Only the secondary device is closed, and only when it is connected. Any failure, including a
	 * missing device, is logged and swallowed.
	 */
	public static String closeWii(int closeMode) throws Exception {
		
		try {
			if (wiiHidSecondary.connected)
				wiiHidSecondary.invokeCommand("close", 
					new Object[] {closeMode});
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("2524292", "closewii: " + Common.LastException(ba).getMessage(), 0);
		}
		
		
		return "";
	}

	public static Common.ResumableSubWrapper connectWii(String btAddress) throws Exception{
		// The parent is null, and the sub reaches only static members through it.
		ResumableSub_connectwii rsub = new ResumableSub_connectwii(null,btAddress);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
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
						// From here on, any exception jumps to state 23, which logs it and
						// completes the sub with false.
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
						// Numeric text shorter than 3 characters, such as "2", is used as a device
						// index. Anything else keeps index 0.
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
						// A negative index such as "-5" passes the length check, so it is clamped
						// back to 0 here.
						if (deviceIndex <0 ) { 
							state = 12; }
						continue;
					case 12:
						state = 15;
						deviceIndex = (int) (0);
						continue;
					case 15:
						state = 16;
						started = parent.wiiHidSecondary.connectDevice(deviceIndex);
						continue;
					case 16:
						state = 21;
						// The field is overwritten only when the connection started and a
						// 12-character address is known.
						if (started && parent.wiiHidSecondary.bluetoothAddress.length()==12) { 
							state = 18; }
						continue;
					case 18:
						state = 21;
						parent._bttextfield.setText(parent.wiiHidSecondary.bluetoothAddress);
						continue;
					case 21:
						state = 24;
						Common.ReturnFromResumableSub(this,started);  return;
					case 23:
						//catch
						state = 24;
						catchState = 0; 

						Common.LogImpl("2655369", "connectwii: " + Common.LastException(ba).getMessage(), 0);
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

	public static String _debuglabel_action() throws Exception{

		try {
			MenuItem currentCommand;
			MenuItemWrapper.ConcreteMenuItemWrapper currentCommandWrapper = new MenuItemWrapper.ConcreteMenuItemWrapper();
			currentCommand = (MenuItem)Common.Sender(ba);
			currentCommandWrapper = (MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.ConcreteMenuItemWrapper(), currentCommand);
			// Menu items are matched by their text prefix, mnemonic underscore included. Every
			// exception is logged and swallowed.
			if (currentCommandWrapper.getText().startsWith("_Send Command")) {
				String dataSent;
				String _title = "Send out HID data";
				String _prompt = "HID data in hexadecimal format";
				String _boxname = "Data=";
				String _predata = "";
				dataSent = dialogs._textinputdialog(_title,_prompt,_boxname,_predata);
				if (dataSent.length()>0) { 
					activeWiimote.invokeCommand("sendhidout",new Object[] {dataSent});};
				if (true) return "";
			}
			else if (currentCommandWrapper.getText().startsWith("_Help")) {
				showAbout();
				if (true) return "";
			}
			else if (currentCommandWrapper.getText().startsWith("_Preview Data")) {
				if (debugLevel>=0) { 
					// The text is saved only while debug text is shown, so preview output never
					// overwrites the saved debug log.
					if (_textarea1.getText().length()>0 && (_debuglabel.getText().contains("Basic") || _debuglabel.getText().contains("Advanced"))) { 
						_textarea1.setTag((Object)(_textarea1.getText()));};
					if (activeWiimote.connected) { 
						activeWiimote.invokeCommand("setdebug",new Object[] {(Object)(-1)});};
					debugLevel = (int) (-1);
				};
				_debuglabel.setText("Preview Data");
				showPreviewData();
				cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_debuglabel.getObject())),"-fx-background-color","White");
			}
			else if (currentCommandWrapper.getText().startsWith("_Basic Debug")) {
				if (debugLevel<0) { 
					// Coming back from preview or no-debug mode, the saved debug text is restored
					// if there is any.
					if (BA.ObjectToString(_textarea1.getTag()).length()>0) { 
						_textarea1.setText(BA.ObjectToString(_textarea1.getTag()));};
				};
				if (activeWiimote.connected) { 
					activeWiimote.invokeCommand("setdebug",new Object[] {(Object)(0)});};
				_debuglabel.setText("Basic Debug");
				debugLevel = (int) (0);
				cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_debuglabel.getObject())),"-fx-background-color","YellowGreen");
			}
			else if (currentCommandWrapper.getText().startsWith("_Advanced Level Debug")) {
				if (debugLevel<0) { 
					if (BA.ObjectToString(_textarea1.getTag()).length()>0) { 
						_textarea1.setText(BA.ObjectToString(_textarea1.getTag()));};
				};
				activeWiimote.invokeCommand("setdebug",new Object[] {(Object)(1)});
				_debuglabel.setText("Advanced Debug");
				debugLevel = (int) (1);
				cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_debuglabel.getObject())),"-fx-background-color","Sienna");
			}
			else if (currentCommandWrapper.getText().startsWith("_Disable Debug")) {
				if (debugLevel>=0) { 
					if (_textarea1.getText().length()>0 && (_debuglabel.getText().contains("Basic") || _debuglabel.getText().contains("Advanced"))) { 
						_textarea1.setTag((Object)(_textarea1.getText()));};
				};
				activeWiimote.invokeCommand("setdebug",new Object[] {(Object)(-1)});
				_debuglabel.setText("No Debug");
				debugLevel = (int) (-1);
				cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_debuglabel.getObject())),"-fx-background-color","Cornsilk");
			};
			// In "No Debug" mode, the text area is swapped for the preview pane. The image view is
			// removed and re-added so it is never added twice, and it is sized to the text area.
			if (debugLevel<0 && _debuglabel.getText().equals("Preview Data") == false) { 
				_textarea1.setVisible(false);
				_pane1.setVisible(true);
				_pane1.BringToFront();
				if (accelRecording==false) { 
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
		catch (Exception e46) {
			ba.setLastException(e46);
			Common.LogImpl("22228291",BA.ObjectToString(Common.LastException(ba)),0);
		};
		return "";
	}

	public static String _debuglabel_mouseclicked(NodeWrapper.MouseEventWrapper MouseGesture) throws Exception{
		try {
			// Secondary is checked first, so any press that includes the secondary button changes
			// nothing. Primary selects basic debug and middle selects advanced.
			if (MouseGesture.getSecondaryButtonPressed()) { 
				if (true) return "";};
			if (MouseGesture.getPrimaryButtonPressed()) { 
				if (debugLevel<0) { 
					if (BA.ObjectToString(_textarea1.getTag()).length()>0) { 
						_textarea1.setText(BA.ObjectToString(_textarea1.getTag()));};
				};
				activeWiimote.invokeCommand("setdebug",new Object[] {(Object)(0)});
				_debuglabel.setText("Basic Debug");
				debugLevel = (int) (0);
				cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_debuglabel.getObject())),"-fx-background-color","YellowGreen");
			}
			else if (MouseGesture.getMiddleButtonPressed()) {
				if (debugLevel<0) { 
					if (BA.ObjectToString(_textarea1.getTag()).length()>0) { 
						_textarea1.setText(BA.ObjectToString(_textarea1.getTag()));};
				};
				activeWiimote.invokeCommand("setdebug",new Object[] {(Object)(1)});
				_debuglabel.setText("Advanced Debug");
				debugLevel = (int) (1);
				cssHelper._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_debuglabel.getObject())),"-fx-background-color","Sienna");
				
			}; 
			if (debugLevel<0 && _debuglabel.getText().equals("Preview Data") == false) { 
				_textarea1.setVisible(false);
				_pane1.setVisible(true);
				_pane1.BringToFront();
				if (accelRecording==false) { 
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
	 * Positive values get "+", zero gets a leading space and negatives are left as they are, so
	 * "3", "0" and "-2" become "+3", " 0" and "-2". A trailing space is dropped for non-negative
	 * values. Non-numeric text is returned unchanged.
	 */
	public static String formatSignedNumber(String inputValueText) throws Exception{
		double inputValue;
		String inputValueClean;
		if (Common.IsNumber(inputValueText)) { 
			inputValue = (double)(Double.parseDouble(inputValueText));
			inputValueClean = inputValueText;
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

	public static String toBluetoothPin(String address) throws Exception{
		String pinString = "";
		String hexString = "";
		char[] pinCode = new char[6];
		ByteConverter byteHelper = new ByteConverter();
		try {
			address = address.replace("*","").replace("-","").replace(":","");
			pinString = "";
			// Only an address of exactly 12 characters, once "*", "-" and ":" are removed,
			// produces a pin. Any other length leaves pinString empty.
			if (address.length()==12) { 
				pinString = "";
				final String addressUse = address;
				Common.LogImpl("24521999","BT address: "+addressUse,0);
				
				// the pin is the address bytes in reverse order
				{
					final int step28 = 1;
					final int limit28 = (int) (5);
					for (int ii = (int) (0)  ; (step28 > 0 && ii <= limit28) || (step28 < 0 && ii >= limit28); ii = ((int)(0 + ii + step28)) ) {
						// Pairs are read from the end of the address, so ii=0 takes characters 10
						// and 11 and ii=5 takes characters 0 and 1. For example, "001122334455"
						// yields the bytes 55, 44, 33, 22, 11, 00 in that order.
						String hexValue = BA.ObjectToString(addressUse.charAt((int) (11-2*ii-1)))+BA.ObjectToString(addressUse.charAt((int) (11-2*ii)));
						hexString = hexString+hexValue;
						// A "00" pair becomes character 0 directly, without going through
						// HexToBytes.
						if ((hexValue).equals("00")) { 
							pinCode[ii] = Common.Chr((int) (0));
						}
						else {
							final byte[] bytes = byteHelper.HexToBytes(hexValue);
							// HexToBytes gives a signed Java byte, so "FF" comes back as -1.
							// Adding 256 turns it into 255, which keeps every Chr argument in the
							// range 0..255.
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
			// A 12-character address always adds six characters, so this branch only runs when no
			// pin was built. The result is then "[" followed by character 0 and "]".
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
			// On failure, the address is returned in place of a bracketed pin.
			if (true) return address;
		};
		return "";
	}

	
	/**
	 * Reads the address typed in the text field and replaces it with one found in drvOutput. The
	 * search rules depend on connectMode.
	 */
	public static String extractBtAddress(String drvOutput) throws Exception{
		try {
			String btText = "";
			btText = _bttextfield.getText();
			if (btText.length()>=12) { 
				if (connectMode<=2) { //0:auto 1:windows 2:linux 3:mac
					final int baseIndex = drvOutput.indexOf(btText.replace(":","").replace(" ",""));
					// The search for the device name starts past the typed address plus 10 more
					// characters. For example, a 12-character entry found at 40 starts the search
					// at 62. The skip uses the length of the text as typed, separators included.
					final int startIndex = (baseIndex<0?0:baseIndex+btText.length()+10);
					int nameIndex = drvOutput.indexOf("@Nintendo RVL",startIndex);
					// A name found at position 0 is treated like not found, and the whole output
					// is searched again.
					if (nameIndex<=0) { 
						nameIndex = drvOutput.indexOf("@Nintendo RVL");};
					// The 12 characters just before "@Nintendo RVL" are taken as the address. The
					// check keeps the substring start from going negative.
					if (nameIndex>=12) { 
						btText = drvOutput.substring(nameIndex-12,nameIndex);};
				}
				else if (connectMode==3) {
					int baseIndex = drvOutput.indexOf(formatWithSeparator(btText,"-"));
					// The 17 skipped characters match 12 hex digits plus 5 separators.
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
						if (commaIndex>=12 && commaIndex<32) { 
							// The address text starts 9 characters after the match, which is the
							// length of "address: ".
							btText = drvOutput.substring((int) (addressIndex+9),commaIndex);}
						else {
							// Without a comma in range, a fixed 17 characters are taken. If the
							// output is too short this throws, and the catch below leaves the text
							// field unchanged.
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
			// Only a result of 12 or more characters is written back, with separators, commas and
			// spaces stripped. Entries of 1 to 11 characters are never changed.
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
		// On Windows the folder under AppData is created. Other systems get the application
		// folder, and appName is ignored.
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
	 * Like System.nanoTime, the value is meaningful only as a difference between two calls.
	 */
	public static long getNanoTime() throws Exception{ //System.nanoTime
		return BA.ObjectToLongNumber(javaSystem.RunMethod("nanoTime",(Object[])(Common.Null)));
	}

	public static String detectOs() throws Exception{
		try {
			final String OSName = Common.GetSystemProperty("os.name","").toLowerCase(Common.stringLocale);
			// "win" is checked before "mac". Modes follow the comment in extractBtAddress: 1 is
			// Windows, 3 is Mac and 2 is anything else.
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
		// A missing readme.html throws to the caller, since nothing here catches it.
		final String readMe = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"readme.html");
		dialogs._setsimpleformwidth((int) (mainForm.getWindowWidth()/(double)2));
		dialogs._messagehtmldialog2("About this Program","Wiimote for Creative STEM Education (Version:3.5.1) - "+robot.SystemOperatingSystemEtc(),readMe);
		return "";
	}

}
