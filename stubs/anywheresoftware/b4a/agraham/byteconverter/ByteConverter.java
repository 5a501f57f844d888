// Stand-in for the B4J runtime: ByteConverter library (hex text to bytes).
package anywheresoftware.b4a.agraham.byteconverter;

public class ByteConverter {
	/** "0AFF" gives {0x0A, 0xFF}. */
	public byte[] HexToBytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}
}
