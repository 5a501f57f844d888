// Stand-in for the B4J runtime: JavaObject, calls Java members by reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import javafx.application.Platform;

/** Wraps an object, or a Class (after InitializeStatic) whose static members are then used. */
public class JavaObject extends AbsObjectWrapper<Object> {

	public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
		Object[] a = args == null ? new Object[0] : args;
		for (java.lang.reflect.Constructor<?> c : classFor(className).getConstructors()) {
			Object[] converted = convert(c.getParameterTypes(), a);
			if (converted != null) {
				try {
					setObject(c.newInstance(converted));
				} catch (InvocationTargetException e) {
					throw unwrap(e);
				}
				return this;
			}
		}
		throw new NoSuchMethodException("No matching constructor of " + className);
	}

	/** className may name nested classes with dots, e.g. "yyy.wii.wiihid.UseWiimote". */
	public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
		setObject(classFor(className));
		return this;
	}

	/** A new array of className holding values. */
	public JavaObject InitializeArray(String className, Object[] values) throws ClassNotFoundException {
		Object arr = Array.newInstance(classFor(className), values.length);
		for (int i = 0; i < values.length; i++)
			Array.set(arr, i, values[i]);
		setObject(arr);
		return this;
	}

	/** Calls the method of that name whose parameters fit args (an array element stays one argument). */
	public Object RunMethod(String name, Object[] args) throws Exception {
		Object target = getObject();
		Object[] a = args == null ? new Object[0] : args;
		Method found = null;
		Object[] converted = null;
		for (Method m : type().getMethods()) {
			if (!m.getName().equals(name))
				continue;
			Object[] c = convert(m.getParameterTypes(), a);
			if (c != null && (found == null || c == a)) {
				found = m;
				converted = c;
				if (c == a)
					break;
			}
		}
		if (found == null)
			throw new NoSuchMethodException(type().getName() + "." + name + " with " + a.length + " arguments");
		found.trySetAccessible();
		try {
			return found.invoke(Modifier.isStatic(found.getModifiers()) ? null : target, converted);
		} catch (InvocationTargetException e) {
			throw unwrap(e);
		}
	}

	public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
		return ConvertToWrapper(new JavaObject(), RunMethod(name, args));
	}

	public Object GetField(String name) throws Exception {
		Field f = type().getField(name);
		return f.get(Modifier.isStatic(f.getModifiers()) ? null : getObject());
	}

	public JavaObject GetFieldJO(String name) throws Exception {
		return ConvertToWrapper(new JavaObject(), GetField(name));
	}

	/**
	 * An implementation of interfaceName whose every call raises eventName_event(methodName, args) through ba
	 * and returns the sub's result (or defaultValue). Calls from other threads are delivered on the JavaFX
	 * thread and return defaultValue at once.
	 */
	public Object CreateEvent(BA ba, String interfaceName, String eventName, Object defaultValue)
			throws ClassNotFoundException {
		Class<?> iface = classFor(interfaceName);
		String event = eventName + "_event";
		return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				switch (method.getName()) {
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return iface.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
				}
			}
			Object[] params = { method.getName(), args == null ? new Object[0] : args };
			if (!Platform.isFxApplicationThread()) {
				BA.runLater(() -> ba.raiseEvent(proxy, event, params));
				return defaultValue;
			}
			Object r = ba.raiseEvent(proxy, event, params);
			return r != null && box(method.getReturnType()).isInstance(r) ? r : defaultValue;
		});
	}

	private Class<?> type() {
		Object o = getObject();
		return o instanceof Class ? (Class<?>) o : o.getClass();
	}

	/** Tries a.b.C.D, then a.b.C$D, a.b$C$D, ... so nested classes can be named with dots. */
	private static Class<?> classFor(String name) throws ClassNotFoundException {
		String n = name;
		while (true) {
			try {
				return Class.forName(n);
			} catch (ClassNotFoundException e) {
				int dot = n.lastIndexOf('.');
				if (dot < 0)
					throw new ClassNotFoundException(name);
				n = n.substring(0, dot) + "$" + n.substring(dot + 1);
			}
		}
	}

	/**
	 * args fitted to the parameter types: args itself when every argument fits as it is (boxed values
	 * match primitives), a converted copy when numbers must change type, or null when they do not fit.
	 */
	private static Object[] convert(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return null;
		Object[] out = args;
		for (int i = 0; i < types.length; i++) {
			Class<?> t = box(types[i]);
			Object a = args[i];
			if (a == null ? !types[i].isPrimitive() : t.isInstance(a))
				continue;
			if (!(a instanceof Number) || !Number.class.isAssignableFrom(t))
				return null;
			if (out == args)
				out = args.clone();
			out[i] = number((Number) a, t);
			if (out[i] == null)
				return null;
		}
		return out;
	}

	private static Object number(Number n, Class<?> t) {
		if (t == Integer.class)
			return n.intValue();
		if (t == Long.class)
			return n.longValue();
		if (t == Double.class)
			return n.doubleValue();
		if (t == Float.class)
			return n.floatValue();
		if (t == Short.class)
			return n.shortValue();
		if (t == Byte.class)
			return n.byteValue();
		return null;
	}

	private static Class<?> box(Class<?> c) {
		return MethodType.methodType(c).wrap().returnType();
	}

	private static Exception unwrap(InvocationTargetException e) {
		return e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
	}
}
