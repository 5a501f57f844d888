package dallevo.event;

import java.util.EventObject;

import dallevo.device.Device;

/**
 * Joystick event
 * 
 */

public class NCjoystickEvent extends EventObject {

	double X;   // X position
	double Y;   // Y position
	/**
	 * Supplied by the caller. Device passes the length of (X, Y), so X=3 and Y=4 give 5.
	 */
	double absvalue;
	/**
	 * Passed through unchanged from the caller.
	 */
	int mode;
	/**
	 * Joystick event constructor
	 * 
	 * @param source
	 * @param X
	 * @param Y
	 */
	public NCjoystickEvent(Device source, double X, double Y, double absvalue,int mode) {
		super(source);
		this.X = X;
		this.Y = Y;
		this.absvalue = absvalue;
		this.mode=mode; 
	}

	/**
	 * X position of the joystick
	 * 
	 * @return X position
	 */
	public double getX() {
		return X;
	}
	/**
	 * Y position of the joystick
	 * 
	 * @return Y position
	 */
	public double getY() {
		return Y;
	}
	/**
	 * joystick mode
	 * 
	 * @return mode
	 */
	public int getmode() {
		return mode;
	}

	
	public double getAbsValue() {
		return absvalue;
	}
}
