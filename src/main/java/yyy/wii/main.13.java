package yyy.wii;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.FxBA;

import de.rwblinn.dialogsX.dialogsx;

import javafx.application.Application;

public class main extends Application {

    public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);

    public static dialogsx _dialogs;
    public static String _main_tbfolder;
    public static int _debuglevel;
    public static String _startstamp;
    public static List _motionrecords;
    public static List _accelhistory;
    public static List _gyrohistory;
    public static List _buttonrecords;
    public static List _zvalues;
    public static List _samplehistory;

    // Asks for the file names of the recorded data and saves every non-empty record list.
    public static class ResumableSub_saverecords extends BA.ResumableSub {
        public ResumableSub_saverecords(yyy.wii.main parent) {
            this.parent = parent;
        }
        yyy.wii.main parent;
        anywheresoftware.b4a.objects.collections.Map _fieldmap = null;
        anywheresoftware.b4a.objects.collections.List _fieldlist = null;
        String _fdatetime = "";
        String _wmafn = "";
        String _ncafn = "";
        String _irfn = "";
        String _jsfn = "";
        String _btnfn = "";
        String _asfn = "";
        anywheresoftware.b4a.objects.collections.Map _resultmap = null;
        String _folderpath = "";
        String _pretext = "";
        int _i = 0;
        boolean _rbool = false;
        String _fnstr = "";
        int step24;
        int limit24;
        int step28;
        int limit28;

        /**
         * Re-entered at the start and after each wait. The state field picks the next step, and
         * each case sets the following state before breaking back into the loop. State -1 ends the
         * sub with no value.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this,null);
                        return;
                    case 0:
                        state = 1;
                        break;
                    case 1:
                        // nothing recorded: nothing to save
                        state = 6;
                        // Returns false without showing the dialog only when all five of these
                        // lists are empty.
                        if (main._motionrecords.getSize()<=0 && main._zvalues.getSize()<=0 && main._accelhistory.getSize()<=0 && main._gyrohistory.getSize()<=0 && main._buttonrecords.getSize()<=0) { 
                           state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        Common.ReturnFromResumableSub(this,(Object)(false));
                        return;
                    case 6:
                        state = 7;
                        _fieldmap = new anywheresoftware.b4a.objects.collections.Map();
                        _fieldmap.Initialize();
                        _fieldlist = new anywheresoftware.b4a.objects.collections.List();
                        _fieldlist.Initialize();
                        // Folder Path is added first, so index 0 of both the map and _fieldlist
                        // refers to it. The second pass builds a header for that index, but no
                        // label in the switch matches it, so nothing is saved for it.
                        _fieldmap.Put((Object)("Folder Path"),(Object)(main._main_tbfolder));
                        // _fieldlist keeps the labels in the same order as the _fieldmap keys. The
                        // second pass reads labels only from here.
                        _fieldlist.Add((Object)("Folder Path"));
                        // For a time of 14:05:33, the colons become dots to give 14.05.33, which
                        // is cut to 14.05. The stamp is the date without dashes, a dot, then
                        // hour.minute. The time string must have at least five characters or
                        // substring throws.
                        _fdatetime = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).replace("-","")+"."+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).replace(":",".").substring((int)(0),(int)(5));
                        if (true) break;

                    case 7:
                        state = 10;
                        if (main._motionrecords.getSize()>0) { 
                           state = 9;
                        }
                        if (true) break;

                    case 9:
                        state = 10;
                        // Each file name joins a fixed prefix, the shared stamp and a txt
                        // extension, and is passed with an empty folder argument. One stamp is
                        // shared by all files of this save.
                        _wmafn = main._buildfilepath("","WiimoteAccel_"+_fdatetime,"txt");
                        _fieldmap.Put((Object)("Wiimote Acceleration"),(Object)(_wmafn));
                        _fieldlist.Add((Object)("Wiimote Acceleration"));
                         if (true) break;

                    case 10:
                        state = 13;
                        if (main._accelhistory.getSize()>0) { 
                           state = 12;
                        }
                        if (true) break;

                    case 12:
                        state = 13;
                        _ncafn = main._buildfilepath("","NunchukAccel_"+_fdatetime,"txt");
                        _fieldmap.Put((Object)("Nunchuk Acceleration"),(Object)(_ncafn));
                        _fieldlist.Add((Object)("Nunchuk Acceleration"));
                         if (true) break;

                    case 13:
                        state = 16;
                        if (main._zvalues.getSize()>0) { 
                           state = 15;
                        }
                        if (true) break;

                    case 15:
                        state = 16;
                        _irfn = main._buildfilepath("","irrecord_"+_fdatetime,"txt");
                        _fieldmap.Put((Object)("Infrared Position"),(Object)(_irfn));
                        _fieldlist.Add((Object)("Infrared Position"));
                         if (true) break;

                    case 16:
                        state = 19;
                        if (main._gyrohistory.getSize()>0) { 
                           state = 18;
                        }
                        if (true) break;

                    case 18:
                        state = 19;
                        _jsfn = main._buildfilepath("","Joystick_"+_fdatetime,"txt");
                        _fieldmap.Put((Object)("Joystick"),(Object)(_jsfn));
                        _fieldlist.Add((Object)("Joystick"));
                         if (true) break;

                    case 19:
                        state = 22;
                        if (main._buttonrecords.getSize()>0) { 
                           state = 21;
                        }
                        if (true) break;

                    case 21:
                        state = 22;
                        _btnfn = main._buildfilepath("","Buttons_"+_fdatetime,"txt");
                        _fieldmap.Put((Object)("Buttons"),(Object)(_btnfn));
                        _fieldlist.Add((Object)("Buttons"));
                         if (true) break;

                    case 22:
                        state = 25;
                        if (main._samplehistory.getSize()>0) { 
                           state = 24;
                        }
                        if (true) break;

                    case 24:
                        state = 25;
                        _asfn = main._buildfilepath("","AngSpeed_"+_fdatetime,"txt");
                        _fieldmap.Put((Object)("Angular Speed"),(Object)(_asfn));
                        _fieldlist.Add((Object)("Angular Speed"));
                         if (true) break;

                    case 25:
                        state = 26;
                        _resultmap = new anywheresoftware.b4a.objects.collections.Map();
                        // Passes the suggested entries and their count. The returned map is read
                        // by index in both passes.
                        _resultmap = main._dialogs._multiinputfielddialog("File names to save data","Data name and file name",_fieldmap,_fieldmap.getSize());
                        _folderpath = main._main_tbfolder;
                        _pretext = "";
                        _i = 0;
                        if (true) break;

                    case 26:
                        // first pass: take a non-empty folder path from the dialog result
                        state = 35;
                        step24 = 1;
                        // The limit is the size minus one, so an empty result gives -1 and the
                        // body never runs. State 60 tests the bound, 28 starts the body, and 61
                        // advances _i.
                        limit24 = (int) (_resultmap.getSize()-1);
                        _i = (int) (0) ;
                        state = 60;
                        if (true) break;

                    case 28:
                        state = 29;
                        if (true) break;

                    case 29:
                        state = 34;
                        // The folder entry is accepted under its label or under the key "Field0".
                        // An empty value is ignored, and if several entries match, the last one
                        // wins. If none matches, _folderpath keeps main._main_tbfolder.
                        if ((_resultmap.GetKeyAt(_i).equals((Object)("Folder Path")) || _resultmap.GetKeyAt(_i).equals((Object)("Field0"))) && _resultmap.GetValueAt(_i).equals((Object)(""))==false) { 
                           state = 31;
                        }
                        if (true) break;

                    case 31:
                        state = 34;
                        _folderpath = BA.ObjectToString(_resultmap.GetValueAt(_i));
                         if (true) break;

                    case 34:
                        state = 61;
                         if (true) break;
                    case 60:
                        state = 35;
                        // Leaves for state 35 once _i passes limit24.
                        if ((step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24)) state = 28;
                        if (true) break;

                    case 61:
                        state = 60;
                        _i = _i + step24 ;
                        if (true) break;
                    case 35:
                        state = 36;
                        _rbool = anywheresoftware.b4a.keywords.Common.False;
                        _fnstr = "";
                        if (true) break;

                    case 36:
                        // second pass: save every record list under its chosen file name
                        state = 59;
                        step28 = 1;
                        // Same bounds as the first pass, over the same result map. States 62 and
                        // 63 test and advance, and 38 starts the body.
                        limit28 = (int) (_resultmap.getSize()-1);
                        _i = (int) (0) ;
                        state = 62;
                        if (true) break;

                    case 38:
                        state = 39;
                        if (true) break;

                    case 39:
                        state = 44;
                        // Logs every result entry, including the folder entry, whenever the debug
                        // level is zero or more.
                        if (main._debuglevel>=0) { 
                           state = 41;
                        }
                        if (true) break;

                    case 41:
                        state = 44;
                        anywheresoftware.b4a.keywords.Common.LogImpl("23735603",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_resultmap.GetKeyAt(_i))+" = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_resultmap.GetValueAt(_i)),(int) (0));
                         if (true) break;

                    case 44:
                        {
                        state = 45;
                        _fnstr = BA.ObjectToString(_resultmap.GetValueAt(_i));
                        // The label is read from _fieldlist at the same index as the dialog
                        // result. The result map must therefore hold its entries in the order and
                        // number they were added to _fieldmap.
                        String fieldName = BA.ObjectToString(_fieldlist.Get(_i));
                        // The header has a label line, then a line with main._startstamp rather
                        // than the file-name stamp _fdatetime, then the first column headings.
                        // Each matching case appends its own columns and a CRLF.
                        _pretext = "### "+fieldName+" ###"+anywheresoftware.b4a.keywords.Common.CRLF+"#Date and Time: "+main._startstamp+anywheresoftware.b4a.keywords.Common.CRLF+"#Row        #Time(s)    ";
                        if (true) break;
                        }

                    case 45:
                        state = 58;
                        // Matches the label, not the file name, so renaming a file in the dialog
                        // does not change which list is written.
                        if (_fieldlist.Get(_i).equals((Object)("Wiimote Acceleration"))) { 
                           state = 47;
                        }
                        else if (_fieldlist.Get(_i).equals((Object)("Nunchuk Acceleration"))) { 
                           state = 49;
                        }
                        else if (_fieldlist.Get(_i).equals((Object)("Infrared Position"))) { 
                           state = 51;
                        }
                        else if (_fieldlist.Get(_i).equals((Object)("Joystick"))) { 
                           state = 53;
                        }
                        else if (_fieldlist.Get(_i).equals((Object)("Buttons"))) { 
                           state = 55;
                        }
                        else if (_fieldlist.Get(_i).equals((Object)("Angular Speed"))) { 
                           state = 57;
                        }
                        if (true) break;

                    case 47:
                        state = 58;
                        _pretext = _pretext+"#ax/g       #ay/g       #az/g       #a/g"+anywheresoftware.b4a.keywords.Common.CRLF;
                        // The state is set to the resume point before returning. resume is called
                        // again with the Boolean from savedatasub in result[0], so each save ends
                        // before the next index is handled.
                        anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, main._savedatasub(_folderpath,_fnstr,main._motionrecords,_pretext,5));
                        state = 64;
                        return;
                    case 64:
                        state = 58;
                        // Each save result replaces the previous one in _rbool.
                        _rbool = (Boolean) result[0];
                         if (true) break;

                    case 49:
                        state = 58;
                        _pretext = _pretext+"#ax/g       #ay/g       #az/g       #a/g"+anywheresoftware.b4a.keywords.Common.CRLF;
                        anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, main._savedatasub(_folderpath,_fnstr,main._accelhistory,_pretext,5));
                        state = 65;
                        return;
                    case 65:
                        state = 58;
                        _rbool = (Boolean) result[0];
                         if (true) break;

                    case 51:
                        state = 58;
                        _pretext = _pretext+"#Number #x        #y        #size"+anywheresoftware.b4a.keywords.Common.CRLF;
                        anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, main._savedatasub(_folderpath,_fnstr,main._zvalues,_pretext,5));
                        state = 66;
                        return;
                    case 66:
                        state = 58;
                        _rbool = (Boolean) result[0];
                         if (true) break;

                    case 53:
                        state = 58;
                        _pretext = _pretext+"#x          #y"+anywheresoftware.b4a.keywords.Common.CRLF;
                        anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, main._savedatasub(_folderpath,_fnstr,main._gyrohistory,_pretext,3));
                        state = 67;
                        return;
                    case 67:
                        state = 58;
                        _rbool = (Boolean) result[0];
                         if (true) break;

                    case 55:
                        state = 58;
                        _pretext = _pretext+"#Status #Buttons"+anywheresoftware.b4a.keywords.Common.CRLF;
                        anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, main._savedatasub(_folderpath,_fnstr,main._buttonrecords,_pretext,3));
                        state = 68;
                        return;
                    case 68:
                        state = 58;
                        _rbool = (Boolean) result[0];
                         if (true) break;

                    case 57:
                        state = 58;
                        _pretext = _pretext+"#x(deg/s)   #y(deg/s)  #z(deg/s)   #ang speed(deg/s)"+anywheresoftware.b4a.keywords.Common.CRLF;
                        anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, main._savedatasub(_folderpath,_fnstr,main._samplehistory,_pretext,5));
                        state = 69;
                        return;
                    case 69:
                        state = 58;
                        _rbool = (Boolean) result[0];
                         if (true) break;

                    case 58:
                        state = 63;
                         if (true) break;
                    case 62:
                        state = 59;
                        if ((step28 > 0 && _i <= limit28) || (step28 < 0 && _i >= limit28)) state = 38;
                        if (true) break;

                    case 63:
                        state = 62;
                        _i = _i + step28 ;
                        if (true) break;
                    case 59:
                        state = -1;
                        // Ends with true whenever the dialog was shown, whatever the individual
                        // save results. This includes an empty result map, where the loop body
                        // never runs.
                        Common.ReturnFromResumableSub(this,(Object)(true));
                        return;
                    default:
                        break;
                }
            }
        }
    }

	/**
	 * Builds the searchwii sub with no parent and runs it at once up to its first wait. The
	 * returned wrapper lets the caller wait for it to finish.
	 */
	public static Common.ResumableSubWrapper startSearchWii(String _btmac) throws Exception{
		ResumableSub_searchwii rsub = new ResumableSub_searchwii(null,_btmac);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
}
