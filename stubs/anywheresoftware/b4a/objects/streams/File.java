// Stand-in for the B4J runtime: File (all static). The assets folder is the program's packaged files,
// read from the classpath resources /Files/<name>.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class File {
	private static final String ASSETS = "AssetsDir";

	public static String getDirAssets() {
		return ASSETS;
	}

	/** The working folder. */
	public static String getDirApp() {
		// This is the working folder, which need not be the folder holding the program, as B4J's
		// File.DirApp is.
		return System.getProperty("user.dir");
	}

	public static String Combine(String dir, String name) {
		return file(dir, name).getPath();
	}

	private static java.io.File file(String dir, String name) {
		return dir.isEmpty() ? new java.io.File(name) : new java.io.File(dir, name);
	}

	public static boolean Exists(String dir, String name) {
		if (ASSETS.equals(dir))
			return File.class.getResource("/Files/" + name) != null;
		return file(dir, name).exists();
	}

	public static void MakeDir(String parent, String dir) {
		file(parent, dir).mkdirs();
	}

	public static String ReadString(String dir, String name) throws IOException {
		try (InputStream in = OpenInput(dir, name).getObject()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static void WriteString(String dir, String name, String text) throws IOException {
		Files.writeString(file(dir, name).toPath(), text, StandardCharsets.UTF_8);
	}

	public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
		InputStream in;
		if (ASSETS.equals(dir)) {
			in = File.class.getResourceAsStream("/Files/" + name);
			if (in == null)
				throw new FileNotFoundException("assets: " + name);
		} else
			in = new FileInputStream(file(dir, name));
		return AbsObjectWrapper.ConvertToWrapper(new InputStreamWrapper(), in);
	}

	public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
		return AbsObjectWrapper.ConvertToWrapper(new OutputStreamWrapper(), new FileOutputStream(file(dir, name), append));
	}

	/** Copies in the background, then raises "complete" (Success) from the returned sender on the JavaFX thread. */
	public static Object CopyAsync(BA ba, String dirSource, String nameSource, String dirTarget, String nameTarget) {
		Object sender = new Object();
		Thread t = new Thread(() -> {
			boolean ok;
			try (InputStream in = OpenInput(dirSource, nameSource).getObject()) {
				Files.copy(in, file(dirTarget, nameTarget).toPath(), StandardCopyOption.REPLACE_EXISTING);
				ok = true;
			} catch (IOException e) {
				e.printStackTrace();
				ok = false;
			}
			boolean success = ok;
			BA.runLater(() -> ba.raiseEvent(sender, "complete", success));
		}, "CopyAsync");
		t.setDaemon(true);
		t.start();
		return sender;
	}

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
	}

	/** Reads UTF-8 text line by line; ReadLine gives null at the end. */
	public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
		public void Initialize(InputStream in) {
			setObject(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
		}

		public String ReadLine() throws IOException {
			return getObject().readLine();
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}

	/** Writes UTF-8 text. */
	public static class TextWriterWrapper extends AbsObjectWrapper<BufferedWriter> {
		public void Initialize(OutputStream out) {
			setObject(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
		}

		public void Write(String text) throws IOException {
			getObject().write(text);
		}

		public void WriteLine(String text) throws IOException {
			getObject().write(text + "\n");
		}

		public void Flush() throws IOException {
			getObject().flush();
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}
}
