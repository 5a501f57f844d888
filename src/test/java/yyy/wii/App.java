package yyy.wii;

import com.sun.javafx.application.ParametersImpl;

import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Control;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import anywheresoftware.b4j.objects.NodeWrapper;

/**
 * Starts the program once per test run, the way JavaFX starts it, against the stand-in Wiimote
 * playing jobs.scenario, and runs code on its thread the way the user's clicks reach it.
 */
final class App {
	private static boolean started;

	static synchronized void start() throws Exception {
		if (started) return;
		started = true;
		System.setProperty("dallevo.hid.backend", "standin.StandInWiimote");
		System.setProperty("standin.scenario", Path.of(App.class.getResource("/jobs.scenario").toURI()).toString());
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException alreadyRunning) {
		}
		Platform.setImplicitExit(false);
		fx(() -> {
			main program = new main();
			ParametersImpl.registerParameters(program, new ParametersImpl(new String[0]));
			program.start(new Stage());
			return null;
		});
	}

	static <T> T fx(Callable<T> code) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(code.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(20, TimeUnit.SECONDS);
	}

	/** Waits until the condition, checked on the JavaFX thread, holds. */
	static void await(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 600; i++) {
			if (fx(condition::getAsBoolean)) return;
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached");
	}

	/** A click on a view, as the mouse makes it. */
	static NodeWrapper.MouseEventWrapper click(MouseButton button, int count) {
		NodeWrapper.MouseEventWrapper e = new NodeWrapper.MouseEventWrapper();
		e.setObject(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, button, count, false, false, false, false,
				button == MouseButton.PRIMARY, button == MouseButton.MIDDLE, button == MouseButton.SECONDARY,
				false, false, false, null));
		return e;
	}

	/** Chooses the item of the view's context menu whose text starts with text. */
	static void menu(Object view, String text) throws Exception {
		fx(() -> {
			for (MenuItem item : ((Control) view).getContextMenu().getItems())
				if (item.getText() != null && item.getText().startsWith(text)) {
					item.fire();
					return null;
				}
			throw new AssertionError("no menu item " + text);
		});
	}

	/**
	 * Answers the next dialog titled title, from another thread while the program waits for it:
	 * types values into its text fields in order, then presses the button with that text. Gives
	 * the dialog's header text.
	 */
	static CompletableFuture<String> answer(String title, String button, String... values) {
		CompletableFuture<String> header = new CompletableFuture<>();
		Thread t = new Thread(() -> {
			try {
				await(() -> {
					for (Window w : Window.getWindows())
						if (w instanceof Stage && title.equals(((Stage) w).getTitle()) && w.getScene().getRoot() instanceof DialogPane) {
							DialogPane pane = (DialogPane) w.getScene().getRoot();
							int i = 0;
							for (javafx.scene.Node f : pane.lookupAll(".text-field"))
								if (i < values.length) ((TextField) f).setText(values[i++]);
							header.complete(pane.getHeaderText());
							for (ButtonType b : pane.getButtonTypes())
								if (b.getText().equals(button)) ((Button) pane.lookupButton(b)).fire();
							return true;
						}
					return false;
				});
			} catch (Exception e) {
				header.completeExceptionally(e);
			}
		});
		t.setDaemon(true);
		t.start();
		return header;
	}
}
