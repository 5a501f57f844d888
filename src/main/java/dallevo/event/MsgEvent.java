package dallevo.event;

import java.util.EventObject;

import dallevo.device.Device;

/** A text message from the device (status report summary, extension identified, ...). */
public class MsgEvent extends EventObject {
	String msg;

	public MsgEvent(Device source, String msg) {
		super(source);
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
