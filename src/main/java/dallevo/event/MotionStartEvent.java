package dallevo.event;

import java.util.EventObject;

import dallevo.device.Device;

public class MotionStartEvent extends EventObject {
	public MotionStartEvent(Device source) {
		super(source);
	}
}
