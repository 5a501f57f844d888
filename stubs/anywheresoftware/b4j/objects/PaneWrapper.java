// Stand-in for the B4J runtime: PaneWrapper (a Form's root pane) and LoadLayout, which reads a
// layout written as FXML from the program's packaged files and binds its views to the module.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Control;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

public class PaneWrapper extends NodeWrapper<Pane> {

	/**
	 * Adds the views of the layout "name" (the packaged file Files/name.fxml, a Pane) to this pane.
	 * Every view with an fx:id is put in the static field _&lt;id lower case&gt; of the module
	 * ba.className, wrapped in that field's wrapper type, and raises the module's subs that exist:
	 * id_click (button), id_mouseclicked, id_textchanged, id_action (text field), id_action for
	 * the items of its context menu.
	 */
	public void LoadLayout(BA ba, String name) throws Exception {
		String fileName = name.contains(".") ? name : name + ".fxml";
		FXMLLoader loader = new FXMLLoader();
		Pane layout;
		try (InputStream in = File.OpenInput(File.getDirAssets(), fileName).getObject()) {
			layout = loader.load(in);
		}
		getObject().getChildren().addAll(new ArrayList<>(layout.getChildren()));
		Class<?> module = Class.forName(ba.className);
		for (Map.Entry<String, Object> e : loader.getNamespace().entrySet()) {
			if (!(e.getValue() instanceof Node)) continue;
			Node node = (Node) e.getValue();
			String id = e.getKey().toLowerCase();
			if (node.getUserData() == null) node.setUserData("");
			bind(module, "_" + id, node);
			wire(ba, id, node);
		}
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private static void bind(Class<?> module, String fieldName, Node node) throws Exception {
		Field f;
		try {
			f = module.getDeclaredField(fieldName);
		} catch (NoSuchFieldException ex) {
			return;
		}
		if (!Modifier.isStatic(f.getModifiers()) || !AbsObjectWrapper.class.isAssignableFrom(f.getType())) return;
		AbsObjectWrapper w = (AbsObjectWrapper) f.getType().getDeclaredConstructor().newInstance();
		w.setObject(node);
		f.setAccessible(true);
		f.set(null, w);
	}

	private static void wire(BA ba, String id, Node node) {
		if (node instanceof ButtonBase && ba.subExists(id + "_click"))
			((ButtonBase) node).setOnAction(e -> ba.raiseEvent(node, id + "_click"));
		if (ba.subExists(id + "_mouseclicked"))
			node.addEventHandler(MouseEvent.MOUSE_CLICKED, e -> ba.raiseEvent(node, id + "_mouseclicked",
					AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.MouseEventWrapper(), e)));
		if (node instanceof TextInputControl && ba.subExists(id + "_textchanged"))
			((TextInputControl) node).textProperty().addListener((o, before, after) -> ba.raiseEvent(node, id + "_textchanged", before, after));
		if (node instanceof TextField && ba.subExists(id + "_action"))
			((TextField) node).setOnAction(e -> ba.raiseEvent(node, id + "_action"));
		if (node instanceof Control && ((Control) node).getContextMenu() != null)
			ContextMenuWrapper.wire(((Control) node).getContextMenu(), ba, id);
	}
}
