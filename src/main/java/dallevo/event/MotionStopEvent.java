package dallevo.event;

import java.util.EventObject;

import dallevo.device.Device;

public class MotionStopEvent extends EventObject {
	public MotionStopEvent(Device source) {
		super(source);
	}
}
