package yyy.wii;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;

import javafx.application.Application;
import javafx.scene.Node;

public class main extends Application {

    /**
     * Joystick sample. time is in seconds since startNanoTime.
     */
    public static class _joystickdata
    {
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
            
        /**
         * This method returns a human readable String of this object.
         */
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
    
    /**
     * Button sample. time is in seconds since startNanoTime.
     */
    public static class _buttondata
    {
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
            
        /**
         * This method returns a human readable String of this object.
         */
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
    
    /**
     * IR sample. time is in seconds since startNanoTime.
     */
    public static class _irdata
    {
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
            
        /**
         * This method returns a human readable String of this object.
         */
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
    
    public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);

    /**
     * Dispatches one device callback by name. Arguments are turned into strings value0..value3
     * first, and each branch parses what it needs. Any exception, including a failed number parse,
     * ends in the catch block, so the caller always gets Null.
     */
    public static Object _wcallback_event(String name, Object[] args) throws Exception {
        String value0 = "";
        String value1 = "";
        String value2 = "";
        String value3 = "";
        try {
            // Allocated per call, so no values carry over between events. It is filled only by the
            // acceleration branches.
            double[] accelValues = new double[3];
            // With a null first argument all values stay empty. Branches that call
            // Double.parseDouble then throw, and the call ends in the catch block.
            if (args[0] != null) {
                JavaObject argObject = new JavaObject();
                argObject = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[0]);
                value1 = "";
                value2 = "";
                value3 = "";
                // onButton reads args[1] with no length check, so it needs at least two arguments.
                if (name.equals("onButton")) {
                    value0 = BA.ObjectToString(args[0]);
                    value1 = BA.ObjectToString(args[1]);
                } else {
                    value0 = BA.ObjectToString(argObject.RunMethod("toString", (Object[]) Common.Null));
                }
                // For onButton this replaces value1 with the toString result of args[1],
                // overwriting the value set above.
                if (args.length > 1) {
                    value1 = BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[1]))
                            .RunMethod("toString", (Object[]) Common.Null));
                }
                if (args.length > 2) {
                    value2 = BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[2]))
                            .RunMethod("toString", (Object[]) Common.Null));
                }
                if (args.length > 3) {
                    value3 = BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[3]))
                            .RunMethod("toString", (Object[]) Common.Null));
                }
            }
            if (name.equals("onError")) {
                if (debugLevel < 0) {
                    _textarea1.setTag(value0);
                } else {
                    _textarea1.setText(value0);
                }
            } else if (name.equals("onCompleted")) {
                if (value0.equals("pin")) {
                    _statustextarea.setText(_statustextarea.getText() + "\nWiimote search completed!");
                    if (_statustextarea.getText().length() > 20) {
                        _extractbtaddress(_statustextarea.getText());
                    }
                    _mainbutton.setEnabled(true);
                    cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                            (Node) _mainbutton.getObject()), "-fx-background-color", "Gray");
                    _mainbutton.setText("Start Wiimote");
                    mainForm.Show();
                }
            } else if (name.equals("onStatus")) {
                // An empty status never replaces the shown one. Lines starting with "Id=" are
                // hidden while debugLevel is negative.
                if (value0.length() > 0 && Common.Not(debugLevel < 0 && value0.startsWith("Id="))) {
                    _statustextarea.setText(value0);
                }
                // NUNCHUK and CONTROLLER match in any case. "Battery " is case-sensitive and needs
                // the trailing space.
                String upperStatus = value0.toUpperCase(Common.stringLocale);
                if (value0.contains("Battery ") || upperStatus.contains("NUNCHUK") || upperStatus.contains("CONTROLLER")) {
                    _refreshindicators(value0);
                }
            } else if (name.equals("onAcceleration")) {
                if (recording) {
                    _writesample(motionRecords, value0, value1, value2);
                }
                // NumberFormat2 with 1 minimum integer digit, 3 maximum and 3 minimum fraction
                // digits and no grouping. For example, 1.23456 gives "1.235" and 0.5 gives
                // "0.500".
                _axlbl.setText(" ax=" + _formatsignednumber(Common.NumberFormat2(Double.parseDouble(value0), 1, 3, 3, false)));
                _aylbl.setText(" ay=" + _formatsignednumber(Common.NumberFormat2(Double.parseDouble(value1), 1, 3, 3, false)));
                _azlbl.setText(" az=" + _formatsignednumber(Common.NumberFormat2(Double.parseDouble(value2), 1, 3, 3, false)));
                // Acceleration moves the mouse only while joystick mouse control is off. Line 311
                // covers the opposite case, so only one source drives the mouse.
                if (mouseAccel && Common.Not(mouseControl)) {
                    _checkmouse(Double.parseDouble(value0), Double.parseDouble(value1), Double.parseDouble(value2));
                }
                if (accelRecording) {
                    accelValues[0] = Double.parseDouble(value0);
                    accelValues[1] = Double.parseDouble(value1);
                    accelValues[2] = Double.parseDouble(value2);
                    // Tag 1 here, 2 in the onNCAcceleration branch.
                    _recordacceleration(accelValues, 1);
                }
            } else if (name.equals("onAngles")) {
                _angleslabel.setText("P=" + _formatsignednumber(_formatpadded(value0, 1, 1, 6)) + " R="
                        + _formatsignednumber(_formatpadded(value1, 1, 1, 6)) + " Y=" + _formatsignednumber(_formatpadded(value2, 1, 1, 6)));
            } else if (name.equals("onAngSpeed")) {
                if (recording) {
                    _writesample(sampleHistory, value0, value1, value2);
                }
                _speedlabel.setText("Psi=" + _formatsignednumber(_formatpadded(value0, 1, 1, 6)) + " Theta="
                        + _formatsignednumber(_formatpadded(value1, 1, 1, 6)) + " Phi=" + _formatsignednumber(_formatpadded(value2, 1, 1, 6)));
            } else if (name.equals("onIR")) {
                if (recording) {
                    _irdata ir = new _irdata();
                    ir.Initialize();
                    // Seconds since startNanoTime. For example, 2,500,000,000 ns gives 2.5.
                    ir.time = (_getnanotime() - startNanoTime) / 1E09;
                    ir.x = (float) Double.parseDouble(value0);
                    ir.y = (float) Double.parseDouble(value1);
                    ir.number = (int) Double.parseDouble(value2);
                    ir.size = (float) Double.parseDouble(value3);
                    // skip a sample that repeats the last recorded one
                    boolean ok = true;
                    int lastIndex = filteredSamples.getSize() - 1;
                    if (lastIndex >= 0) {
                        _irdata prev = (_irdata) filteredSamples.Get(lastIndex);
                        // Compares only against the last stored sample. A repeat within 0.1 s,
                        // with x, y and size within 0.001 and the same number, is dropped. Values
                        // that alternate are all kept.
                        if (Common.Abs(prev.time - ir.time) < 0.1
                                && Common.Abs(prev.x - ir.x) < 0.001
                                && Common.Abs(prev.y - ir.y) < 0.001
                                && Common.Abs(prev.size - ir.size) < 0.001
                                && ir.number == prev.number) {
                            ok = false;
                        }
                    }
                    if (ok) {
                        filteredSamples.Add(ir);
                    }
                }
                // x is scaled by pollIndex and y by pollCount. value2 and value3 are printed as
                // received.
                _irlbl.setText("IR[" + value2 + "] x=" + _formatpadded(BA.NumberToString(Double.parseDouble(value0)
                        * pollIndex), 1, 0, 5) + " y="
                        + _formatpadded(BA.NumberToString(Double.parseDouble(value1)
                        * pollCount), 1, 0, 5) + " (" + value3
                        + ")");
                if (accelerationOn && irPaneVisible) {
                    _recordir((float) Double.parseDouble(value0),
                            (float) Double.parseDouble(value1), (int) Double.parseDouble(value2),
                            (int) (float) Double.parseDouble(value3));
                }
            } else if (name.equals("onButton")) {
                // An empty button string is not recorded, but _checkwiibuttons below still runs
                // for it.
                if (recording && value0.length() > 0) {
                    _buttondata bd = new _buttondata();
                    bd.Initialize();
                    bd.time = (_getnanotime() - startNanoTime) / 1E09;
                    bd.buttons = value0;
                    bd.status = (int) Double.parseDouble(value1);
                    // skip a sample that repeats the last recorded one
                    boolean ok = true;
                    int lastIndex = buttonRecords.getSize() - 1;
                    if (lastIndex >= 0) {
                        _buttondata prev = (_buttondata) buttonRecords.Get(lastIndex);
                        if (Common.Abs(prev.time - bd.time) < 0.1
                                && bd.buttons.equals(prev.buttons)
                                && bd.status == prev.status) {
                            ok = false;
                        }
                    }
                    if (ok) {
                        buttonRecords.Add(bd);
                    }
                }
                _checkwiibuttons(value0, (int) Double.parseDouble(value1));
            } else if (name.equals("onBT")) {
                _bttextfield.setText(value0);
            } else if (name.equals("onMsg")) {
                if (value0.length() > 0) {
                    _statustextarea.setText(value0);
                    String upperStatus = value0.toUpperCase(Common.stringLocale);
                    if (value0.contains("Battery ") || upperStatus.contains("NUNCHUK") || upperStatus.contains("CONTROLLER")) {
                        _refreshindicators(value0);
                    }
                }
                // With a negative debugLevel the log is kept in the tag instead of the visible
                // text.
                if (debugLevel < 0) {
                    _textarea1.setTag(BA.ObjectToString(_textarea1.getTag()) + "\n" + value0);
                    _textarea1.setTag(BA.ObjectToString(_textarea1.getTag()).replace("\n\n", "\n"));
                    // Past 10000 characters the first 9000 are dropped. For example, 10050
                    // characters leave the last 1050.
                    if (BA.ObjectToString(_textarea1.getTag()).length() > 10000) {
                        _textarea1.setTag(BA.ObjectToString(_textarea1.getTag()).substring(9000));
                    }
                } else {
                    // Double newlines are collapsed before the new line is appended, so a blank
                    // line the new text adds stays until the next message.
                    _textarea1.setText(_textarea1.getText().replace("\n\n", "\n") + "\n" + value0);
                    if (_textarea1.getText().length() > 10000) {
                        _textarea1.setText(_textarea1.getText().substring(9000));
                        // Moves the caret to the end after trimming so the newest text stays in
                        // view.
                        _textarea1.SetSelection(_textarea1.getText().length(), _textarea1.getText().length());
                    }
                }
            } else if (name.equals("onNCAcceleration")) {
                if (recording) {
                    _writesample(accelHistory, value0, value1, value2);
                }
                _ncaxlbl.setText(" ax=" + _formatsignednumber(_formatpadded(value0, 1, 2, 5)));
                _ncaylbl.setText(" ay=" + _formatsignednumber(_formatpadded(value1, 1, 2, 5)));
                _ncazlbl.setText(" az=" + _formatsignednumber(_formatpadded(value2, 1, 2, 5)));
                _ncacceleration.setVisible(true);
                // Nunchuk acceleration is recorded only when both flags are set.
                if (ncAccelRecording && accelRecording) {
                    accelValues[0] = Double.parseDouble(value0);
                    accelValues[1] = Double.parseDouble(value1);
                    accelValues[2] = Double.parseDouble(value2);
                    _recordacceleration(accelValues, 2);
                }
            } else if (name.equals("onNCjoystick")) {
                // Side 1 writes to _ccjoystick. Any other value writes to _ncjoystick after a
                // prefix of " R " for 2 or blanks otherwise. For side 1, _ncjoystick is left
                // showing only " L ".
                int side = (int) Double.parseDouble(value2);
                if (recording) {
                    _joystickdata jdj = new _joystickdata();
                    jdj.Initialize();
                    jdj.time = (_getnanotime() - startNanoTime) / 1E09;
                    jdj.x = (float) Double.parseDouble(value0);
                    jdj.y = (float) Double.parseDouble(value1);
                    // skip a sample that repeats the last recorded position
                    boolean ok = true;
                    // Unlike the IR and button filters, time is ignored. A stick held still is
                    // stored once however long it stays there.
                    int lastIndex = gyroHistory.getSize() - 1;
                    if (lastIndex >= 0) {
                        _joystickdata prev = (_joystickdata) gyroHistory.Get(lastIndex);
                        if (Common.Abs(prev.x - jdj.x) < 0.001
                                && Common.Abs(prev.y - jdj.y) < 0.001) {
                            ok = false;
                        }
                    }
                    if (ok) {
                        gyroHistory.Add(jdj);
                    }
                }
                _ncjoystick.setText("   ");
                if (side == 1) {
                    _ncjoystick.setText(" L ");
                }
                if (side == 2) {
                    _ncjoystick.setText(" R ");
                }
                if (side != 1) {
                    _ncjoystick.setText(_ncjoystick.getText() + "Joystick: X=" + _formatsignednumber(_formatpadded(value0, 1, 1, 4))
                            + " Y=" + _formatsignednumber(_formatpadded(value1, 1, 2, 4)));
                } else if (side == 1) {
                    _ccjoystick.setText(" L Joystick: X=" + _formatsignednumber(_formatpadded(value0, 1, 1, 4)) + " Y="
                            + _formatsignednumber(_formatpadded(value1, 1, 2, 4)));
                }
                _ncjoystick.setVisible(true);
                if (mouseControl && side != 1) {
                    // Y is negated before it is passed on, and the third axis is always 0.
                    _checkmouse(Double.parseDouble(value0), -1.0 * Double.parseDouble(value1), 0.0);
                }
                // The joystick is recorded only while both flags are set.
                if (autoScaleY && irPaneVisible) {
                    _recordjoystick((float) Double.parseDouble(value0),
                            (float) Double.parseDouble(value1), side);
                }
            }
            return Common.Null;
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("2983226", "wCallBack_Event= " + name + " Error:" + Common.LastException(ba).getMessage(), 0);
            return Common.Null;
        }
    }

    public static String _wiimotionplusbutton_click() throws Exception {
        return "";
    }

    public static Form mainForm;
    public static anywheresoftware.b4j.objects.ButtonWrapper _mainbutton;
    public static TextInputControlWrapper.TextAreaWrapper _textarea1;
    public static TextInputControlWrapper.TextAreaWrapper _statustextarea;
    public static anywheresoftware.b4j.objects.LabelWrapper _irlbl;
    public static TextInputControlWrapper.TextFieldWrapper _bttextfield;
    /**
     * Multiplier for the IR x value shown in _irlbl.
     */
    public static int pollIndex;
    /**
     * Multiplier for the IR y value shown in _irlbl.
     */
    public static int pollCount;
    public static anywheresoftware.b4j.objects.LabelWrapper _axlbl;
    public static anywheresoftware.b4j.objects.LabelWrapper _aylbl;
    public static anywheresoftware.b4j.objects.LabelWrapper _azlbl;
    public static anywheresoftware.b4j.objects.LabelWrapper _angleslabel;
    public static anywheresoftware.b4j.objects.LabelWrapper _speedlabel;
    public static anywheresoftware.b4j.objects.LabelWrapper _ncacceleration;
    public static anywheresoftware.b4j.objects.LabelWrapper _ncjoystick;
    public static boolean accelRecording;
    public static boolean ncAccelRecording;
    public static boolean accelerationOn;
    public static boolean autoScaleY;
    public static boolean irPaneVisible;
    /**
     * Negative values route log text to _textarea1's tag and hide "Id=" status lines.
     */
    public static int debugLevel;
    public static anywheresoftware.b4j.objects.LabelWrapper _ncaxlbl;
    public static anywheresoftware.b4j.objects.LabelWrapper _ncaylbl;
    public static anywheresoftware.b4j.objects.LabelWrapper _ncazlbl;
    public static boolean mouseAccel;
    public static boolean mouseControl;
    /**
     * Baseline for every recorded sample time.
     */
    public static long startNanoTime;
    /**
     * Gates every sample list below. When false, events only update the labels.
     */
    public static boolean recording;
    /**
     * Receives onAcceleration values while recording.
     */
    public static List motionRecords;
    /**
     * Receives onNCAcceleration values while recording.
     */
    public static List accelHistory;
    /**
     * Holds _joystickdata entries from onNCjoystick.
     */
    public static List gyroHistory;
    /**
     * Holds _buttondata entries from onButton.
     */
    public static List buttonRecords;
    /**
     * Holds _irdata entries from onIR.
     */
    public static List filteredSamples;
    /**
     * Receives onAngSpeed values while recording.
     */
    public static List sampleHistory;
    public static anywheresoftware.b4j.objects.LabelWrapper _ccjoystick;
    public static cssutils cssHelper;
}
