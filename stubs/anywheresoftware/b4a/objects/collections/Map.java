// Stand-in for the B4J runtime: Map, a wrapper around a LinkedHashMap (keeps insertion order).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<LinkedHashMap<Object, Object>> {
	public void Initialize() {
		setObject(new LinkedHashMap<>());
	}

	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public Object GetDefault(Object key, Object defaultValue) {
		return getObject().getOrDefault(key, defaultValue);
	}

	public int getSize() {
		return getObject().size();
	}

	public Object GetKeyAt(int index) {
		return at(getObject().keySet().iterator(), index);
	}

	public Object GetValueAt(int index) {
		return at(getObject().values().iterator(), index);
	}

	/**
	 * Walks from the first entry on every call, unlike the B4X Map, which optimizes GetKeyAt and
	 * GetValueAt for loops in ascending order.
	 */
	private static Object at(Iterator<Object> it, int index) {
		for (int i = 0; i < index; i++)
			it.next();
		return it.next();
	}
}
