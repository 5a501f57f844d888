// Stand-in for the B4J runtime: ContextMenuWrapper, the JavaFX ContextMenu a view's
// getContextMenu() returns; its items raise "<event name>_action" with the MenuItem as sender.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;

public class ContextMenuWrapper extends AbsObjectWrapper<ContextMenu> {
	/** Keeps the menu's items and makes them raise "&lt;eventName&gt;_action" from now on. */
	public void Initialize(BA ba, String eventName) {
		wire(getObject(), ba, eventName);
	}

	static void wire(ContextMenu menu, BA ba, String eventName) {
		String event = eventName.toLowerCase() + "_action";
		for (MenuItem item : menu.getItems())
			item.setOnAction(e -> {
				if (ba.subExists(event)) ba.raiseEvent(item, event);
			});
	}
}
