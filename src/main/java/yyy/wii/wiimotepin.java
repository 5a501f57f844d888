package yyy.wii;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Pairs a Wiimote with the computer through the operating system's Bluetooth tool. The PIN of a
 * Wiimote is its own Bluetooth address, byte by byte in reverse order.
 */
public class wiimotepin extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("yyy.wii", "yyy.wii.wiimotepin", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", yyy.wii.wiimotepin.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    public anywheresoftware.b4a.keywords.Common __c = null;
    public JavaObject pinPairing = null;
    public Object eventModule = null;
    public String eventName = "";
    public int connectMode = 0;
    public boolean initialized = false;

    /**
     * The pairing itself, run by name through runMethod. main takes {pin, address, name}; an empty
     * address searches for the first device named "Nintendo RVL".
     */
    public static class PinPairing {
        private static boolean authenticated = false;
        private static String btadd = "";
        private static String btname = "";

        // "001122334455" gives the characters 0x55, 0x44, 0x33, 0x22, 0x11, 0x00
        public static String pinfromHexString(String address) {
            StringBuilder pin = new StringBuilder();
            for (int i = 10; i >= 0; i -= 2) {
                pin.append((char) Integer.parseInt(address.substring(i, i + 2), 16));
            }
            return pin.toString();
        }

        public static void main(String[] args) throws Exception {
            authenticated = false;
            btadd = args.length > 1 ? args[1] : "";
            btname = args.length > 2 ? args[2] : "";
            if (!System.getProperty("os.name", "").toLowerCase().contains("linux")) {
                System.out.println("wiimotepin: pairing with a PIN needs bluetoothctl (Linux)");
                return;
            }
            String pin = args[0];
            if (btadd.length() < 12) {
                run("", "bluetoothctl", "--timeout", "20", "scan", "on");
                for (String line : run("", "bluetoothctl", "devices").split("\n")) {
                    // Device 00:1F:32:AB:CD:EF Nintendo RVL-CNT-01
                    String[] parts = line.trim().split(" ", 3);
                    if (parts.length == 3 && parts[2].contains("Nintendo RVL")) {
                        btadd = parts[1];
                        btname = parts[2];
                        // no PIN given (main knew no address): a Wiimote's PIN is the address found
                        if (pin.isEmpty()) pin = pinfromHexString(btadd.replace(":", ""));
                        break;
                    }
                }
                if (btadd.length() < 12) return;
            }
            String address = main.formatMacAddress(btadd.replace(":", "").replace("-", ""), ":");
            String pair = run(pin + "\n", "bluetoothctl", "pair", address);
            run("", "bluetoothctl", "trust", address);
            String connect = run("", "bluetoothctl", "connect", address);
            btadd = address.replace(":", "");
            authenticated = pair.contains("successful") || pair.contains("AlreadyExists") || connect.contains("successful");
        }

        // Runs the command with the given input and gives what it printed; "" when it cannot run.
        private static String run(String input, String... command) {
            try {
                Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
                try (OutputStream in = p.getOutputStream()) {
                    in.write(input.getBytes(StandardCharsets.ISO_8859_1));
                }
                if (!p.waitFor(30, TimeUnit.SECONDS)) p.destroyForcibly();
                String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println(out);
                return out;
            } catch (IOException | InterruptedException e) {
                System.out.println("wiimotepin: " + e.getMessage());
                return "";
            }
        }

        public static boolean authenticated() {
            return authenticated;
        }

        public static String btadd() {
            return btadd;
        }

        public static String btname() {
            return btname;
        }
    }

public String _class_globals() throws Exception{
pinPairing = new JavaObject();
eventModule = new Object();
eventName = "";
connectMode = 0;
initialized = false;
return "";
}
public boolean _initialize(BA _ba,Object _eventmodule,String _eventname,int _connectmode) throws Exception{
innerInitialize(_ba);
eventModule = _eventmodule;
eventName = _eventname+"_event";
connectMode = _connectmode;
pinPairing.InitializeStatic("yyy.wii.wiimotepin.PinPairing");
initialized = true;
return true;
}
public Object runMethod(String _method,Object _arglist) throws Exception{
return pinPairing.RunMethod(_method,(Object[])(_arglist));
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
