package dallevo.event;

import java.util.EventListener;

public interface RotationListener extends EventListener {
	void rotationReceived(RotationEvent event);

	void rotationSpeedReceived(RotationSpeedEvent event);
}
