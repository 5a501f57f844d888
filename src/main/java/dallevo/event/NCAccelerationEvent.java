package dallevo.event;

import java.util.EventObject;

import dallevo.device.Device;

/** Acceleration in g along x, y, z and its length. */
public class NCAccelerationEvent extends EventObject {
	double X, Y, Z, absvalue;

	public NCAccelerationEvent(Device source, double X, double Y, double Z, double absvalue) {
		super(source);
		this.X = X;
		this.Y = Y;
		this.Z = Z;
		this.absvalue = absvalue;
	}

	public double getX() {
		return X;
	}

	public double getY() {
		return Y;
	}

	public double getZ() {
		return Z;
	}

	public double getAbsValue() {
		return absvalue;
	}
}
