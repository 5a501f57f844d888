// Stand-in for the B4J runtime: Timer, raises <name>_tick on the JavaFX thread every interval while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Timer {
	private BA ba;
	private String eventName;
	private long interval;
	private ScheduledFuture<?> task;

	public void Initialize(BA ba, String eventName, long interval) {
		setEnabled(false);
		this.ba = ba;
		this.eventName = eventName;
		this.interval = interval;
	}

	public void setEnabled(boolean enabled) {
		if (task != null)
			task.cancel(false);
		task = null;
		if (enabled && ba != null) {
			ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
			self[0] = task = BA.scheduler.scheduleAtFixedRate(() -> BA.runLater(() -> {
				if (task == self[0])
					ba.raiseEvent(this, eventName + "_tick");
			}), interval, interval, TimeUnit.MILLISECONDS);
		}
	}
}
