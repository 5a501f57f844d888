// Stand-in for the B4J runtime: LabelWrapper, a JavaFX Label.
package anywheresoftware.b4j.objects;

import javafx.scene.control.Label;
import javafx.scene.paint.Paint;

public class LabelWrapper extends NodeWrapper<Label> {
	public String getText() { return getObject().getText(); }
	public void setText(String text) { getObject().setText(text); }
	/** A colour from JFX.Colors (any JavaFX Paint). */
	public void setTextColor(Paint color) { getObject().setTextFill(color); }
}
