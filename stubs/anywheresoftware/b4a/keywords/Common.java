// Stand-in for the B4J runtime: Common, the B4X keywords (all static; callers also reach them through a null field).
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static final Locale stringLocale = Locale.US;
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	public static final DateTime DateTime = new DateTime();
	public static final Regex Regex = new Regex();
	public static final Bit Bit = new Bit();

	public static boolean Not(boolean b) {
		return !b;
	}

	/** True for a decimal number such as "12", "-3.5" or "1e3". */
	public static boolean IsNumber(String s) {
		return s != null && s.trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
	}

	public static double Abs(double d) {
		return Math.abs(d);
	}

	public static double Sqrt(double d) {
		return Math.sqrt(d);
	}

	public static double Max(double a, double b) {
		return Math.max(a, b);
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}

	public static double Power(double base, double exponent) {
		return Math.pow(base, exponent);
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static String BytesToString(byte[] data, int start, int length, String charset)
			throws UnsupportedEncodingException {
		return new String(data, start, length, charset);
	}

	public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
		NumberFormat f = NumberFormat.getInstance(Locale.US);
		f.setMinimumIntegerDigits(minInt);
		f.setMaximumFractionDigits(maxFrac);
		f.setMinimumFractionDigits(minFrac);
		f.setGroupingUsed(grouping);
		f.setRoundingMode(RoundingMode.HALF_UP);
		return f.format(number);
	}

	/** The value of a smart string's ${...} (only the empty format is used). */
	public static String SmartStringFormatter(String format, Object value) {
		return BA.ObjectToString(value);
	}

	public static List ArrayToList(Object[] array) {
		return AbsObjectWrapper.ConvertToWrapper(new List(), new ArrayList<>(Arrays.asList(array)));
	}

	public static void LogImpl(String id, String message, int color) {
		System.out.println(message);
	}

	public static void LogDebug(String message) {
		System.out.println(message);
	}

	public static String GetSystemProperty(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}

	public static void SetSystemProperty(String key, String value) {
		System.setProperty(key, value);
	}

	public static String GetEnvironmentVariable(String name, String defaultValue) {
		String v = System.getenv(name);
		return v == null ? defaultValue : v;
	}

	public static void ExitApplication() {
		javafx.application.Platform.exit();
		System.exit(0);
	}

	/** The stand-in lays out in pixels, so the screen density is not used. */
	public static void setDensity(double dpi) {
	}

	public static Exception LastException(BA ba) {
		return ba.getLastException();
	}

	/** The object that raised the running event. */
	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	/** Resumes sub after ms milliseconds, on the JavaFX thread. */
	public static void Sleep(BA ba, BA.ResumableSub sub, int ms) {
		BA.scheduler.schedule(() -> BA.resumeLater(ba, sub, null), Math.max(0, ms), TimeUnit.MILLISECONDS);
	}

	/** Resumes sub, on a later turn of the JavaFX thread, with the arguments of event when sender raises it. */
	public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
		if (sender instanceof ResumableSubWrapper)
			sender = ((ResumableSubWrapper) sender).getObject();
		BA.waitFor(event, ba, sub, sender);
	}

	/** Ends a resumable sub with value: whoever waits for its "complete" event gets value. */
	public static void ReturnFromResumableSub(BA.ResumableSub sub, Object value) {
		BA.complete(sub, value);
	}

	/** Calls sub with two arguments in a module: a Class (static subs) or a B4J class instance. */
	public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) throws Exception {
		return BA.callSub(component, null, sub, null, new Object[] { arg1, arg2 });
	}

	/** What a resumable sub gives its caller: the sub itself, to WaitFor its "complete" event. */
	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}
}
