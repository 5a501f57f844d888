package dallevo;

import java.io.IOException;
import java.util.List;

/**
 * Access to HID devices. The backend in use is named by the system property
 * {@value #PROPERTY}: the fully qualified name of a class implementing this interface with a
 * public no-argument constructor (for example {@code -Ddallevo.hid.backend=my.pkg.FakeBackend}).
 * Without the property the hid4java backend ({@link Hid4javaBackend}) is used. {@link #get()}
 * creates the chosen backend once per process.
 * <p>
 * A backend:
 * <ul>
 * <li>lists the attached devices as {@link HidDeviceInfo}s built with itself as backend
 * ({@code new HidDeviceInfo(this, path, vendorId, productId, productString, serial)}); a Wiimote is
 * vendor 0x057E, product 0x0306 or 0x0330, product string "Nintendo RVL-CNT-01" (or
 * "Nintendo RVL-CNT-01-TR"), serial number its Bluetooth address;</li>
 * <li>opens a listed device as a subclass of {@link HidDevice}, which receives every output
 * report in {@link HidDevice#writeReport(byte, byte[])} (report id, then the report's bytes) and
 * hands back input reports and removal through {@link HidDevice#inputReport(byte[], int)} /
 * {@link HidDevice#readReport(int)} and {@link HidDevice#removed()}.</li>
 * </ul>
 */
public interface HidBackend {
	String PROPERTY = "dallevo.hid.backend";

	/** Every attached HID device. */
	List<HidDeviceInfo> enumerate() throws IOException;

	/** Opens a device this backend listed. */
	HidDevice open(HidDeviceInfo info) throws IOException;

	/** A line or two about the HID library behind this backend. */
	String describe();

	/** The backend chosen by {@value #PROPERTY}, created on first use. */
	static HidBackend get() throws IOException {
		synchronized (Chosen.class) {
			if (Chosen.backend == null) {
				String name = System.getProperty(PROPERTY, "").trim();
				try {
					Chosen.backend = name.isEmpty() ? new Hid4javaBackend()
							: (HidBackend) Class.forName(name).getConstructor().newInstance();
				} catch (ReflectiveOperationException | ClassCastException e) {
					throw new IOException("HID backend " + name + " not usable: " + e, e);
				}
			}
			return Chosen.backend;
		}
	}
}

/** Holds the backend {@link HidBackend#get()} created. */
final class Chosen {
	static HidBackend backend;
}
