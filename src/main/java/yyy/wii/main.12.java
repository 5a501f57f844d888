package yyy.wii;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import javafx.application.Application;

public class main extends Application {
    public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);

    /**
     * Record type; Initialize zeroes every field and marks the instance initialized.
     */
    public static class _motiondata{
        public boolean IsInitialized;
        public double time;
        public double x;
        public double y;
        public double z;
        public double magnitude;
        public void Initialize() {
            IsInitialized = true;
            time = 0;
            x = 0;
            y = 0;
            z = 0;
            magnitude = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }}
    public static class _joystickdata{
        public boolean IsInitialized;
        public double time;
        public float x;
        public float y;
        public void Initialize() {
            IsInitialized = true;
            time = 0;
            x = 0f;
            y = 0f;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }}
    public static class _buttondata{
        public boolean IsInitialized;
        public double time;
        public int status;
        public String buttons;
        public void Initialize() {
            IsInitialized = true;
            time = 0;
            status = 0;
            buttons = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }}
    public static class _irdata{
        public boolean IsInitialized;
        public double time;
        public int number;
        public float x;
        public float y;
        public float size;
        public void Initialize() {
            IsInitialized = true;
            time = 0;
            number = 0;
            x = 0f;
            y = 0f;
            size = 0f;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }}
    public static Common.ResumableSubWrapper saveDataToFile(String _folder,
        String _fn,anywheresoftware.b4a.objects.collections.List _datalist,String _pretext,
        int _ncol) throws Exception{
        // resume never waits in this sub, so the whole file is written before this call returns.
        // The wrapper carries True on success and False on bad input or an error.
        ResumableSub_savedata2file rsub = new ResumableSub_savedata2file(null,_folder,_fn,_datalist,_pretext,_ncol);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }
    public static class ResumableSub_savedata2file extends BA.ResumableSub {
        public ResumableSub_savedata2file(yyy.wii.main parent,String _folder,
            String _fn,anywheresoftware.b4a.objects.collections.List _datalist,
            String _pretext,int _ncol) {
            this.parent = parent;
            this._folder = _folder;
            this._fn = _fn;
            this._datalist = _datalist;
            this._pretext = _pretext;
            this._ncol = _ncol;
        }
        yyy.wii.main parent;
        String _folder;
        String _fn;
        anywheresoftware.b4a.objects.collections.List _datalist;
        String _pretext;
        int _ncol;
        anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
        int _i = 0;
        String _tmpstr = "";
        yyy.wii.main._motiondata _mdata = null;
        yyy.wii.main._joystickdata _jsdata = null;
        yyy.wii.main._irdata _ird = null;
        yyy.wii.main._buttondata _bdata = null;
        int step8;
        int limit8;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                try {
                switch (state) {
                    case -1:
        Common.ReturnFromResumableSub(this, null);
        return;

case 0:
this.state = 1;
 if (true) break;

case 1:
//catch
this.state = 31;
// From here to state 28 any exception lands in state 30, so the caller sees False instead of an
// exception.
this.catchState = 30;
this.state = 3;
 if (true) break;

case 3:
//try
this.state = 4;
this.catchState = 30;
 if (true) break;

case 4:
//if
this.state = 9;
// An empty list, a non-positive _ncol or an empty file name returns False before any file is
// opened, so an existing file stays as it was.
if ((_datalist.getSize())==0 || _ncol<=0 || _fn.length()==0) { 
this.state = 6;
} if (true) break;

case 6:
this.state = 9;
Common.ReturnFromResumableSub(this,(Object)(Common.False));return;

case 9:
this.state = 10;
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// Append is False, so an existing file of this name is overwritten.
_tw.Initialize(Common.File.OpenOutput(_folder,_fn,Common.False).getObject());
// _pretext is written exactly as given; a header needs its own trailing line break.
_tw.Write(_pretext);
_i = 0;
_tmpstr = "";
 if (true) break;

case 10:
//for
this.state = 28;
step8 = 1;
// The bound is inclusive, so a list of 5 items gives indices 0 to 4.
limit8 = (int) ((_datalist.getSize()) - 1);
_i = 0 ;
this.state = 32;
if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
//select
this.state = 22;
// Picks the row layout by which shared list was passed, compared as objects: the first three map
// to motion rows, then gyro to joystick rows, zvalues to IR rows and buttonrecords to button rows.
// Any other list leaves _tmpstr empty, so the file holds only _pretext.
switch (BA.switchObjectToInt((Object)(_datalist),(Object)(parent._motionrecords),(Object)(parent._accelhistory),(Object)(parent._samplehistory),(Object)(parent._gyrohistory),(Object)(parent._zvalues),(Object)(parent._buttonrecords))) {
case 0:
case 1:
case 2:
    this.state = 15;
    break;
case 3:
    this.state = 17;
    break;
case 4:
    this.state = 19;
    break;
case 5:
    this.state = 21;
    break;
}
if (true) break;

case 15:
this.state = 22;
// The cast holds only if every item in the matched list is of this record type. A mismatch throws,
// and the sub returns False.
_mdata = (yyy.wii.main._motiondata)(_datalist.Get(_i));
_tmpstr = formatPadded(BA.NumberToString(_i),1,(int) (0),(int) (12))+formatPadded(BA.NumberToString(_mdata.time),1,(int) (4),(int) (12))+formatPadded(BA.NumberToString(_mdata.x),1,(int) (4),(int) (12))+formatPadded(BA.NumberToString(_mdata.y),1,(int) (4),(int) (12));
_tmpstr = _tmpstr+formatPadded(BA.NumberToString(_mdata.z),1,(int) (4),(int) (12))+formatPadded(BA.NumberToString(_mdata.magnitude),1,(int) (4),(int) (12));
 if (true) break;

case 17:
this.state = 22;
_jsdata = (yyy.wii.main._joystickdata)(_datalist.Get(_i));
_tmpstr = formatPadded(BA.NumberToString(_i),1,(int) (0),(int) (12))+formatPadded(BA.NumberToString(_jsdata.time),1,(int) (4),(int) (12))+formatPadded(BA.NumberToString(_jsdata.x),1,(int) (3),(int) (12))+formatPadded(BA.NumberToString(_jsdata.y),1,(int) (3),(int) (12));
 if (true) break;

case 19:
this.state = 22;
_ird = (yyy.wii.main._irdata)(_datalist.Get(_i));
_tmpstr = formatPadded(BA.NumberToString(_i),1,(int) (0),(int) (12))+formatPadded(BA.NumberToString(_ird.time),1,(int) (4),(int) (12))+formatPadded(BA.NumberToString(_ird.number),1,(int) (0),(int) (8));
_tmpstr = _tmpstr+formatPadded(BA.NumberToString(_ird.x),1,(int) (2),(int) (10))+formatPadded(BA.NumberToString(_ird.y),1,(int) (2),(int) (10))+formatPadded(BA.NumberToString(_ird.size),1,(int) (2),(int) (10));
 if (true) break;

case 21:
this.state = 22;
_bdata = (yyy.wii.main._buttondata)(_datalist.Get(_i));
// The button text goes at the end of the line without padding.
_tmpstr = formatPadded(BA.NumberToString(_i),1,(int) (0),(int) (12))+formatPadded(BA.NumberToString(_bdata.time),1,(int) (4),(int) (12))+formatPadded(BA.NumberToString(_bdata.status),1,(int) (3),(int) (8))+_bdata.buttons;
 if (true) break;

case 22:
//if
this.state = 27;
// Only a non-empty row is written, which skips the items of an unmatched list.
if (_tmpstr.length()>0) { 
this.state = 24;
} if (true) break;

case 24:
this.state = 27;
_tw.WriteLine(_tmpstr);
 if (true) break;

case 27:
this.state = 33;
// The buffer is cleared after every item, so a row is never written twice.
_tmpstr = "";
 if (true) break;

case 28:
this.state = 31;
// Flushing before closing makes sure the last rows reach the file before True is returned.
_tw.Flush();
_tw.Close();
Common.ReturnFromResumableSub(this,(Object)(Common.True));return;

case 30:
this.state = 31;
this.catchState = 0;
Common.LogImpl("23801121",BA.ObjectToString(Common.LastException(ba)),(int) (0));
Common.ReturnFromResumableSub(this,(Object)(Common.False));return;

case 31:
this.state = -1;
this.catchState = 0;
 if (true) break;

case 32:
this.state = 28;
if ((step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8)) this.state = 12;
 if (true) break;

case 33:
this.state = 32;
_i = (int) ((0) + (_i) + (step8));
 if (true) break;

            }
                } catch (Exception e) {
                    // catchState 0 means no handler is active, so the exception goes to the
                    // caller. Otherwise control jumps to state 30, which logs it and returns
                    // False.
                    if (catchState == 0)
                        throw e;
                    this.state = catchState;
                    ba.setLastException(e);
                }
        }
    }
    }


public static anywheresoftware.b4a.objects.collections.List _motionrecords = null;
public static anywheresoftware.b4a.objects.collections.List _accelhistory = null;
public static anywheresoftware.b4a.objects.collections.List _gyrohistory = null;
public static anywheresoftware.b4a.objects.collections.List _buttonrecords = null;
public static anywheresoftware.b4a.objects.collections.List _zvalues = null;
public static anywheresoftware.b4a.objects.collections.List _samplehistory = null;
public static Common.ResumableSubWrapper  saveRecords() throws Exception{
ResumableSub_saverecords rsub = new ResumableSub_saverecords(null);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
}
