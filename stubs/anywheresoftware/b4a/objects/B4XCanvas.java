// Stand-in for the B4X XUI library (B4J side): B4XCanvas, drawing on a JavaFX Canvas placed in a
// panel, and B4XCanvas.B4XRect.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.NodeWrapper;
import javafx.geometry.Bounds;
import javafx.scene.SnapshotParameters;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class B4XCanvas {
	private Canvas canvas;

	/** A new canvas the size of the panel, added to it at (0, 0). */
	public void Initialize(BA ba, B4XViewWrapper panel) {
		Pane p = (Pane) panel.getObject();
		canvas = new Canvas(NodeWrapper.width(p), NodeWrapper.height(p));
		p.getChildren().add(canvas);
	}

	public void Resize(double width, double height) {
		canvas.setWidth(width);
		canvas.setHeight(height);
	}

	private GraphicsContext gc(int color, float strokeWidth) {
		GraphicsContext g = canvas.getGraphicsContext2D();
		g.setFill(B4XViewWrapper.fxColor(color));
		g.setStroke(B4XViewWrapper.fxColor(color));
		g.setLineWidth(strokeWidth);
		return g;
	}

	public void ClearRect(B4XRect r) {
		canvas.getGraphicsContext2D().clearRect(r.left, r.top, r.getWidth(), r.getHeight());
	}

	public void DrawRect(B4XRect r, int color, boolean filled, float strokeWidth) {
		if (filled) gc(color, strokeWidth).fillRect(r.left, r.top, r.getWidth(), r.getHeight());
		else gc(color, strokeWidth).strokeRect(r.left, r.top, r.getWidth(), r.getHeight());
	}

	public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
		gc(color, strokeWidth).strokeLine(x1, y1, x2, y2);
	}

	public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
		if (filled) gc(color, strokeWidth).fillOval(x - radius, y - radius, 2 * radius, 2 * radius);
		else gc(color, strokeWidth).strokeOval(x - radius, y - radius, 2 * radius, 2 * radius);
	}

	/** Text with its baseline at y, aligned on x as asked. */
	public void DrawText(String text, double x, double y, B4XViewWrapper.B4XFont font, int color, TextAlignment alignment) {
		GraphicsContext g = gc(color, 1);
		g.setFont(font.getObject());
		g.setTextAlign(alignment);
		g.fillText(text, x, y);
	}

	/** The text's box relative to its baseline (top is negative). */
	public B4XRect MeasureText(String text, B4XViewWrapper.B4XFont font) {
		Text t = new Text(text);
		t.setFont(font.getObject());
		Bounds b = t.getLayoutBounds();
		B4XRect r = new B4XRect();
		r.Initialize(0, (float) b.getMinY(), (float) b.getWidth(), (float) b.getMaxY());
		return r;
	}

	/** A JavaFX canvas shows what was drawn at its next pulse; nothing to do. */
	public void Invalidate() {
	}

	/** What is drawn so far, as an image. */
	public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
		SnapshotParameters sp = new SnapshotParameters();
		sp.setFill(Color.TRANSPARENT);
		return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), canvas.snapshot(sp, null));
	}

	/** Takes the canvas out of its panel. */
	public void Release() {
		if (canvas.getParent() instanceof Pane) ((Pane) canvas.getParent()).getChildren().remove(canvas);
	}

	public static class B4XRect {
		private float left, top, right, bottom;

		public void Initialize(float left, float top, float right, float bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public float getLeft() { return left; }
		public float getTop() { return top; }
		public void setTop(float v) { top = v; }
		public float getRight() { return right; }
		public float getBottom() { return bottom; }
		public void setBottom(float v) { bottom = v; }
		public float getWidth() { return right - left; }
		public float getHeight() { return bottom - top; }
	}
}
