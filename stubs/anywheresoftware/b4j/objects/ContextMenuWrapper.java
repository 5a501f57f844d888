// Stand-in for the B4J runtime: ContextMenuWrapper, the JavaFX ContextMenu a view's
// getContextMenu() returns; its items raise "<event name>_action" with the MenuItem as sender.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;

public class ContextMenuWrapper extends AbsObjectWrapper<ContextMenu> {
	private static final String BA_KEY = "b4j.ba", EVENT_KEY = "b4j.eventName";

	/** Keeps the menu's items and makes them raise "&lt;eventName&gt;_action" from now on. */
	public void Initialize(BA ba, String eventName) {
		wire(getObject(), ba, eventName);
	}

	static void wire(ContextMenu menu, BA ba, String eventName) {
		menu.getProperties().put(BA_KEY, ba);
		menu.getProperties().put(EVENT_KEY, eventName.toLowerCase());
		for (MenuItem item : menu.getItems()) {
			item.setOnAction(e -> {
				BA b = (BA) menu.getProperties().get(BA_KEY);
				String event = menu.getProperties().get(EVENT_KEY) + "_action";
				if (b.subExists(event)) b.raiseEvent(item, event);
			});
		}
	}
}
