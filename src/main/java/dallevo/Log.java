package dallevo;

/**
 * Driver log on standard output. Level below 0 is silent, 0 (default) prints messages, above 0
 * also prints the report traces written with {@link #write(int, String)}.
 */
public class Log {
	private static volatile int level = 0;

	public static void setLevel(int newLevel) {
		level = newLevel;
	}

	public static void write(String msg) {
		write(0, msg);
	}

	/** Prints msg when the log level is at least msgLevel. */
	public static void write(int msgLevel, String msg) {
		if (level >= 0 && msgLevel <= level) System.out.println("dallevo: " + msg);
	}
}
