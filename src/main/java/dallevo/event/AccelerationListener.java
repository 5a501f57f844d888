package dallevo.event;

import java.util.EventListener;

public interface AccelerationListener extends EventListener {
	void accelerationReceived(AccelerationEvent event);

	void NCaccelerationReceived(NCAccelerationEvent event);

	void NCjoystickReceived(NCjoystickEvent event);

	void motionStartReceived(MotionStartEvent event);

	void motionStopReceived(MotionStopEvent event);
}
