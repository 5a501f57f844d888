package dallevo.device;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dallevo.HidBackend;
import dallevo.HidDeviceInfo;

/**
 * Lists the attached Wiimotes through the chosen {@link HidBackend}.
 */
public class gethidinfo {
	public static final int NINTENDO = 0x057E, RVL_CNT_01 = 0x0306, RVL_CNT_01_TR = 0x0330;
	/** Number of Wiimotes the last search found. */
	public int ndev = 0;
	protected final List<HidDeviceInfo> wiimotes = new ArrayList<>();

	public static boolean isWiimote(HidDeviceInfo d) {
		return d.getVendorId() == NINTENDO && (d.getProductId() == RVL_CNT_01 || d.getProductId() == RVL_CNT_01_TR);
	}

	/** Bluetooth address as 12 upper-case hex digits, from a serial such as "00:17:ab:0c:1d:2e". */
	public static String btAddress(HidDeviceInfo d) {
		return d.getSerialNumberString().replace(":", "").replace("-", "").toUpperCase();
	}

	/**
	 * Searches the attached Wiimotes and keeps them; one line each,
	 * {@code <index>: <address>@<product string>}, or a line saying none was found.
	 */
	public String searchwiimote() throws Exception {
		wiimotes.clear();
		Set<String> paths = new HashSet<>();
		for (HidDeviceInfo d : HidBackend.get().enumerate())
			if (isWiimote(d) && paths.add(d.getPath()))
				wiimotes.add(d);
		ndev = wiimotes.size();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ndev; i++)
			sb.append(i).append(": ").append(btAddress(wiimotes.get(i))).append('@')
					.append(wiimotes.get(i).getProductString()).append('\n');
		return ndev == 0 ? "No Wiimote found\n" : sb.toString();
	}

	public HidDeviceInfo getdevInfo(int i) {
		return wiimotes.get(i);
	}

	/** The HID library in use and every HID device it sees. */
	public String info() throws Exception {
		HidBackend b = HidBackend.get();
		StringBuilder sb = new StringBuilder(b.describe()).append('\n');
		for (HidDeviceInfo d : b.enumerate())
			sb.append(isWiimote(d) ? "* " : "  ").append(d).append('\n');
		return sb.toString();
	}
}
