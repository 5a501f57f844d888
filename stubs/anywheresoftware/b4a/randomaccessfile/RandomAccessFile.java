// Stand-in for the B4J runtime: RandomAccessFile library (reads at a given position, chosen byte order).
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RandomAccessFile {
	private java.io.RandomAccessFile raf;
	private ByteOrder order;

	public void Initialize2(String dir, String file, boolean readOnly, boolean littleEndian) throws IOException {
		raf = new java.io.RandomAccessFile(new java.io.File(dir, file), readOnly ? "r" : "rw");
		order = littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
	}

	/** Reads up to length bytes at position into buffer[start...]; returns how many were read (0 at the end). */
	public int ReadBytes(byte[] buffer, int start, int length, long position) throws IOException {
		raf.seek(position);
		int total = 0;
		while (total < length) {
			int n = raf.read(buffer, start + total, length - total);
			if (n < 0)
				break;
			total += n;
		}
		return total;
	}

	public int ReadInt(long position) throws IOException {
		return read(position, 4).getInt();
	}

	public short ReadShort(long position) throws IOException {
		return read(position, 2).getShort();
	}

	private ByteBuffer read(long position, int size) throws IOException {
		byte[] b = new byte[size];
		raf.seek(position);
		raf.readFully(b);
		return ByteBuffer.wrap(b).order(order);
	}

	public void Close() throws IOException {
		if (raf != null)
			raf.close();
	}
}
