// Stand-in for the B4J runtime: Form, a JavaFX Stage with its Scene and root pane.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

public class Form {
	Stage stage;
	private Scene scene;
	private final PaneWrapper rootPane = new PaneWrapper();
	/** Before the window is shown it has no decoration: window size = scene size = these. */
	private double unshownWidth, unshownHeight;
	private boolean sizeChanged;

	public void initWithStage(BA ba, Stage stage, double width, double height) {
		this.stage = stage;
		Pane root = new Pane();
		scene = new Scene(root, width, height);
		stage.setScene(scene);
		rootPane.setObject(root);
		unshownWidth = width;
		unshownHeight = height;
	}

	public PaneWrapper getRootPane() { return rootPane; }

	/** Shows the window (or brings it to the front); sizes asked for before then take effect now. */
	public void Show() {
		boolean first = !stage.isShowing();
		stage.show();
		stage.toFront();
		if (first && sizeChanged) {
			stage.setWidth(unshownWidth + stage.getWidth() - scene.getWidth());
			stage.setHeight(unshownHeight + stage.getHeight() - scene.getHeight());
		}
	}

	public void setTitle(String title) { stage.setTitle(title); }
	public void setIcon(Image icon) { stage.getIcons().setAll(icon); }

	/** Height of the scene (the window's inside). */
	public double getHeight() { return stage.isShowing() ? scene.getHeight() : unshownHeight; }

	public double getWindowHeight() { return stage.isShowing() ? stage.getHeight() : unshownHeight; }

	/** A shown stage on Linux (GTK) applies a height or width only when both are given together. */
	public void setWindowHeight(double h) {
		if (stage.isShowing()) {
			stage.setWidth(stage.getWidth());
			stage.setHeight(h);
		} else {
			unshownHeight = h;
			sizeChanged = true;
		}
	}

	public double getWindowWidth() { return stage.isShowing() ? stage.getWidth() : unshownWidth; }

	public void setWindowWidth(double w) {
		if (stage.isShowing()) {
			stage.setHeight(stage.getHeight());
			stage.setWidth(w);
		} else {
			unshownWidth = w;
			sizeChanged = true;
		}
	}
}
