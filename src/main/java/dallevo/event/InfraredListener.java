package dallevo.event;

import java.util.EventListener;

public interface InfraredListener extends EventListener {
	void infraredReceived(InfraredEvent event);
}
