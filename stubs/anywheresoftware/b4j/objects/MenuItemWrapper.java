// Stand-in for the B4J runtime: MenuItemWrapper.ConcreteMenuItemWrapper, a JavaFX MenuItem.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.control.MenuItem;

public class MenuItemWrapper {
	public static class ConcreteMenuItemWrapper extends AbsObjectWrapper<MenuItem> {
		/** The text as written in the layout, mnemonic underscore included ("_Enable"). */
		public String getText() { return getObject().getText(); }
	}
}
