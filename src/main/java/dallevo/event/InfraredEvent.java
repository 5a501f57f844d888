package dallevo.event;

import java.util.EventObject;

import dallevo.device.Device;

/**
 * The four IR camera dots: coordinates[i] = {x 0-1023, y 0-767}, size[i] (0-15, 0 in basic
 * mode), valid[i] false for a dot the camera does not see.
 */
public class InfraredEvent extends EventObject {
	int[][] coordinates;
	int[] size;
	boolean[] valid;

	public InfraredEvent(Device source, int[][] coordinates, int[] size, boolean[] valid) {
		super(source);
		this.coordinates = coordinates;
		this.size = size;
		this.valid = valid;
	}

	public int[][] getCoordinates() {
		return coordinates;
	}

	public int[] getSize() {
		return size;
	}

	public boolean isValid(int i) {
		return valid[i];
	}
}
