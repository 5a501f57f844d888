// Stand-in for the B4J runtime: BA, the per-module runtime object (sub table, events, resumable subs).
package anywheresoftware.b4a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javafx.application.Platform;

public abstract class BA {
	/** The module's class name, e.g. "yyy.wii.main". */
	public final String className;
	/** Sub table: lower-case method names (with the leading "_") to methods. */
	public HashMap<String, Method> htSubs;
	public static String packageName;
	/** The sender of the event that is running. */
	public static ThreadLocal<Object> senderHolder = new ThreadLocal<>();

	private final Object instance;
	private Exception lastException;

	/** Schedules Sleep and Timer ticks; work is then handed to the JavaFX thread. */
	public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "BA scheduler");
		t.setDaemon(true);
		return t;
	});

	/** Resumable subs waiting for an event: {event lower case, sender, BA, ResumableSub}. */
	private static final ArrayList<Object[]> waits = new ArrayList<>();
	/** Resumable subs that returned before anyone waited for their "complete" event. */
	private static final Map<Object, Object[]> finished = new WeakHashMap<>();

	protected BA(String packageName, String className, Object instance) {
		BA.packageName = packageName;
		this.className = className;
		this.instance = instance;
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<>();
		for (Method m : cls.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().toLowerCase(Locale.ROOT), m);
	}

	public boolean subExists(String eventName) {
		return htSubs != null && htSubs.containsKey("_" + eventName.toLowerCase(Locale.ROOT));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingParams,
			Object... params) {
		Object[] args = params == null ? new Object[0] : params;
		resumeWaiting(event, sender, args);
		try {
			return callSub(instance, htSubs, event, sender, args);
		} catch (Throwable e) {
			printException(e, true);
			return null;
		}
	}

	/** Calls the sub of the module (a Class for static subs, or a B4J class instance), asking a SubDelegator first. */
	public static Object callSub(Object target, Map<String, Method> subs, String sub, Object sender, Object[] args)
			throws Exception {
		Object previous = senderHolder.get();
		senderHolder.set(sender);
		try {
			if (target instanceof SubDelegator) {
				Object r = ((SubDelegator) target).callSub(sub.toUpperCase(Locale.ROOT), sender, args);
				if (r != SubDelegator.SubNotFound)
					return r;
			}
			String name = "_" + sub.toLowerCase(Locale.ROOT);
			Method m = subs == null ? null : subs.get(name);
			if (m == null && target != null) {
				Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
				for (Method c : cls.getDeclaredMethods())
					if (c.getName().equalsIgnoreCase(name))
						m = c;
			}
			if (m == null)
				return null;
			try {
				return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
			}
		} finally {
			senderHolder.set(previous);
		}
	}

	/** Registers a resumable sub that waits for event from sender (identity). */
	public static synchronized void waitFor(String event, BA ba, ResumableSub sub, Object sender) {
		String ev = event.toLowerCase(Locale.ROOT);
		if (ev.equals("complete") && sender != null && finished.containsKey(sender)) {
			resumeLater(ba, sub, finished.remove(sender));
			return;
		}
		waits.add(new Object[] { ev, sender, ba, sub });
	}

	/** A resumable sub returned: its waiters get "complete" with the value, or it is kept for a later WaitFor. */
	public static synchronized void complete(ResumableSub sub, Object value) {
		if (!resumeWaiting("complete", sub, new Object[] { value }))
			finished.put(sub, new Object[] { value });
	}

	private static synchronized boolean resumeWaiting(String event, Object sender, Object[] args) {
		boolean any = false;
		for (Iterator<Object[]> it = waits.iterator(); it.hasNext();) {
			Object[] w = it.next();
			if (w[1] == sender && ((String) w[0]).equalsIgnoreCase(event)) {
				it.remove();
				resumeLater((BA) w[2], (ResumableSub) w[3], args);
				any = true;
			}
		}
		return any;
	}

	/** Resumes the sub on a later turn of the JavaFX thread. */
	public static void resumeLater(BA ba, ResumableSub sub, Object[] result) {
		runLater(() -> {
			try {
				sub.resume(ba, result);
			} catch (Throwable e) {
				printException(e, true);
			}
		});
	}

	/** Platform.runLater, starting the JavaFX toolkit first if nothing has started it yet. */
	public static void runLater(Runnable r) {
		try {
			Platform.runLater(r);
		} catch (IllegalStateException notStarted) {
			try {
				Platform.startup(r);
			} catch (IllegalStateException started) {
				Platform.runLater(r);
			}
		}
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public Exception getLastException() {
		return lastException;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void printException(Throwable e, boolean all) {
		e.printStackTrace();
	}

	public static boolean fastSubCompare(String s1, String s2) {
		return s1.equalsIgnoreCase(s2);
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Double)
			return NumberToString((double) (Double) o);
		if (o instanceof Float)
			return NumberToString((float) (Float) o);
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Character)
			return (Character) o;
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static long ObjectToLongNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).longValue();
		return (long) Double.parseDouble(String.valueOf(o).trim());
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return Boolean.parseBoolean(String.valueOf(o));
	}

	/** Whole numbers print without a decimal part: 3.0 gives "3". */
	public static String NumberToString(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d))
			return String.valueOf(d);
		if (d == Math.rint(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	public static String NumberToString(float f) {
		return NumberToString(Double.parseDouble(Float.toString(f)));
	}

	public static String NumberToString(long l) {
		return Long.toString(l);
	}

	public static String NumberToString(int i) {
		return Integer.toString(i);
	}

	/** The public fields of a B4J type, e.g. "[IsInitialized=true, time=0]". */
	public static String TypeToString(Object o, boolean nested) {
		StringBuilder sb = new StringBuilder("[");
		for (java.lang.reflect.Field f : o.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			if (sb.length() > 1)
				sb.append(", ");
			try {
				sb.append(f.getName()).append('=').append(ObjectToString(f.get(o)));
			} catch (IllegalAccessException e) {
				sb.append(f.getName()).append("=?");
			}
		}
		return sb.append(']').toString();
	}

	/** Index of the first value equal to test (wrappers compared by the object they wrap), or -1. */
	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (test instanceof AbsObjectWrapper && v instanceof AbsObjectWrapper
					? ((AbsObjectWrapper<?>) test).getObject() == ((AbsObjectWrapper<?>) v).getObject()
					: java.util.Objects.equals(test, v))
				return i;
		}
		return -1;
	}

	public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
		return Enum.valueOf(cls, name);
	}

	/** A module whose subs are dispatched by the module itself. */
	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	/** A sub that can pause (Sleep, WaitFor) and later continue from its state. */
	public abstract static class ResumableSub {
		public int state;
		public int catchState;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}
}
