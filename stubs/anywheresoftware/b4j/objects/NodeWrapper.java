// Stand-in for the B4J runtime: NodeWrapper (the members every view wrapper shares) with its
// ConcreteNodeWrapper and MouseEventWrapper, on JavaFX.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {

	public double getLeft() { return getObject().getLayoutX(); }
	public double getTop() { return getObject().getLayoutY(); }
	public double getWidth() { return width(getObject()); }
	public double getHeight() { return height(getObject()); }
	public boolean getVisible() { return getObject().isVisible(); }
	public void setVisible(boolean v) { getObject().setVisible(v); }
	public boolean getEnabled() { return !getObject().isDisable(); }
	public void setEnabled(boolean v) { getObject().setDisable(!v); }
	/** The tag lives in the node's user data; views from a layout start with "" (the designer's default). */
	public Object getTag() { return getObject().getUserData(); }
	public void setTag(Object tag) { getObject().setUserData(tag); }

	public void setTooltipText(String text) {
		((Control) getObject()).setTooltip(new Tooltip(text));
	}

	/** The control's context menu (an empty one is attached when it has none). */
	public ContextMenuWrapper getContextMenu() {
		Control c = (Control) getObject();
		if (c.getContextMenu() == null) c.setContextMenu(new ContextMenu());
		return AbsObjectWrapper.ConvertToWrapper(new ContextMenuWrapper(), c.getContextMenu());
	}

	/** Size as set by the layout or by code (the preferred size), else the current size. */
	public static double width(Node n) {
		if (n instanceof Region) { Region r = (Region) n; return r.getPrefWidth() >= 0 ? r.getPrefWidth() : r.getWidth(); }
		if (n instanceof ImageView) return ((ImageView) n).getFitWidth();
		if (n instanceof Canvas) return ((Canvas) n).getWidth();
		return n.getLayoutBounds().getWidth();
	}

	public static double height(Node n) {
		if (n instanceof Region) { Region r = (Region) n; return r.getPrefHeight() >= 0 ? r.getPrefHeight() : r.getHeight(); }
		if (n instanceof ImageView) return ((ImageView) n).getFitHeight();
		if (n instanceof Canvas) return ((Canvas) n).getHeight();
		return n.getLayoutBounds().getHeight();
	}

	public static void setSize(Node n, double w, double h) {
		if (n instanceof Region) { ((Region) n).setPrefSize(w, h); ((Region) n).resize(w, h); }
		else if (n instanceof ImageView) { ((ImageView) n).setFitWidth(w); ((ImageView) n).setFitHeight(h); }
		else if (n instanceof Canvas) { ((Canvas) n).setWidth(w); ((Canvas) n).setHeight(h); }
	}

	public static class ConcreteNodeWrapper extends NodeWrapper<Node> {
	}

	/** A mouse click: the button that made it and the click count. */
	public static class MouseEventWrapper extends AbsObjectWrapper<MouseEvent> {
		public boolean getPrimaryButtonPressed() { return getObject().getButton() == MouseButton.PRIMARY; }
		public boolean getSecondaryButtonPressed() { return getObject().getButton() == MouseButton.SECONDARY; }
		public boolean getMiddleButtonPressed() { return getObject().getButton() == MouseButton.MIDDLE; }
		public int getClickCount() { return getObject().getClickCount(); }
	}
}
