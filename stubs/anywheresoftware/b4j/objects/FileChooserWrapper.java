// Stand-in for the B4J runtime: FileChooserWrapper, a JavaFX FileChooser.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.io.File;
import java.util.ArrayList;
import javafx.stage.FileChooser;

public class FileChooserWrapper extends AbsObjectWrapper<FileChooser> {
	public void Initialize() { setObject(new FileChooser()); }

	/** Used only when the folder exists. */
	public void setInitialDirectory(String dir) {
		File f = new File(dir);
		if (f.isDirectory()) getObject().setInitialDirectory(f);
	}

	public void SetExtensionFilter(String description, anywheresoftware.b4a.objects.collections.List extensions) {
		ArrayList<String> patterns = new ArrayList<>();
		for (int i = 0; i < extensions.getSize(); i++) patterns.add(String.valueOf(extensions.Get(i)));
		getObject().getExtensionFilters().setAll(new FileChooser.ExtensionFilter(description, patterns));
	}

	public void setTitle(String title) { getObject().setTitle(title); }

	/** Asks for a file to open; the chosen path, or "" when the user cancels. */
	public String ShowOpen(Form owner) {
		File f = getObject().showOpenDialog(owner == null ? null : owner.stage);
		return f == null ? "" : f.getAbsolutePath();
	}
}
