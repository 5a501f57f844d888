// Stand-in for the B4J runtime: TextInputControlWrapper with its TextAreaWrapper and
// TextFieldWrapper, JavaFX TextArea and TextField.
package anywheresoftware.b4j.objects;

import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;

public class TextInputControlWrapper<T extends TextInputControl> extends NodeWrapper<T> {
	public String getText() { return getObject().getText(); }
	public void setText(String text) { getObject().setText(text); }

	/** Selects length characters from start (length 0 just moves the caret there). */
	public void SetSelection(int start, int length) {
		int max = getObject().getLength();
		int a = Math.max(0, Math.min(start, max));
		getObject().selectRange(a, Math.max(a, Math.min(start + length, max)));
	}

	public static class TextAreaWrapper extends TextInputControlWrapper<TextArea> {
	}

	public static class TextFieldWrapper extends TextInputControlWrapper<TextField> {
	}
}
