// Stand-in for the B4J runtime: DateTime keyword (ticks are epoch milliseconds).
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class DateTime {
	private static String dateFormat = "MM/dd/yyyy";
	private static String timeFormat = "HH:mm:ss";
	private static TimeZone zone = TimeZone.getDefault();

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static String Date(long ticks) {
		return format(dateFormat, ticks);
	}

	public static String Time(long ticks) {
		return format(timeFormat, ticks);
	}

	public static void setDateFormat(String pattern) {
		dateFormat = pattern;
	}

	public static void setTimeFormat(String pattern) {
		timeFormat = pattern;
	}

	/** Offset of the current time zone from UTC, in hours. */
	public static double getTimeZoneOffset() {
		return zone.getOffset(getNow()) / 3600000.0;
	}

	public static void SetTimeZone(double offsetHours) {
		zone = new SimpleTimeZone((int) Math.round(offsetHours * 3600000), "UTC" + offsetHours);
	}

	private static String format(String pattern, long ticks) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(zone);
		return f.format(new java.util.Date(ticks));
	}
}
