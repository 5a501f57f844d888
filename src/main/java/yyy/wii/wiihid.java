/*
 * Bridges a HID game remote to a host program. The outer class lists devices through a helper
 * object, connects one through the static nested UseWiimote, turns that class's callback calls
 * into events on a host module, and streams beep tones and WAV data to the remote's speaker.
 * UseWiimote keeps one shared static remote, callback and status text. Its input-report listener
 * reframes each raw report and hands it to the remote's report parser, whose acceleration, button,
 * infrared and rotation events return to UseWiimote and are passed on through WiiCallBack. The
 * outer class must be initialized, which installs the callback and OS type, before searchwiimote
 * and connectdevice, and the two invoke subs refuse to run until both initialized and connected
 * are true.
 */
package yyy.wii;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import b4j.example.cssutils;
import b4j.example.dateutils;

import de.rwblinn.dialogsX.dialogsx;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.HashMap;

import dallevo.DeviceRemovalListener;
import dallevo.HidDevice;
import dallevo.HidDeviceInfo;
import dallevo.InputReportListener;
import dallevo.Log;
import dallevo.device.Wiimote;
import dallevo.event.AccelerationEvent;
import dallevo.event.AccelerationListener;
import dallevo.event.ButtonListener;
import dallevo.event.ButtonPressedEvent;
import dallevo.event.ButtonReleasedEvent;
import dallevo.event.InfraredEvent;
import dallevo.event.InfraredListener;
import dallevo.event.MotionStartEvent;
import dallevo.event.MotionStopEvent;
import dallevo.event.MsgEvent;
import dallevo.event.NCAccelerationEvent;
import dallevo.event.NCjoystickEvent;
import dallevo.event.RotationEvent;
import dallevo.event.RotationListener;
import dallevo.event.RotationSpeedEvent;

/**
 * Runs as a runtime class instance; implementing SubDelegator lets the runtime call its subs by
 * name through callSub instead of by reflection.
 */
public class wiihid extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Map from sub name to Method, loaded from this class once and then shared by every instance
     * through that instance's BA.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Creates the instance's FxBA on the first call only, so repeated initialization keeps the
     * same runtime context, then runs class_globals to reset the fields to their defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("yyy.wii", "yyy.wii.wiihid", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        // In shell mode class_globals is looked up and invoked by reflection; otherwise it is
        // raised through the BA so the runtime dispatches it.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", yyy.wii.wiihid.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4j.objects.JFX jfx = null;
    /**
     * Helper object created in _initialize; this class reads its ndev field and calls its
     * searchwiimote, getdevInfo and info methods.
     */
    public anywheresoftware.b4j.object.JavaObject hidInfo = null;
    /**
     * Static wrapper over UseWiimote, so this class can run UseWiimote's static methods and read
     * its remote field by name.
     */
    public anywheresoftware.b4j.object.JavaObject wiimoteClass = null;
    /**
     * Module that receives forwarded callbacks; eventName holds the given name with "_event"
     * appended, and that is the sub called there.
     */
    public Object eventModule = null;
    public String eventName = "";
    /**
     * Set true only after _initialize finishes; _getremotevalue, _gethidinfo, _connectdevice,
     * _searchwiimote and both invoke subs return early while it is false.
     */
    public boolean initialized = false;
    /**
     * OS type code passed to UseWiimote.setOS, which decides how raw input reports are reframed.
     */
    public int osType = 0;
    /**
     * Device count read from the helper's ndev after each search.
     */
    public int deviceCount = 0;
    /**
     * Serial number string of the connected device with dashes and colons removed and letters
     * upper-cased.
     */
    public String bluetoothAddress = "";
    public String serialNumber = "";
    /**
     * WAV file opened by _playwavefile and read by _readwaveheader; the three format fields below
     * are filled from its header.
     */
    public anywheresoftware.b4a.randomaccessfile.RandomAccessFile waveFile = null;
    public String pendingText = "";
    public int bitsPerSample = 0;
    public int channels = 0;
    public int sampleRate = 0;
    /**
     * True only after connectwiimote succeeded; cleared on a failed connect or when the close
     * command runs through _invokecommand.
     */
    public boolean connected = false;
    public de.rwblinn.dialogsX.dialogsx dialogs = null;
    public cssutils cssUtils = null;
    public dateutils dateUtils = null;
    public main _main = null;
    public xuiviewsutils xuiViewsUtils = null;

    /**
     * Listener for every event type the remote produces, plus static control methods; its state is
     * static, so one remote and one callback are shared by the whole program.
     */
    public static class UseWiimote implements AccelerationListener, ButtonListener,
            InfraredListener, RotationListener, DeviceRemovalListener, InputReportListener {
        /**
         * Define Wiimote Button masks
         *
         */
         public static final long BTN_2 = 0x0001;
         /**
          * Core button bits; buttonReceived tests them against the event mask, and its first test
          * uses their combined value 0x1F9F.
          */
         public static final long BTN_1 = 0x0002;
         public static final long BTN_B = 0x0004;
         public static final long BTN_A = 0x0008;
         public static final long BTN_MINUS = 0x0010;
         public static final long BTN_HOME = 0x0080;
         public static final long BTN_LEFT = 0x0100;
         public static final long BTN_RIGHT = 0x0200;
         public static final long BTN_DOWN = 0x0400;
         public static final long BTN_UP = 0x0800;
         public static final long BTN_PLUS = 0x1000;
         public static final long Nunchuk_removed = 0x0000_0002_0000;
         public static final long Nunchuk_inserted = 0x0000_0004_0000;
         /**
          * These flags sit above bit 31 and so need long literals; buttonReceived matches them
          * only when the whole mask equals one of them.
          */
         public static final long Ext_removed = 0x2_0000_0000L;
         public static final long Ext_inserted = 0x1_0000_0000L;
         public static final long Nunchuk_C = 0x8000;
         /**
          * The nunchuk C and Z bits are read only while the nunchuk is enabled and present.
          */
         public static final long Nunchuk_Z = 0x01_00_00_00;
         /**
          * Classic controller masks are given in the low 16 bits; checkccbtn shifts them up 16
          * bits before testing, so CC_BTN_X 0x0008 is tested as 0x80000.
          */
         public final long CC_BTN_UP = 0x0001;
         public final long CC_BTN_LEFT = 0x0002;
         public final long CC_BTN_ZR = 0x0004;
         public final long CC_BTN_X = 0x0008;
         public final long CC_BTN_A = 0x0010;
         public final long CC_BTN_Y = 0x0020;
         public final long CC_BTN_B = 0x0040;
         public final long CC_BTN_ZL = 0x0080;
         public final long CC_BTN_R = 0x0200;
         public final long CC_BTN_PLUS = 0x0400;
         public final long CC_BTN_HOME = 0x0800;
         public final long CC_BTN_MINUS = 0x1000;
         public final long CC_BTN_L = 0x2000;
         public final long CC_BTN_DOWN = 0x4000;
         public final long CC_BTN_RIGHT = 0x8000;

        private static boolean accelerometerSource = true;
        private static boolean lastSource = true;
        private static boolean isInitialized = false;
        private static int status = 0;
        private static int accelerometerStatus = 0;
        private static int analogStickStatus = 0;        
        /**
         * Receiver of every report; set by setcallback and used without a null check by most
         * methods below, so it must be installed before connecting.
         */
        private static WiiCallBack wCallBack;
        /**
         * OS type code, 1 by default, copied into the remote on connect and read by onInputReport
         * to choose the report framing.
         */
        private static int OStype = 1;
        public static InfraredListener irevtltr;
        public static ButtonListener btnevtltr;
        public static HidDeviceInfo devInfo = null;
        /**
         * The one open remote; set by the constructor and connectwiimote, cleared by close.
         */
        public static Wiimote remote = null;
        public static UseWiimote useremote;
        public static Wiimote[] remotes1;
        public static boolean   IRenabled = false;
       private static int t,x,y,z,lastX,lastY,lastZ;
       /**
        * Last caught error text; it holds the whole contents of errors, not just the latest trace.
        */
       public static String errormsg="";
       /**
        * Per-instance text built by wiievent while one button mask is decoded, then passed to
        * onButton.
        */
       public String buttonevent = "";
       /**
        * Shared status text reused by many methods; the rotation handlers append to it while it
        * begins with "Rotation ", and other writers replace it.
        */
       public static String statusreport="";
       public static String initstatus="";
       /**
        * Latest acceleration and infrared values; irwidth is the width used to mirror the infrared
        * x coordinate.
        */
       public static double ax=0,ay=0,az=0,ncx=0,ncy=0,ncz=0,irx=0,iry=0,irwidth=1024.0; 
       /**
        * Set to 1 after an extension-inserted mask and to 0 after extension-removed; decides which
        * of the two messages can be reported next.
        */
       public static  int nunchukconnected=0;
       /**
        * Last coordinates array from an infrared event, replaced by the event's array reference on
        * each change.
        */
       public static int[][] pCoordinates={{0,0},{0,0},{0,0},{0,0}};
       /**
        * Shared sink for stack traces; it is only appended to, so its text grows with each caught
        * failure.
        */
       private static StringWriter errors = new StringWriter();
       /**
        * Callback surface that the outer class implements through a runtime proxy; each call
        * arrives in _wcallback_event as a method name plus arguments.
        */
       public interface WiiCallBack{
           void onIR(double irx, double iry, int sensor,int size); 
           void onAcceleration(double ax, double ay, double az);
           void onNCAcceleration(double ax, double ay, double az);
           void onNCjoystick(double nx, double ny,int mode);
           void onAngles(double pitch, double roll, double yaw);
           void onAngSpeed(double Psi, double Theta, double Phi);
           void onButton(String wiievent, int pressedOrReleased);
           void onCancel();
           void onStatus(String text);
           void onError(String msg);
           void onBT(String addr);
           void onMsg(String msg);
       }
       private static final Object lock = new Object();
       /**
        * Debug level: above 0 dumps every input report, 0 dumps only on change, and a negative
        * level dumps none.
        */
       public static int debuglevel = -1;
       // Last report id and first data byte, used to detect changes for debug output
       public static byte pId=0;
       public static byte pbyte0=0;
       /**
        * Report id seen in the previous input report, used to detect a switch to report 0x20.
        */
       public static byte praw1=0;
       public  static String BTaddress = "";
       /**
        * Mirror of the remote's acceleration reporting state, so setAccelerationEnabled calls the
        * remote only on a change.
        */
       public static boolean AccelerationEnabled = false;

       /**
        * Checks connection status of the remote.
        *
        * @throws java.io.IOException
        */
     public static void checkdevicestatus(boolean getdata) throws IOException {
        // Forwards only when a remote exists and its device is open, and does nothing otherwise;
        // failures are logged, not thrown.
        try {
            if (null != remote && remote.deviceOpen) {
                remote.checkdevicestatus(getdata);
            }
        } catch (Exception e) {
            e.printStackTrace(new PrintWriter(errors));
            errormsg = "checkdevicestatus: " + errors.toString();
            Log.write(errormsg);
        }
    }

    /**
         * Checks if a nunchuk extension is plugged into the remote.
         *
         * @return true if a nunchuk extension is plugged in, false otherwise
         * @throws java.io.IOException
         */
        public static boolean ncpresent() throws IOException {
            // Returns the remote's ncpresent flag; false when there is no open remote or the read
            // fails.
            try {
                if (UseWiimote.remote != null) {
                    if (remote.deviceOpen) {
                        return UseWiimote.remote.ncpresent;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace(new PrintWriter(errors));
                errormsg = "ncpresent: " + errors.toString();
                Log.write(errormsg);
            }
            return false;
        }

        /**
         * Checks if a Classic Controller extension is plugged into the remote.
         *
         * @return true if a Classic Controller extension is plugged in, false
         * otherwise
         * @throws java.io.IOException
         */
        public static boolean ccpresent() throws IOException {
            // Same pattern as ncpresent, for the remote's ccpresent flag.
            try {
                if (UseWiimote.remote != null) {
                    if (remote.deviceOpen) {
                        return UseWiimote.remote.ccpresent;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace(new PrintWriter(errors));
                errormsg = "ccpresent: " + errors.toString();
                Log.write(errormsg);
            }
            return false;
        }

        /**
         * Checks if a Wii Motion Plus is currently attached ans active.
         *
         * @return true if a Wii Motion Plus is plugged in, false otherwise
         * @throws java.io.IOException
         */
        public static boolean wmppresent() throws IOException {
            // Same pattern, for the remote's wmppresent flag.
            try {
                if (UseWiimote.remote != null) {
                    if (remote.deviceOpen) {
                        return UseWiimote.remote.wmppresent;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace(new PrintWriter(errors));
                errormsg = "wmppresent: " + errors.toString();
                Log.write(errormsg);
            }
            return false;
        }

        /**
         * Return status of led emitters
         *
         * @return led emitter status, 0 if no remote is open
         * @throws java.io.IOException
         */
        public static byte ledetcstatus() throws IOException {
            // Returns the remote's ledetcstatus byte, or 0 when there is no open remote.
            try {
                if (UseWiimote.remote != null) {
                    if (remote.deviceOpen) {
                        return UseWiimote.remote.ledetcstatus;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace(new PrintWriter(errors));
                errormsg = "ledetcstatus: " + errors.toString();
                Log.write(errormsg);
            }
            return (byte) 0;
        }

        /**
         * Return the current battery level
         *
         * @return battery level
         * @throws java.io.IOException
         */
        public static float batterylevel() throws IOException {
            // Returns the remote's battery level, or 0.0 when there is no open remote or the read
            // fails.
            try {
                if (UseWiimote.remote != null) {
                    if (remote.deviceOpen) {
                        return UseWiimote.remote.batterylevel;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace(new PrintWriter(errors));
                errormsg = "batterylevel: " + errors.toString();
                Log.write(errormsg);
            }
            return 0.0f;
        }

        /**
         * Change smoothing decay parameters
         *
         * @param smoothvalue decay parameters for the x, y and z direction
         * @throws java.io.IOException
         */
        public static void smoothmotion(String[] smoothvalue) throws IOException {
            try {
                // The array needs three integer strings, for example {"5","5","5"}; a short array
                // or a non-number throws here, before any remote check, and is only logged.
                int alfa = Integer.parseInt(smoothvalue[0]);
                int beta = Integer.parseInt(smoothvalue[1]);
                int gamma = Integer.parseInt(smoothvalue[2]);
                if (null != remote && remote.deviceOpen) {
                    remote.smoothmotion(alfa, beta, gamma);
                }
            } catch (Exception e) {
                e.printStackTrace(new PrintWriter(errors));
                errormsg = "smoothmotion: " + errors.toString();
                Log.write(errormsg);
            }
        }

        /**
         * send hex data through hid connection
         *
         * @param cmnd hex string data
         * @throws java.io.IOException
         */
        public static void sendhidout(String cmnd) throws IOException {
            try {
                // The hex text is passed on unchanged; the remote does the parsing.
                if (null != remote && remote.deviceOpen) {
                    remote.sendhidout(cmnd);
                }
            } catch (Exception ex) {
                ex.printStackTrace(new PrintWriter(errors));
                errormsg = "wiihild.sendhidout error: " + errors.toString();
                Log.write(errormsg);
            }
        }

        public static void write2EEPROM(String[] data_address) throws IOException {
            try {
                // Index 0 is the address and index 1 the data, and both go to the remote as
                // strings; a shorter array throws and is only logged.
                String address = data_address[0];
                String data = data_address[1];
                if (null != remote && remote.deviceOpen) {
                    remote.write2EEPROM(address, data);
                }
            } catch (Exception ex) {
                ex.printStackTrace(new PrintWriter(errors));
                errormsg = "wiihild.write2EEPROM: " + errors.toString();
                Log.write(errormsg);
            }
        }

        public static void write2Register(String[] data_address) throws IOException {
            try {
                // Same argument layout as write2EEPROM: address first, then data.
                String address = data_address[0];
                String data = data_address[1];
                if (null != remote && remote.deviceOpen) {
                    remote.write2Register(address, data);
                }
            } catch (Exception ex) {
                ex.printStackTrace(new PrintWriter(errors));
                errormsg = "wiihild.write2Register: " + errors.toString();
                Log.write(errormsg);
            }
        }

        public static double setAccelerationFineFactor(double factor) {
            // Without a remote it returns 999.0 in place of the remote's result, so callers can
            // tell that no remote was there.
            if (remote != null) {
                return remote.setAccelerationFineFactor(factor);
            }
            return 999.0;
        }

        public static void setOS(int os) {
            OStype = os;
        }

        public static void setdebug(int level) {
            // The library log level changes only when a remote exists, but debuglevel is stored in
            // any case and drives the report dumps in onInputReport.
            if (remote != null) {
                Log.setLevel(level);
            }
            debuglevel=level;
        }

        public static void close(int exitcode) {
            // Closes the HID device and drops the static remote; an exitcode of 0 or more then
            // ends the JVM, and a negative one keeps it running.
            if (UseWiimote.remote != null) {
                remote.dev.close();
                UseWiimote.remote = null;
            }
            if (exitcode >= 0) {
                System.exit(exitcode);
            }
        }

        public static void setcallback(WiiCallBack callback) {
            wCallBack = callback;
        }       
        /**
         * No public instances of this class.
         *
         */
        protected UseWiimote(Wiimote remote) {
            // Each new instance replaces the shared static remote, so the last constructed
            // listener owns it.
            UseWiimote.remote = remote;
        }

        public static boolean getBTinfo() {
                // Returns false without querying the device.
                return false;
        }

        public static void toggleLED(int ledmask) throws IOException {
            // There is no null check: with no remote the NullPointerException is caught and only
            // logged.
            try {
                remote.toggleLED(ledmask);
            } catch (Exception e) {
                Log.write("toggleLED Error");
                e.printStackTrace();
            }
        }

        public static void setLED( int ledmask) throws IOException {
            try {
                remote.setLED(ledmask);
            } catch (Exception e) {
                Log.write("setLED Error");
                e.printStackTrace();
            }
        }

        public static void setSoundVolume(int vol) throws IOException {
            try {
                remote.setSoundVolume(vol);
            } catch (Exception e) {
                Log.write("setSoundVolume Error");
                e.printStackTrace();
            }
        }

        public static void setInfraredCameraEnabled(boolean enabled) throws IOException {
            // There is no catch here: a missing remote or callback throws to the caller, and
            // IRenabled is stored only after the remote accepted the change.
            remote.setInfraredCameraEnabled(enabled);
            IRenabled=enabled;
            if (enabled) {
                statusreport = "Infrared Camera Enabled";
                wCallBack.onStatus(statusreport);
            } else {
                 statusreport = "Infrared Camera disabled";
                 wCallBack.onStatus(statusreport);
            }
        }

        public static void vibrateForTime(long duration) throws IOException {
            // Thin pass-throughs to the remote; each throws if no remote is set.
            remote.vibrateForTime(duration);
        }

        public static boolean DataSpeaker(byte[] bytes, long len) throws IOException {
            return remote.DataSpeaker(bytes, len);
        }

        public static void BeepSpeaker(long duration) throws IOException {
            remote.BeepSpeaker(duration);
        }

        public static void setSpeakerEnabled(int vol) throws IOException {
            // A negative volume turns the speaker off; 0 or more turns it on at that volume.
            if(vol<0)
            remote.setSpeakerEnabled(false,0);
            else remote.setSpeakerEnabled(true,vol);
        }

        public static void setWiiMotionPlusEnabled(boolean enabled) throws IOException {
            // The status text is sent whether enabling or disabling; a remote failure throws
            // before it is sent.
            remote.setWiiMotionPlusEnabled(enabled);
            if (enabled) {
                statusreport = "Wii Motion Plus Enabled";
            } else {
                 statusreport = "Wii Motion Plus  disabled";
            }
                wCallBack.onStatus(statusreport);
        }

        public static boolean getwiiMotionPlusEnabled() {
            try {
                // With no remote the exception is caught, a status message is sent and false is
                // returned.
                return remote.wiiMotionPlusEnabled;
            } catch (Exception e) {
                 wCallBack.onStatus("getwiiMotionPlusEnabled error");
            }
            return false;
        }

        public static void setNunchukEnabled(int mode) throws IOException {
            try {
                
                // When both extensions report present, the classic controller text wins; with
                // neither, statusreport keeps its previous text and that text is sent again.
                remote.setNunchukEnabled(mode);
                 if (remote.ccpresent) {
                        if (mode > 0) {
                            statusreport = "Classic Controller enabled";
                        }else  {
                            statusreport = "Classic Controller disabled";
                        }
                 } else if (remote.ncpresent) {
                        if (mode > 0) {
                            statusreport = "Nunchuk enabled";
                        }else  {
                            statusreport = "Nunchuk disabled";
                        }
                 }
                wCallBack.onStatus(statusreport);
            } catch (Exception e) {
                e.printStackTrace(new PrintWriter(errors));
                wCallBack.onStatus("Failed to set Nunchuk mode");
            }
        }

        public static boolean getnunchukEnabled() {
            try {
                // Returns false with no remote, after sending a status message.
                return UseWiimote.remote.nunchukEnabled;
            } catch (Exception e) {
                    wCallBack.onStatus("get nunchukEnabled error");
            }
            return false;
        }   
   
        
        /**
         * Builds a Wiimote for the given device and wires this class as every listener; returns
         * false for null input or on any exception, and an exception is also sent to onStatus and
         * onError.
         */
        public static boolean connectwiimote(HidDeviceInfo devInfo2) {
            boolean connect = false;
            if (devInfo2 != null) {
                try {
                    remote = new Wiimote(devInfo2);
                    useremote = new UseWiimote(remote);
                    // The removal and raw input listeners go on the HID device itself, so raw
                    // reports reach onInputReport, which feeds the remote's parser.
                    remote.dev.setDeviceRemovalListener(useremote);
                    remote.dev.setInputReportListener(useremote);
                    devInfo = devInfo2;
                    remote.addAccelerationListener(useremote);
                    // The OS type stored by setOS is copied into the new remote here.
                    remote.setOS(OStype);
                    remote.streamData(true);
                    remote.setLED(1);
                    remote.vibrateForTime(1000);
                    remote.addButtonListener(useremote);
                    remote.addInfraredListener(useremote);
                    remote.addRotationListener(useremote);
                    remote.setAccelerationEnabled(true);
                    AccelerationEnabled = true;
                    // Sends whatever statusreport holds at this moment; the connect itself sets no
                    // new text before this point.
                    wCallBack.onStatus(statusreport);                    
                    remote.calibrateAccelerometer();
                    // Runs the same status check that checkdevicestatus exposes, here with getdata
                    // true.
                    remote.checkdevicestatus(true);
                    connect = true;
                } catch (Exception e) {
                    e.printStackTrace(new PrintWriter(errors));
                    statusreport = "Connection failed  " ;
                    wCallBack.onStatus(statusreport);
                    errormsg = errors.toString();
                    wCallBack.onError(errormsg);                  
                }
            }
            return connect;
        }

        /**
         * Marks the remote's device closed so the guarded methods above stop forwarding; the
         * static remote itself stays set until close.
         */
        @Override
        public void onDeviceRemoval(HidDevice hidDevice) {
            try {
                wCallBack.onStatus("Device removed!");
                remote.setdeviceOpen(false);
            } catch (Exception e) {
                wCallBack.onStatus("onDeviceRemoval failed!");
            }
        }
    /**
     * Builds one line from the message followed by up to 22 hex bytes, so {0x0F, 0x30} gives "msg
     * 0F 30", and sends it to onMsg only when showmsg is true.
     */
    private void debugPrintBytes(String msg, byte[] bb, boolean showmsg) {
        String line = msg;
        String[] hex = byte2hex(bb);
        int dlen = hex.length;
        if (dlen > 22) {
            dlen = 22;
        }
        for (int k = 0; k < dlen; k++) {
            line = line + " " + hex[k];
        }

        if (showmsg) {
            wCallBack.onMsg(line);
        }
    }

    private String[] byte2hex(byte[] bytes) {
        final String[] hexString = new String[bytes.length];
        String stmp;
        String sret = "";
        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF stops negative bytes from sign-extending, so -1 gives "ff" rather
            // than "ffffffff"; single digits are padded, so 0x0F gives "0F".
            stmp = (Integer.toHexString(bytes[n] & 0x00FF));
            if (stmp.length() == 1) {
                hexString[n] = ("0" + stmp).toUpperCase();
            } else {
                hexString[n] = stmp.toUpperCase();
            }
        }
        return hexString;
    }
        /**
         * Reframes each raw HID report into the layout the remote's report parser takes and passes
         * it on; nothing happens until the remote is ready.
         */
        @Override
        public void onInputReport(HidDevice hd, byte id, byte[] inputReport, int len) {
            try {
                if (null == remote || !remote.ready) {
                    return;
                }
                // At level 0 a report is dumped only when both its id and its first data byte
                // differ from the previous report's.
                if (debuglevel >0  || (debuglevel ==0 && id != pId && inputReport[0] != pbyte0)) {
                    statusreport = "Id="+Integer.toHexString(id&0xff) + " Len=" + len + " Data";
                    this.debugPrintBytes(statusreport, inputReport, true);
                }
                // The previous values are updated for every report, whether or not it was dumped.
                pId = id;
                pbyte0 = inputReport[0];
                // Build structured report to process, prefixed with 0xA1 as needed for the OS type
                byte[] newReport = null;
                byte raw1=-1;
                // OS type 3 with the id repeated as the first data byte: only the prefix is added,
                // so a 6-byte report becomes 7 bytes, the prefix followed by the data as received.
                if(OStype==3 && id==inputReport[0]){
                    newReport = new byte[len+1];
                    newReport[0] = (byte)0xa1;
                    for (int i=0;i < len; i++) {
                        newReport[i+1] = inputReport[i];
                    }
                    // newReport[1] is the report id in the first two layouts and the first data
                    // byte in the third.
                    raw1=newReport[1];
                    remote.reports.processinputreport(newReport);
                }else if (OStype==1 || id!=(byte)0xa1){
                    newReport = new byte[len + 2];
                    newReport[0] = (byte) 0xA1;
                    newReport[1] = id;
                    for (int i = 0; i < len; i++) {
                        newReport[i + 2] = inputReport[i];
                    }
                    raw1=newReport[1];
                    remote.reports.processinputreport(newReport);
                }else{
                    // Remaining case, id 0xA1 under another OS type: the id itself serves as the
                    // prefix, followed by the data, so no second prefix is added.
                    newReport = new byte[len+1];
                    newReport[0] = id;
                    for (int i=0;i < len; i++) {
                        newReport[i+1] = inputReport[i];
                    }  
                    raw1=newReport[1];
                    remote.reports.processinputreport(newReport);
                }
                 // updateReportChannel runs once when the id changes to 0x20, not on every such
                 // report; praw1 holds the previous id for that check.
                 if(praw1!=raw1 && raw1==0x20) remote.updateReportChannel();
                 praw1=raw1;
            } catch (Exception e) {
                // A failure prints only the id and length, and the report is dropped.
                System.out.printf("onInputReport: id=%02X len=%d data: ", id, len);
                System.out.println();
            }
        }
        
        //--------------------------------------------------------------
        // Listeners
        //--------------------------------------------------------------

        @Override
        public void                                             buttonPressReceived(ButtonPressedEvent buttons) {
            // Press and release share buttonReceived and are told apart by 1 or 0 in
            // pressedOrReleased.
            this.buttonReceived(buttons.getButton(),1,buttons.getmode());           
        }

        // Classic Controller buttons are reported two bytes higher in the mask
        public boolean checkccbtn(long mask,long cmask){
           // Example: cmask CC_BTN_A 0x10 is tested as 0x100000, so a mask of 0x100000 matches.
           return (mask & (cmask*256*256)) != 0;
        }
        
        /**
         * Turns one button mask into a '+'-joined list of names and sends it with the press flag
         * to onButton. It checks the core buttons first, then either the nunchuk C/Z or the
         * classic controller buttons, then extension insert and remove.
         */
        public void buttonReceived(long mask, int pressedOrReleased, int type) {
            try {
                // A zero mask sends nothing.
                if(mask==0)return;
                buttonevent = "";
                // 0x1F9F is the OR of the eleven core button masks, so these checks are skipped
                // when none of them is set; a mask of 0x000C gives "B+A".
                if ((mask & 0x1f9f) > 0) {                
                    if ((mask & BTN_2) != 0)  wiievent("2");
                    if ((mask & BTN_1) != 0)  wiievent("1");
                    if ((mask & BTN_B) != 0) wiievent("B");
                    if ((mask & BTN_A) != 0) wiievent("A");
                    if ((mask & BTN_MINUS) != 0)wiievent("MINUS");
                    if ((mask & BTN_HOME) != 0)wiievent("HOME");
                    if ((mask & BTN_LEFT) != 0)wiievent("LEFT");
                    if ((mask & BTN_RIGHT) != 0)wiievent("RIGHT");
                    if ((mask & BTN_DOWN) != 0)wiievent("DOWN");
                    if ((mask & BTN_UP) != 0)wiievent("UP");
                    if ((mask & BTN_PLUS) != 0)wiievent("PLUS");
                }
                // With a nunchuk enabled and present, the upper bits are read as C and Z, and the
                // classic controller bits are not tested.
                if (remote.nunchukEnabled && remote.ncpresent) {
                    if ((mask & Nunchuk_C) != 0) wiievent("C");
                    if ((mask & Nunchuk_Z) != 0) wiievent("Z");
                }else if (mask >= 0x10000 || mask < 0) {
                        if (checkccbtn(mask, CC_BTN_X)) {
                            wiievent("x");
                        }
                        if (checkccbtn(mask, CC_BTN_Y)) {
                            wiievent("y");
                        }
                        if (checkccbtn(mask, CC_BTN_A)) {
                            wiievent("a");
                        }
                        if (checkccbtn(mask, CC_BTN_B)) {
                            wiievent("b");
                        }
                        if (checkccbtn(mask, CC_BTN_ZR)) {
                            wiievent("zR");
                        }
                        if (checkccbtn(mask, CC_BTN_ZL)) {
                            wiievent("zL");
                        }
                        if (checkccbtn(mask, CC_BTN_L)) {
                            wiievent("L");
                        }
                        if (checkccbtn(mask, CC_BTN_R)) {
                            wiievent("R");
                        }
                        if (checkccbtn(mask, CC_BTN_MINUS)) {
                            wiievent("minus");
                        }
                        if (checkccbtn(mask, CC_BTN_HOME)) {
                            wiievent("home");
                        }
                        if (checkccbtn(mask, CC_BTN_LEFT)) {
                            wiievent("left");
                        }
                        if (checkccbtn(mask, CC_BTN_RIGHT)) {
                            wiievent("right");
                        }
                        if (checkccbtn(mask, CC_BTN_DOWN)) {
                            wiievent("down");
                        }
                        if (checkccbtn(mask, CC_BTN_UP)) {
                            wiievent("up");
                        }
                        if (checkccbtn(mask, CC_BTN_PLUS)) {
                            wiievent("plus");
                        }
                }             
                // Only an exact Ext_removed mask counts, and only while an extension is recorded
                // as connected.
                if (mask == Ext_removed && nunchukconnected > 0) {
                    if (nunchukconnected > 0) {
                        buttonevent = "Extension Removed";
                        nunchukconnected = 0;
                    }else {
                        nunchukconnected++;
                    }
                } else if (mask == Ext_inserted && nunchukconnected == 0) {
                    // An exact Ext_inserted mask while none is recorded is reported, and one
                    // extension is recorded.
                    buttonevent = "Extension Inserted";
                    nunchukconnected = 1;
                }              
                // onButton is therefore called for every nonzero mask, even when no name matched
                // and buttonevent is empty.
                if (buttonevent.length() >= 0) {
                    wCallBack.onButton(buttonevent, pressedOrReleased);
                }

            } catch (Exception e) {
                e.printStackTrace(new PrintWriter(errors));
            }
        }

        /**
         * Appends a name, with '+' before it unless buttonevent is still empty; buttonReceived
         * clears it first.
         */
        public void wiievent(String str) {
            if (buttonevent.length() > 0) {
                buttonevent = buttonevent + "+";
            }
            buttonevent = buttonevent + str;
        }

        @Override
        public void                                     buttonReleaseReceived(ButtonReleasedEvent buttons) {
            this.buttonReceived(buttons.getButton(),0,buttons.getmode());
        }

        /**
         * Sends each valid infrared point to onIR with x mirrored, plus a summary to onStatus when
         * at least one point was valid.
         */
        @Override
        public void                                              infraredReceived(InfraredEvent ir) {
            int sensors[][] = new int[4][2];
            int size[] = ir.getSize();
            int[][] locs=ir.getCoordinates();
            // This compares array references, so a new array from the event counts as a change
            // even when its values are equal.
            if (locs != pCoordinates) {
                pCoordinates = locs;
                statusreport="IR Camera Data:";
                for (int i = 0; i < 4; i++) {
                    if (ir.isValid(i)) {
                        // x is mirrored against irwidth: a raw x of 300 becomes 724.0.
                        irx = irwidth-locs[i][0];                    
                        iry= locs[i][1];                    
                        wCallBack.onIR(irx,iry,i,size[i]); 
                        statusreport=statusreport+("\n"+i+": IRx="+irx+  " IRy="+iry+  " Size="+size[i]);
                    }
                }
                // The header "IR Camera Data:" is 15 characters, so the text passes 16 only after
                // at least one point line was added.
                if(statusreport.length()>16)
                   wCallBack.onStatus(statusreport); 
            }
        }

        public static void calibrateAccelerometer() {
            // A failure is reported through onStatus instead of being thrown.
            try {
                remote.calibrateAccelerometer();
            } catch (Exception e) {
                wCallBack.onStatus("Failed to calibrate Accelerometer");
            }
        }

        public static void setAccelerationEnabled(boolean enable) {
            try {
                // The remote is called only when the value changes, and the flag is stored only if
                // that call did not throw.
                if(AccelerationEnabled!=enable)
                remote.setAccelerationEnabled(enable);
                AccelerationEnabled=enable;
            } catch (Exception e) {
                    wCallBack.onStatus("Failed to Set Acceleration");
            }
        }

        public static boolean AccelerometerEnabled2=true;
     
        @Override
        public void                                      accelerationReceived(AccelerationEvent accEvent) {
            // The latest values are kept in the static ax, ay and az before being forwarded.
            ax = accEvent.getX();
            ay = accEvent.getY();
            az = accEvent.getZ();           
            wCallBack.onAcceleration(ax,ay,az);
        }

        @Override
        public void                                                    MsgReceived(MsgEvent msgevent) {
            // Passes messages from the remote's library straight to onMsg.
            wCallBack.onMsg(msgevent.getMsg());
        }

        /**
         * Motion start and stop events have no callback and are ignored.
         */
        @Override
        public void                                      motionStartReceived(MotionStartEvent motion) {

        }

        @Override
        public void                                       motionStopReceived(MotionStopEvent motion) {

        }

        @Override
        public void                                   NCaccelerationReceived(NCAccelerationEvent ncaccEvent) {
            // Forwards nunchuk acceleration unchanged; a failure is only written to errors.
            try {
                DecimalFormat df2 = new DecimalFormat("0.00");
                wCallBack.onNCAcceleration(ncaccEvent.getX(), ncaccEvent.getY(), ncaccEvent.getZ());
            } catch (Exception e) {
                e.printStackTrace(new PrintWriter(errors));
            }
        }
        
        // Scales a raw joystick value to -1..1 with a small dead zone and saturation at both ends
        public double convertjsvalue(double raw) {
            // Example: raw 64 gives 0.5; raw 5 gives 0.039, inside the dead zone, so 0; raw 125
            // gives 0.977, so 1.0; raw -128 gives -1.0.
            double y = raw / 128.0;
            if (Math.abs(y) < 0.05) {
                y = 0;
            }
            if (y > 0.95) {
                y = 1.0;
            }
            if (y < -0.95) {
                y = -1.0;
            }
            return y;
        }
        
        @Override
        public void NCjoystickReceived(NCjoystickEvent joyEvent) {
            try {
                DecimalFormat df2 = new DecimalFormat("#.#");
                // Both axes are scaled by convertjsvalue before onNCjoystick, and mode is passed
                // on as received.
                double nx = convertjsvalue(joyEvent.getX());
                double ny = convertjsvalue(joyEvent.getY());
                int mode = joyEvent.getmode();
                wCallBack.onNCjoystick(nx, ny, mode);
            } catch (Exception e) {
                e.printStackTrace(new PrintWriter(errors));
            }
        }  


        @Override
        public void                                         rotationReceived(RotationEvent rotEvent) {
            try {
                // Rotation lines accumulate while statusreport starts with "Rotation " and holds
                // at most 200 characters; past that length, or after another writer replaced it,
                // the text starts fresh.
                if (statusreport.indexOf("Rotation ") == 0 && statusreport.length() <= 200) {
                    statusreport = statusreport + "\n";
                } else {
                    statusreport = "";
                }
                statusreport = statusreport + "Rotation angles:";
                statusreport = statusreport + ("\npitch=" + rotEvent.getPitch() + " roll=" + rotEvent.getRoll() + " yaw=" + rotEvent.getYaw());
                // onAngles gets the values; the text stays in statusreport and is not sent.
                wCallBack.onAngles(rotEvent.getPitch(), rotEvent.getRoll(), rotEvent.getYaw());
            } catch (Exception e) {
                e.printStackTrace(new PrintWriter(errors));
            }
        }

        @Override
        public void                                    rotationSpeedReceived(RotationSpeedEvent rotEvent) {
            try {
                // Same accumulation rule as rotationReceived and on the same text, so angle and
                // speed lines can interleave.
                if (statusreport.indexOf("Rotation ") == 0  && statusreport.length() <= 200) {
                    statusreport = statusreport + "\n";
                } else {
                    statusreport = "";
                }
                statusreport = statusreport + "Rotation speed:";
                statusreport = statusreport + ("\nPsi=" + rotEvent.getPsi() + " Theta=" + rotEvent.getTheta() + " Phi=" + rotEvent.getPhi());
                wCallBack.onAngSpeed(rotEvent.getPsi(), rotEvent.getTheta(), rotEvent.getPhi());
            } catch (Exception e) {
                e.printStackTrace(new PrintWriter(errors));
            }
        }
    }

/**
 * Resets every field to its default; innerInitialize runs it on each initialization.
 */
public String _class_globals() throws Exception{
jfx = new anywheresoftware.b4j.objects.JFX();
hidInfo = new anywheresoftware.b4j.object.JavaObject();
wiimoteClass = new anywheresoftware.b4j.object.JavaObject();
eventModule = new Object();
eventName = "";
initialized = false;
osType = 0;
deviceCount = 0;
bluetoothAddress = "";
serialNumber = "";
waveFile = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
pendingText = "";
bitsPerSample = 0;
channels = 0;
sampleRate = 0;
connected = false;
dialogs = new de.rwblinn.dialogsX.dialogsx();
return "";
}
/**
 * Sends one fixed 21-byte speaker packet duration/10 times with the speaker on at volume 0, then
 * turns the speaker off; _stage records how far it got for the error log.
 */
public String  _playbeep(long _routine_duration) throws Exception{
int _i = 0;
byte[] _soundbuf = null;
int _size = 0;
int _stage = 0;
JavaObject _remote = null;
try {
_soundbuf = new byte[(int) (21)];
_soundbuf[(int) (0)] = (byte) (0xa0);
// Fill the rest of the buffer with alternating 0x00 / 0xDD bytes
for (_i = 0; _i <= (_soundbuf.length-1)/2-1; _i++) {
_soundbuf[(int) (1+_i*2)] = (byte) (0);
_soundbuf[(int) (1+_i*2+1)] = (byte) (0xdd);
}
_stage = (int) (2);
_remote = wiimoteClass.GetFieldJO("remote");
_remote.RunMethod("setSpeakerEnabled",new Object[]{(Object)(__c.True),(Object)(0x0)});
_stage = (int) (3);
// Integer division: 1000 gives 100 packets, while anything under 10 gives none, and the speaker is
// only switched on and off.
_size = (int) ((_routine_duration/(double)10));
for (_i = 0; _i <= _size-1; _i++) {
// The remote is looked up again for each packet, and the loop stops at the first rejected packet.
if (__c.Not(BA.ObjectToBoolean(wiimoteClass.GetFieldJO("remote").RunMethod("DataSpeaker",new Object[]{(Object)(_soundbuf),(Object)(8L)})))) { 
__c.LogImpl("26422550","DataSpeaker failed for i="+BA.NumberToString(_i),0);
break;
}
}
_stage = (int) (4);
_remote = wiimoteClass.GetFieldJO("remote");
// Turned off with volume -1, the same call _playwavefile uses.
_remote.RunMethod("setSpeakerEnabled",new Object[]{(Object)(__c.False),(Object)(-0x1)});
_stage = (int) (5);
return "";
} 
       catch (Exception e23) {
			// Errors are logged with the stage number and swallowed; the speaker is not turned off
			// on this path.
			ba.setLastException(e23);
__c.LogImpl("26422559","BeepSpeaker: "+BA.NumberToString(_stage)+"=>"+__c.LastException(ba).getMessage(),0);
 }
return "";
}
/**
 * Runs a no-argument static UseWiimote method by name, such as batterylevel; returns Null before
 * initialization or on failure.
 */
public Object  _getremotevalue(String _methodname) throws Exception{
try {
if (__c.Not(initialized)) { 
return __c.Null;
}
return wiimoteClass.RunMethod(_methodname,(Object[])(__c.Null));
} 
       catch (Exception e6) {
			ba.setLastException(e6);
__c.LogImpl("26160389",_methodname+" failed to get: "+__c.LastException(ba).getMessage(),0);
return __c.Null;
 }
}
/**
 * Returns the helper's info text, or a fixed message before initialization.
 */
public String  _gethidinfo() throws Exception{
String _s = "";
String _ss = "";
try {
if (__c.Not(initialized)) { 
return "hidinfo not yet initialized";
}
return BA.ObjectToString(hidInfo.RunMethod("info",(Object[])(__c.Null)));
} 
       catch (Exception e8) {
			ba.setLastException(e8);
return "gethidinfo:"+BA.ObjectToString(__c.LastException(ba));
 }
}
/**
 * Order matters: the BA and dialogs come first, then the helper, the static UseWiimote wrapper and
 * the callback proxy, which must be installed before any connect because connectwiimote sends
 * status through it.
 */
public boolean  _initialize(anywheresoftware.b4a.BA _ba,Object _eventmodule,String _eventname,int _ostype) throws Exception{
innerInitialize(_ba);
try {
dialogs._initialize(ba);
hidInfo.InitializeNewInstance("dallevo.device.gethidinfo",(Object[])(__c.Null));
eventModule = _eventmodule;
// The host sub is named <eventname>_event, and _wcallback_event calls it.
eventName = _eventname+"_event";
osType = _ostype;
wiimoteClass.InitializeStatic("yyy.wii.wiihid.UseWiimote");
// Creates a proxy for WiiCallBack: each call on it raises wCallBack_event with the method name and
// arguments, and callSub routes that to _wcallback_event.
final Object _wcallback = wiimoteClass.CreateEvent(ba,"yyy.wii.wiihid.UseWiimote.WiiCallBack","wCallBack",__c.Null);
wiimoteClass.RunMethod("setcallback",new Object[]{_wcallback});
// setOS stores the OS type in UseWiimote's static OStype, which is read on connect and by
// onInputReport.
wiimoteClass.RunMethod("setOS",new Object[]{(Object)(osType)});
initialized = __c.True;
connected = __c.False;
return __c.True;
} 
       catch (Exception e10) {
			ba.setLastException(e10);
__c.LogImpl("25898255",BA.ObjectToString(__c.LastException(ba)),0);
initialized = __c.False;
return __c.False;
 }
}
/**
 * Reads the fixed 44-byte WAV header field by field and returns the data size on success. Each
 * failed check adds its own decimal digit to status, so a status of 320 means both the WAVE and
 * fmt tags were wrong. On any failure it returns 1 when the data size is not positive and 0
 * otherwise.
 */
public int  _readwaveheader() throws Exception{
long _status = 0L;
long _position = 0L;
byte[] _mybyte = null;
byte[] _mybuf = null;
String _temp = "";
String _datastring = "";
int _datasize = 0;
short _value = 0;
_mybyte = new byte[(int) (44)];
_mybuf = new byte[(int) (4)];
_position = (long) (0);
// Offset 0 holds the RIFF tag; the int at offset 4 is read and ignored.
waveFile.ReadBytes(_mybuf,(int) (0),(int) (4),_position);
_temp = __c.BytesToString(_mybuf,(int) (0),_mybuf.length,"UTF-8");
if ((_temp.toUpperCase(__c.stringLocale)).equals("RIFF") == false) { 
_status = _status+1;}
_position = (long) (_position+4);
waveFile.ReadInt(_position);
_position = (long) (_position+4);
// Offset 8 holds the WAVE tag.
waveFile.ReadBytes(_mybuf,(int) (0),(int) (4),_position);
_temp = __c.BytesToString(_mybuf,(int) (0),_mybuf.length,"UTF-8");
if ((_temp.toUpperCase(__c.stringLocale)).equals("WAVE") == false) { 
_status = _status+20;}
_position = (long) (_position+4);
// Offset 12 holds the fmt tag.
waveFile.ReadBytes(_mybuf,(int) (0),(int) (4),_position);
_temp = __c.BytesToString(_mybuf,(int) (0),_mybuf.length,"UTF-8");
if ((_temp.toLowerCase(__c.stringLocale)).equals("fmt ") == false) { 
_status = _status+300;}
// Skips the tag and its size int to offset 20, whose short is read and ignored.
_position = (long) (_position+4+4);
waveFile.ReadShort(_position);
_position = (long) (_position+2);
// Offset 22 holds the channel count; it is stored only if every earlier check passed, so otherwise
// the test below sees the previous value.
_value = waveFile.ReadShort(_position);
if (_status==0) { 
channels = _value;}
if (channels<=0) { 
_status = _status+4000;}
_position = (long) (_position+2);
if (_status==0) { 
// Offset 24 holds the sample rate, stored under the same rule.
sampleRate = (int) (waveFile.ReadInt(_position));}
if (sampleRate<=0) { 
_status = _status+50000;}
_position = (long) (_position+4+4);
// The position jumps 8 to offset 32, and the short there must be positive.
_temp = BA.NumberToString(waveFile.ReadShort(_position));
if (BA.ObjectToNumber(_temp)<=0) { 
_status = _status+600000;}
_position = (long) (_position+2);
// Offset 34 holds the bits per sample.
_temp = BA.NumberToString(waveFile.ReadShort(_position));
if (BA.ObjectToNumber(_temp)<=0) { 
_status = _status+7000000;}
if (_status==0) { 
bitsPerSample = (int) ((BA.ObjectToNumber(_temp)));}
_position = (long) (_position+2);
// Offset 36 holds the data tag, and offset 40 holds the data size.
waveFile.ReadBytes(_mybuf,(int) (0),(int) (4),_position);
_temp = __c.BytesToString(_mybuf,(int) (0),_mybuf.length,"UTF-8");
if ((_temp.toLowerCase(__c.stringLocale)).equals("data") == false) { 
_status = _status+80000000;}
_position = (long) (_position+4);
_temp = BA.NumberToString(waveFile.ReadInt(_position));
if (BA.ObjectToNumber(_temp)<=0) { 
_status = _status+900000000;}
_datasize = (int) (BA.ObjectToNumber(_temp));
__c.LogImpl("26553652","Datasize: "+BA.NumberToString(_datasize)+" at position: "+BA.NumberToString(_position),0);
// Header error, the "data" chunk check included: report and signal whether the data size was missing
if (_status>0) { 
// The 44 header bytes are read again, but only the status number is logged.
waveFile.ReadBytes(_mybyte,(int) (0),(int) (44),(long) (0));
_temp = __c.BytesToString(_mybyte,(int) (0),_mybyte.length,"UTF-8");
__c.LogImpl("26553658","Read_wave_file_error: "+BA.NumberToString(_status),0);
if (_datasize<=0) { 
return (int) (1);
 }else {
return (int) (0);
 }
 }
_datastring = "Sample Rate="+BA.NumberToString(sampleRate)+"/s data size="+BA.NumberToString(_datasize);
_datastring = _datastring+" Resolution="+BA.NumberToString(bitsPerSample)+"Bits,_channels="+BA.NumberToString(channels);
__c.LogImpl("26553668",_datastring,0);
return _datasize;
}
/**
 * Runs a static UseWiimote method by name with the given argument array; shows an error dialog and
 * returns False when not initialized or not connected.
 */
public Object  _invokecommand(String _method,Object _arglist) throws Exception{
Object _result = null;
try {
if (__c.Not(initialized) || __c.Not(connected)) { 
dialogs._errordialog("Command or Function Unavailable","No Wiimote connected yet","Need to connect a wiimote and then issue this command or function again.");
return (Object)(__c.False);
}
_result = wiimoteClass.RunMethod(_method,(Object[])(_arglist));
// Closing through here clears connected, so later commands are refused until the next connect.
if ((_method).equals("close")) { 
connected = __c.False;}
return _result;
} 
       catch (Exception e7) {
			ba.setLastException(e7);
__c.LogImpl("26225930",_method+" failed: "+__c.LastException(ba).getMessage(),0);
return (Object)(__c.False);
 }
}
/**
 * Like _invokecommand, but runs the method on the Wiimote object in UseWiimote.remote; returns
 * Null when refused and False when no remote is set or the call fails.
 */
public Object  _invokeremotecommand(String _method,Object _arglist) throws Exception{
try {
if (__c.Not(initialized) || __c.Not(connected)) { 
dialogs._errordialog("Command or Function Unavailable","No Wiimote connected yet","Need to connect a wiimote and then issue this command or function again.");
return __c.Null;
}
if (wiimoteClass.GetFieldJO("remote")== null) { 
return (Object)(__c.False);
 }else {
return wiimoteClass.GetFieldJO("remote").RunMethod(_method,(Object[])(_arglist));
 }
} 
       catch (Exception e14) {
			ba.setLastException(e14);
__c.LogImpl("26291465",_method+" failed2: "+__c.LastException(ba).getMessage(),0);
return (Object)(__c.False);
 }
}
/**
 * Streams a WAV file to the remote's speaker in 21-byte packets, each a marker byte followed by 20
 * data bytes, until the data size is reached or a packet is rejected; _stage and _datapos go into
 * the error log.
 */
public String  _playwavefile(String _wpath,String _wavefile1) throws Exception{
int _stage = 0;
long _datapos = 0L;
byte[] _b = null;
int _bytespersample = 0;
int _chunksize = 0;
int _datasize = 0;
byte[] _samplebuf = null;
boolean _sent = true;
int _i = 0;
try {
// Reading starts at offset 44, right after the header that _readwaveheader parses.
_datapos = (long) (44);
_b = new byte[(int) (21)];
_b[(int) (0)] = (byte) (0xa0);
for (_i = 1; _i <= _b.length-1; _i++) {
_b[_i] = (byte) (0);
}
_stage = (int) (2);
wiimoteClass.GetFieldJO("remote").RunMethod("setSpeakerEnabled",new Object[]{(Object)(__c.True),(Object)(0x4)});
_stage = (int) (3);
waveFile.Initialize2(_wpath,_wavefile1,__c.False,__c.True);
_datasize = (int) (_readwaveheader());
// Bytes per sample frame: 16-bit stereo gives 16/8*2 = 4, and 8-bit mono gives 1.
_bytespersample = (int) (bitsPerSample/8.0*channels);
// A chunk holds the packet's 20 data bytes times the frame size: 80 bytes for 16-bit stereo, 20
// for 8-bit mono.
_chunksize = _bytespersample*(_b.length-1);
_samplebuf = new byte[_chunksize];
while (_datapos<_datasize && _sent) {
// The last chunk is cut to what remains below datasize, measured against the file position
// datapos.
if (_datasize-_datapos<_chunksize) { 
_chunksize = (int) (_datasize-_datapos);}
if (_bytespersample==1) { 
// With a frame size of 1, bytes go straight into packet positions 1 to chunksize, and the count
// returned by ReadBytes advances datapos.
_datapos = (long) (_datapos+waveFile.ReadBytes(_b,(int) (1),_chunksize,_datapos));
// first byte is the speaker data report marker
_b[(int) (0)] = (byte) (0xa0);
 }else {
_stage = (int) (31);
// Wider frames are read into samplebuf first and then packed down.
_datapos = (long) (_datapos+waveFile.ReadBytes(_samplebuf,(int) (0),_chunksize,_datapos));
_stage = (int) (32);
// Pack the high nibbles of two consecutive bytes into one speaker byte
final int _step = _bytespersample*2;
final int _limit = _chunksize-_bytespersample*2;
// Example for 16-bit stereo: step 8 and limit 72 give i = 0, 8, ..., 72, ten passes that fill
// packet bytes i/8+1 = 1 to 10. Each byte ORs samplebuf[i] shifted right four bits with the upper
// four bits of samplebuf[i+1] kept in the upper nibble.
for (_i = (int) (0); (_step > 0 && _i <= _limit) || (_step < 0 && _i >= _limit); _i = ((int)(0 + _i + _step))) {
_b[(int) ((double) _i/_bytespersample/2.0+1.0)] = (byte) (Bit.Or(Bit.ShiftRight(_samplebuf[_i],(int) (4)),Bit.ShiftLeft(Bit.ShiftRight(_samplebuf[_i+1],(int) (4)),(int) (4))));
 }
 }
// The send result decides whether the loop continues.
_sent = BA.ObjectToBoolean(wiimoteClass.GetFieldJO("remote").RunMethod("DataSpeaker",new Object[]{(Object)(_b),(Object)(2L)}));
if (__c.Not(_sent)) { 
__c.LogImpl("26488104","DataSpeaker failed for datapos="+BA.NumberToString(_datapos),0);
break;
 }
 }
_stage = (int) (4);
// The speaker is turned off and the file closed on the normal path; the catch path closes the file
// but leaves the speaker as it was.
wiimoteClass.GetFieldJO("remote").RunMethod("setSpeakerEnabled",new Object[]{(Object)(__c.False),(Object)(-0x1)});
waveFile.Close();
_stage = (int) (5);
return "";
} 
       catch (Exception e40) {
			ba.setLastException(e40);
__c.LogImpl("26488113","SoundSpeaker: "+BA.NumberToString(_stage)+":"+BA.NumberToString(_datapos)+"=>"+__c.LastException(ba).getMessage(),0);
waveFile.Close();
 }
return "";
}
/**
 * Connects the device at the given index from the last search; connected becomes true only after
 * connectwiimote succeeded.
 */
public boolean  _connectdevice(int _devindex) throws Exception{
anywheresoftware.b4j.object.JavaObject _devinfo = null;
try {
if (__c.Not(initialized)) { 
return __c.False;
}
// With no devices found nothing is attempted and True is still returned, leaving connected
// unchanged.
if ((int) (BA.ObjectToNumber(hidInfo.GetField("ndev")))>0) { 
_devinfo = new anywheresoftware.b4j.object.JavaObject();
_devinfo = hidInfo.RunMethodJO("getdevInfo",new Object[]{(Object)(_devindex)});
// A device that fails to open or set up is not connected.
if (__c.Not(BA.ObjectToBoolean(wiimoteClass.RunMethod("connectwiimote",new Object[]{_devinfo.getObject()})))) { 
connected = __c.False;
return __c.False;
}
serialNumber = BA.ObjectToString(_devinfo.RunMethod("getSerialNumberString",(Object[])(__c.Null)));
// Dashes and colons are removed and letters upper-cased.
bluetoothAddress = serialNumber.replace("-","").replace(":","").toUpperCase(__c.stringLocale);
connected = __c.True;
 }
return __c.True;
} 
       catch (Exception e23) {
			ba.setLastException(e23);
__c.LogImpl("26094862","Starthid:"+BA.ObjectToString(__c.LastException(ba)),0);
connected = __c.False;
return __c.False;
 }
}
/**
 * Asks the helper to search, returns its device list text, and records ndev in deviceCount.
 */
public String  _searchwiimote() throws Exception{
String _devicelist = "";
try {
if (__c.Not(initialized)) { 
return "";
}
_devicelist = BA.ObjectToString(hidInfo.RunMethod("searchwiimote",(Object[])(__c.Null)));
deviceCount = (int) (BA.ObjectToNumber(hidInfo.GetField("ndev")));
return _devicelist;
} 
       catch (Exception e8) {
			ba.setLastException(e8);
__c.LogImpl("26029320","searchhid:"+BA.ObjectToString(__c.LastException(ba)),0);
return "";
 }
}
/**
 * Target of the WiiCallBack proxy; returns False for an empty method name or when the host call
 * fails.
 */
public Object  _wcallback_event(String _methodname,Object[] _args) throws Exception{
try {
// Forward the Wiimote callback to the event module as <eventname>_event(method, args)
if (_methodname.length()>0) { 
// The host sub gets the method name and the argument array, for example "onStatus" with one text.
__c.CallSubNew3(ba,eventModule,eventName,_methodname,_args);
return (Object)(__c.True);
}
return (Object)(__c.False);
} 
       catch (Exception e9) {
			ba.setLastException(e9);
__c.LogImpl("26357000","Call back failed:"+_methodname+" -"+__c.LastException(ba).getMessage(),0);
return (Object)(__c.False);
 }
}
/**
 * Runtime entry for calls by name; only WCALLBACK_EVENT is handled, with args[0] the method name
 * and args[1] its argument array.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(method, "WCALLBACK_EVENT"))
	return _wcallback_event((String) args[0], (Object[]) args[1]);
return BA.SubDelegator.SubNotFound;
}
}
