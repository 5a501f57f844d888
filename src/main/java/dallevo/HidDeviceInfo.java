package dallevo;

import java.io.IOException;

/**
 * One HID device as a {@link HidBackend} lists it. The info remembers the backend that listed
 * it, so {@link #open()} always opens through that backend.
 */
public class HidDeviceInfo {
	protected final HidBackend backend;
	protected final String path;
	protected final int vendorId;
	protected final int productId;
	protected final String productString;
	protected final String serialNumberString;

	/**
	 * @param path a backend-specific key of the device, unique among the listed devices
	 * @param serialNumberString for a Wiimote its Bluetooth address (any of "0017ab0c1d2e",
	 *            "00:17:AB:0C:1D:2E", "00-17-ab-0c-1d-2e")
	 */
	public HidDeviceInfo(HidBackend backend, String path, int vendorId, int productId, String productString,
			String serialNumberString) {
		this.backend = backend;
		this.path = path;
		this.vendorId = vendorId;
		this.productId = productId;
		this.productString = productString == null ? "" : productString;
		this.serialNumberString = serialNumberString == null ? "" : serialNumberString;
	}

	public HidDevice open() throws IOException {
		return backend.open(this);
	}

	public String getPath() {
		return path;
	}

	public int getVendorId() {
		return vendorId;
	}

	public int getProductId() {
		return productId;
	}

	public String getProductString() {
		return productString;
	}

	public String getSerialNumberString() {
		return serialNumberString;
	}

	@Override
	public String toString() {
		return String.format("%04X:%04X %s [%s] %s", vendorId, productId, productString, serialNumberString, path);
	}
}
