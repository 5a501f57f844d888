package dallevo;

/**
 * Told once, on the device's reader thread, when an open {@link HidDevice} goes away.
 */
public interface DeviceRemovalListener {
	void onDeviceRemoval(HidDevice source);
}
