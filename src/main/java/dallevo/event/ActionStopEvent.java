package dallevo.event;

import java.util.EventObject;

import dallevo.device.Device;

public class ActionStopEvent extends EventObject {
	public ActionStopEvent(Device source) {
		super(source);
	}
}
