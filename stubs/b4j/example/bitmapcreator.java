// Stand-in for the B4X library class BitmapCreator (b4j.example.bitmapcreator): a pixel buffer
// that can be filled with gradients and read as a bitmap.
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

public class bitmapcreator {
	public int _mwidth;
	public int _mheight;
	private WritableImage image;

	public String _initialize(BA ba, int width, int height) throws Exception {
		_mwidth = width;
		_mheight = height;
		image = new WritableImage(width, height);
		return "";
	}

	/**
	 * Fills the rectangle with a gradient through the colours (ARGB ints), running as the
	 * orientation says: TOP_BOTTOM, BOTTOM_TOP, LEFT_RIGHT or RIGHT_LEFT.
	 */
	public String _fillgradient(int[] colors, B4XCanvas.B4XRect rect, String orientation) throws Exception {
		int x0 = Math.max(0, (int) rect.getLeft()), x1 = Math.min(_mwidth, (int) rect.getRight());
		int y0 = Math.max(0, (int) rect.getTop()), y1 = Math.min(_mheight, (int) rect.getBottom());
		boolean vertical = orientation.startsWith("TOP") || orientation.startsWith("BOTTOM");
		boolean reversed = orientation.startsWith("BOTTOM") || orientation.startsWith("RIGHT");
		Color[] c = new Color[colors.length];
		for (int i = 0; i < c.length; i++) c[i] = B4XViewWrapper.fxColor(colors[i]);
		PixelWriter w = image.getPixelWriter();
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				double t = vertical ? (y - y0) / (double) Math.max(1, y1 - y0 - 1) : (x - x0) / (double) Math.max(1, x1 - x0 - 1);
				if (reversed) t = 1 - t;
				double pos = t * (colors.length - 1);
				int i = Math.min((int) pos, colors.length - 1);
				w.setColor(x, y, c[i].interpolate(c[Math.min(i + 1, c.length - 1)], pos - i));
			}
		}
		return "";
	}

	public B4XViewWrapper.B4XBitmapWrapper _getbitmap() throws Exception {
		return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), image);
	}
}
