package dallevo.event;

import java.util.EventObject;

import dallevo.device.Device;

/**
 * Button pressed event: button is the mask of all buttons held, mode the extension (0 none, 1
 * Nunchuk, 2 Classic Controller).
 */
public class ButtonPressedEvent extends EventObject {
	long button;
	int mode;

	public ButtonPressedEvent(Device source, long button, int mode) {
		super(source);
		this.button = button;
		this.mode = mode;
	}

	public long getButton() {
		return button;
	}

	public int getmode() {
		return mode;
	}
}
