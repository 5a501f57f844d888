package dallevo.event;

import java.util.EventObject;

import dallevo.device.Device;

/** Motion Plus rates in degrees per second: psi about yaw, theta about pitch, phi about roll. */
public class RotationSpeedEvent extends EventObject {
	double psi, theta, phi;

	public RotationSpeedEvent(Device source, double psi, double theta, double phi) {
		super(source);
		this.psi = psi;
		this.theta = theta;
		this.phi = phi;
	}

	public double getPsi() {
		return psi;
	}

	public double getTheta() {
		return theta;
	}

	public double getPhi() {
		return phi;
	}
}
