package dallevo;

/**
 * Receives the input reports of an open {@link HidDevice}, on that device's reader thread.
 */
public interface InputReportListener {
	/**
	 * One input report. For OS type 3 (macOS) data[0] is the report id itself, followed by the
	 * payload, and len counts both; for every other OS type data holds only the payload after the
	 * report id and len is its length. See {@link HidDevice#setOSType(int)}.
	 */
	void onInputReport(HidDevice source, byte id, byte[] data, int len);
}
