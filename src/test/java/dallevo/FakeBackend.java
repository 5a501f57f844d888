package dallevo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test backend: one Wiimote whose output reports are kept as hex text ("11 10"). */
public class FakeBackend implements HidBackend {
	@Override
	public List<HidDeviceInfo> enumerate() {
		return List.of(new HidDeviceInfo(this, "fake0", 0x057E, 0x0306, "Nintendo RVL-CNT-01", "00:17:ab:0c:1d:2e"));
	}

	@Override
	public HidDevice open(HidDeviceInfo info) {
		return new Device(info);
	}

	@Override
	public String describe() {
		return "fake";
	}

	public static class Device extends HidDevice {
		public final List<String> out = new CopyOnWriteArrayList<>();

		Device(HidDeviceInfo info) {
			super(info);
		}

		@Override
		protected void writeReport(byte reportId, byte[] data) {
			StringBuilder sb = new StringBuilder(String.format("%02X", reportId));
			for (byte b : data) sb.append(String.format(" %02X", b));
			out.add(sb.toString());
		}
	}
}
