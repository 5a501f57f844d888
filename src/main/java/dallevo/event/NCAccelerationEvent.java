package dallevo.event;

import dallevo.device.Device;

/** Nunchuk acceleration in g along x, y, z and its length. */
public class NCAccelerationEvent extends AccelerationEvent {

	public NCAccelerationEvent(Device source, double X, double Y, double Z, double absvalue) {
		super(source, X, Y, Z, absvalue);
	}
}
