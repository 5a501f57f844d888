package yyy.wii;

import com.sun.javafx.application.ParametersImpl;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.stage.Stage;

/** Starts the program once per test run, the way JavaFX starts it, and runs code on its thread. */
final class App {
	private static boolean started;

	static synchronized void start() throws Exception {
		if (started) return;
		started = true;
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
		for (int i = 0; i < 200; i++) {
			if (fx(condition::getAsBoolean)) return;
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached");
	}
}
