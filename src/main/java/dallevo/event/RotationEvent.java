package dallevo.event;

import java.util.EventObject;

import dallevo.device.Device;

/** Angles in degrees integrated from the Motion Plus rates. */
public class RotationEvent extends EventObject {
	double pitch, roll, yaw;

	public RotationEvent(Device source, double pitch, double roll, double yaw) {
		super(source);
		this.pitch = pitch;
		this.roll = roll;
		this.yaw = yaw;
	}

	public double getPitch() {
		return pitch;
	}

	public double getRoll() {
		return roll;
	}

	public double getYaw() {
		return yaw;
	}
}
