// Stand-in for the B4J runtime: ImageViewWrapper, a JavaFX ImageView.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class ImageViewWrapper extends NodeWrapper<ImageView> {
	/** A new, empty image view (the event name is not used: no caller handles its events). */
	public void Initialize(BA ba, String eventName) {
		setObject(new ImageView());
	}

	public void SetImage(Image image) { getObject().setImage(image); }
}
