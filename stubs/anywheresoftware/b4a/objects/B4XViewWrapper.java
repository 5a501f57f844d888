// Stand-in for the B4X XUI library (B4J side): B4XViewWrapper, a view of any kind, with XUI,
// B4XBitmapWrapper and B4XFont, on JavaFX.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.NodeWrapper;
import java.io.IOException;
import java.io.InputStream;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.util.Duration;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {

	private Node node() { return (Node) getObject(); }

	public double getLeft() { return node().getLayoutX(); }
	public void setLeft(double v) { node().setLayoutX(v); }
	public void setTop(double v) { node().setLayoutY(v); }
	public double getWidth() { return NodeWrapper.width(node()); }
	public void setWidth(double v) { NodeWrapper.setSize(node(), v, getHeight()); }
	public double getHeight() { return NodeWrapper.height(node()); }
	public void setHeight(double v) { NodeWrapper.setSize(node(), getWidth(), v); }
	public void setVisible(boolean v) { node().setVisible(v); }
	public Object getTag() { return node().getUserData(); }
	public void setTag(Object tag) { node().setUserData(tag); }
	public void BringToFront() { node().toFront(); }
	public void SendToBack() { node().toBack(); }

	/** Removes every child of this panel. */
	public void RemoveAllViews() { ((Pane) node()).getChildren().clear(); }

	/** Adds a view to this panel at the given place and size (taking it from its old parent). */
	public void AddView(Node view, double left, double top, double width, double height) {
		((Pane) node()).getChildren().add(view);
		view.setLayoutX(left);
		view.setLayoutY(top);
		NodeWrapper.setSize(view, width, height);
	}

	public B4XViewWrapper GetView(int index) {
		return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), ((Pane) node()).getChildren().get(index));
	}

	/**
	 * Sets the size at once and moves the view there over duration milliseconds; a move of this
	 * view still running stops, the new one takes its place.
	 */
	public void SetLayoutAnimated(int duration, double left, double top, double width, double height) {
		Node n = node();
		Object running = n.getProperties().remove(Timeline.class);
		if (running != null) ((Timeline) running).stop();
		NodeWrapper.setSize(n, width, height);
		if (duration <= 0) {
			n.setLayoutX(left);
			n.setLayoutY(top);
			return;
		}
		Timeline move = new Timeline(new KeyFrame(Duration.millis(duration), new KeyValue(n.layoutXProperty(), left),
				new KeyValue(n.layoutYProperty(), top)));
		n.getProperties().put(Timeline.class, move);
		move.play();
	}

	/** Shows the image (a JavaFX Image) in this image view. */
	public void SetBitmap(Object image) { ((ImageView) node()).setImage((Image) image); }

	public B4XFont getFont() {
		Font f = node() instanceof Labeled ? ((Labeled) node()).getFont()
				: node() instanceof TextInputControl ? ((TextInputControl) node()).getFont() : Font.getDefault();
		return AbsObjectWrapper.ConvertToWrapper(new B4XFont(), f);
	}

	public int getTextColor() {
		Paint p = node() instanceof Labeled ? ((Labeled) node()).getTextFill() : Color.BLACK;
		return p instanceof Color ? argb((Color) p) : 0xff000000;
	}

	/** An ARGB int as a JavaFX colour. */
	public static Color fxColor(int argb) {
		return Color.rgb((argb >> 16) & 255, (argb >> 8) & 255, argb & 255, ((argb >>> 24) & 255) / 255.0);
	}

	public static int argb(Color c) {
		return ((int) Math.round(c.getOpacity() * 255) << 24) | ((int) Math.round(c.getRed() * 255) << 16)
				| ((int) Math.round(c.getGreen() * 255) << 8) | (int) Math.round(c.getBlue() * 255);
	}

	public static class B4XFont extends AbsObjectWrapper<Font> {
	}

	public static class B4XBitmapWrapper extends AbsObjectWrapper<Image> {
		/** A copy scaled to width x height (nearest pixel); keepRatio fits it inside that box. */
		public B4XBitmapWrapper Resize(int width, int height, boolean keepRatio) {
			Image src = getObject();
			if (keepRatio) {
				double s = Math.min(width / src.getWidth(), height / src.getHeight());
				width = (int) Math.round(src.getWidth() * s);
				height = (int) Math.round(src.getHeight() * s);
			}
			WritableImage out = new WritableImage(Math.max(1, width), Math.max(1, height));
			PixelReader r = src.getPixelReader();
			PixelWriter w = out.getPixelWriter();
			for (int y = 0; y < out.getHeight(); y++)
				for (int x = 0; x < out.getWidth(); x++)
					w.setArgb(x, y, r.getArgb((int) (x * src.getWidth() / out.getWidth()),
							(int) (y * src.getHeight() / out.getHeight())));
			return AbsObjectWrapper.ConvertToWrapper(new B4XBitmapWrapper(), out);
		}
	}

	public static class XUI {
		public static final int Color_Red = 0xffff0000, Color_Green = 0xff00ff00, Color_Blue = 0xff0000ff,
				Color_White = 0xffffffff, Color_Yellow = 0xffffff00, Color_Cyan = 0xff00ffff, Color_Magenta = 0xffff00ff;
		public static final int DialogResponse_Positive = -1, DialogResponse_Negative = -2, DialogResponse_Cancel = -3;

		public int Color_ARGB(int alpha, int red, int green, int blue) {
			return (alpha << 24) | (red << 16) | (green << 8) | blue;
		}

		/** An int colour as it is, or the ARGB of a JavaFX Color. */
		public int PaintOrColorToColor(Object color) {
			return color instanceof Color ? argb((Color) color) : ((Number) color).intValue();
		}

		public boolean getIsB4A() { return false; }

		/** An image file; the assets folder reads the program's packaged files. */
		public static B4XBitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
			try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
				return AbsObjectWrapper.ConvertToWrapper(new B4XBitmapWrapper(), new Image(in));
			}
		}

		/** A new empty panel; it clips its children to its bounds. */
		public B4XViewWrapper CreatePanel(BA ba, String eventName) {
			Pane p = new Pane();
			Rectangle clip = new Rectangle();
			clip.widthProperty().bind(p.widthProperty());
			clip.heightProperty().bind(p.heightProperty());
			p.setClip(clip);
			return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), p);
		}

		/**
		 * Shows a message with up to three buttons ("" leaves one out) without waiting. Once the
		 * user answers, ba raises "msgbox_result" from the returned sender with
		 * DialogResponse_Positive, _Negative or _Cancel.
		 */
		public Object Msgbox2Async(BA ba, Object message, String title, String positive, String cancel, String negative, Image icon) {
			Object sender = new Object();
			Alert alert = new Alert(Alert.AlertType.NONE, String.valueOf(message));
			alert.setTitle(title);
			if (icon != null) alert.setGraphic(new ImageView(icon));
			ButtonType pos = new ButtonType(positive, ButtonData.YES), neg = new ButtonType(negative, ButtonData.NO),
					can = new ButtonType(cancel, ButtonData.CANCEL_CLOSE);
			for (ButtonType b : new ButtonType[] {pos, neg, can})
				if (b.getText().length() > 0) alert.getButtonTypes().add(b);
			alert.setOnHidden(e -> {
				ButtonType r = alert.getResult();
				int response = r == pos ? DialogResponse_Positive : r == neg ? DialogResponse_Negative : DialogResponse_Cancel;
				ba.raiseEvent(sender, "msgbox_result", response);
			});
			alert.show();
			return sender;
		}
	}
}
