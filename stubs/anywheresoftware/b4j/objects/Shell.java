// Stand-in for the B4J runtime: Shell, runs an external program (ProcessBuilder) and collects its output.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.objects.collections.List;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class Shell {
	private final ArrayList<String> command = new ArrayList<>();
	private java.io.File workingDirectory;

	/** executable with its arguments (the items of args); eventName is unused by RunSynchronous. */
	public void Initialize(String eventName, String executable, List args) {
		command.clear();
		command.add(executable);
		if (args != null && args.IsInitialized())
			for (Object a : args.getObject())
				command.add(String.valueOf(a));
	}

	public void setWorkingDirectory(String dir) {
		workingDirectory = new java.io.File(dir);
	}

	/** Runs the command and waits at most timeout ms (the process is killed after that). */
	public ShellSyncResult RunSynchronous(long timeout) throws InterruptedException {
		ShellSyncResult r = new ShellSyncResult();
		try {
			Process p = new ProcessBuilder(command).directory(workingDirectory).start();
			p.getOutputStream().close();
			CompletableFuture<String> out = read(p.getInputStream());
			CompletableFuture<String> err = read(p.getErrorStream());
			r.Success = p.waitFor(timeout, TimeUnit.MILLISECONDS);
			if (!r.Success)
				p.destroyForcibly().waitFor();
			r.ExitCode = p.exitValue();
			r.StdOut = out.join();
			r.StdErr = err.join();
		} catch (IOException e) {
			r.Success = false;
			r.ExitCode = -1;
			r.StdErr = String.valueOf(e.getMessage());
		}
		return r;
	}

	private static CompletableFuture<String> read(InputStream in) {
		return CompletableFuture.supplyAsync(() -> {
			try (in) {
				return new String(in.readAllBytes(), Charset.defaultCharset());
			} catch (IOException e) {
				return "";
			}
		});
	}

	public static class ShellSyncResult {
		public boolean Success;
		public int ExitCode;
		public String StdOut = "";
		public String StdErr = "";
	}
}
