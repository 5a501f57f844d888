// Stand-in for the B4J library DialogsX (de.rwblinn.dialogsX.dialogsx): modal JavaFX dialogs
// that ask and wait for the answer (showAndWait).
package de.rwblinn.dialogsX;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;

public class dialogsx {
	private double sliderMajorTickUnit = 1;
	private boolean sliderSnapToTicks, sliderShowTickLabels;
	private int simpleFormWidth;

	public String _initialize(BA ba) throws Exception {
		return "";
	}

	/** Shows content with OK and Cancel; true when the user chose OK. */
	private static boolean ask(String title, String header, Node content) {
		Dialog<ButtonType> d = new Dialog<>();
		d.setTitle(title);
		d.setHeaderText(header);
		d.getDialogPane().setContent(content);
		d.getDialogPane().getButtonTypes().setAll(ButtonType.OK, ButtonType.CANCEL);
		return d.showAndWait().orElse(ButtonType.CANCEL) == ButtonType.OK;
	}

	/** A form with one labelled text field per pair of label and value. */
	private static GridPane form(String[] labels, TextField[] fields) {
		GridPane g = new GridPane();
		g.setHgap(8);
		g.setVgap(8);
		for (int i = 0; i < labels.length; i++) g.addRow(i, new Label(labels[i]), fields[i]);
		return g;
	}

	/** The text typed, or "" when cancelled. */
	public String _textinputdialog(String title, String header, String label, String value) throws Exception {
		TextField f = new TextField(value);
		return ask(title, header, form(new String[] {label}, new TextField[] {f})) ? f.getText() : "";
	}

	/** A Map with field1 and field2, or an uninitialised Map when cancelled. */
	public Map _textinputdialog2(String title, String header, String label1, String label2, String value1, String value2) throws Exception {
		TextField f1 = new TextField(value1), f2 = new TextField(value2);
		Map m = new Map();
		if (ask(title, header, form(new String[] {label1, label2}, new TextField[] {f1, f2}))) {
			m.Initialize();
			m.Put("field1", f1.getText());
			m.Put("field2", f2.getText());
		}
		return m;
	}

	/** The whole number typed, or 0 when cancelled or not a whole number. */
	public int _integerinputdialog(String title, String header, String label, int value) throws Exception {
		TextField f = new TextField(String.valueOf(value));
		if (!ask(title, header, form(new String[] {label}, new TextField[] {f}))) return 0;
		try {
			return Integer.parseInt(f.getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String _setslidermajortickunit(double unit) throws Exception {
		sliderMajorTickUnit = unit;
		return "";
	}

	public String _setslidersnaptoticks(boolean snap) throws Exception {
		sliderSnapToTicks = snap;
		return "";
	}

	public String _setslidershowticklabels(boolean show) throws Exception {
		sliderShowTickLabels = show;
		return "";
	}

	/** The value chosen on a slider from min to max, or -1 when cancelled. */
	public double _sliderdialog(String title, String header, double min, double max, double value) throws Exception {
		Slider s = new Slider(min, max, value);
		s.setMajorTickUnit(sliderMajorTickUnit);
		s.setMinorTickCount(0);
		s.setSnapToTicks(sliderSnapToTicks);
		s.setShowTickLabels(sliderShowTickLabels);
		s.setShowTickMarks(sliderShowTickLabels);
		s.setPrefWidth(300);
		Label shown = new Label();
		shown.textProperty().bind(s.valueProperty().asString("%.1f"));
		return ask(title, header, new VBox(8, s, shown)) ? s.getValue() : -1;
	}

	/** True when the user confirms. */
	public boolean _confirmationdialog(String title, String header, String content) throws Exception {
		Alert a = new Alert(Alert.AlertType.CONFIRMATION, content);
		a.setTitle(title);
		a.setHeaderText(header);
		return a.showAndWait().orElse(ButtonType.CANCEL) == ButtonType.OK;
	}

	public String _errordialog(String title, String header, String content) throws Exception {
		Alert a = new Alert(Alert.AlertType.ERROR, content);
		a.setTitle(title);
		a.setHeaderText(header);
		a.showAndWait();
		return "";
	}

	/**
	 * One text field per entry of fields (its key as label, its value as text), for the first
	 * count entries in order. Gives the keys with the edited values, or an empty Map when cancelled.
	 */
	public Map _multiinputfielddialog(String title, String header, Map fields, int count) throws Exception {
		int n = Math.min(count, fields.getSize());
		String[] labels = new String[n];
		TextField[] boxes = new TextField[n];
		for (int i = 0; i < n; i++) {
			labels[i] = String.valueOf(fields.GetKeyAt(i));
			boxes[i] = new TextField(String.valueOf(fields.GetValueAt(i)));
			boxes[i].setPrefColumnCount(30);
		}
		Map result = new Map();
		result.Initialize();
		if (ask(title, header, form(labels, boxes)))
			for (int i = 0; i < n; i++) result.Put(fields.GetKeyAt(i), boxes[i].getText());
		return result;
	}

	/** Width of the HTML message dialog. */
	public String _setsimpleformwidth(int width) throws Exception {
		simpleFormWidth = width;
		return "";
	}

	/** Shows the HTML in a browser view until the user closes it. */
	public String _messagehtmldialog2(String title, String header, String html) throws Exception {
		WebView web = new WebView();
		web.getEngine().loadContent(html);
		web.setPrefSize(simpleFormWidth > 0 ? simpleFormWidth : 500, 400);
		Dialog<ButtonType> d = new Dialog<>();
		d.setTitle(title);
		d.setHeaderText(header);
		d.getDialogPane().setContent(web);
		d.getDialogPane().getButtonTypes().setAll(ButtonType.OK);
		d.showAndWait();
		return "";
	}
}
