// Stand-in for the B4J runtime: JFX (colour constants, image loading, the default font).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import java.io.IOException;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class JFX {
	/** Read as jfx.Colors.Red. */
	public static final ColorConstants Colors = new ColorConstants();

	public static class ColorConstants {
		public final Color Black = Color.BLACK;
		public final Color Red = Color.RED;
	}

	/** An image from a folder (the assets folder reads the program's packaged files). */
	public static B4XViewWrapper.B4XBitmapWrapper LoadImage(String dir, String fileName) throws IOException {
		return B4XViewWrapper.XUI.LoadBitmap(dir, fileName);
	}

	/** The system font at the given size. */
	public static B4XViewWrapper.B4XFont DefaultFont(double size) {
		return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(), Font.font(size));
	}
}
