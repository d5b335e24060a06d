/*
 * Writes little-endian primitives, length-prefixed strings and encoded chars to a Stream, in the
 * layout BinaryReader reads back. Fixed-width writes stage bytes in the 16-byte buffer and hand
 * them to writeBlock. Strings send a 7-bit-encoded byte count, then encoded chunks through
 * charBytes. release closes the stream, nulls buffer and encoding and sets closed, which the
 * checking write methods report with ObjectDisposedException.
 */
package app.io;

import a.a.a.x5.b.a.array.Decimal;
import app.convert.Disposable2;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.convert.ObjectDisposedException;
import app.fax.tasks.Annotation2;
import app.io.files.Stream;
import app.text.buffer.Encoding;

@Annotation2
public class BinaryWriter implements Disposable2 {
	public static BinaryWriter instance = new BinaryWriter();

	/**
	 * Scratch space for writeByte, writeShort, writeInt32 and writeBoolean; each write overwrites
	 * its leading bytes.
	 */
	private byte[] buffer;
	private byte[] charBytes;
	private Stream stream;
	private Encoding encoding;
	/**
	 * Chars per writeString chunk, chosen so that a chunk's encoded bytes fit in the 512-byte
	 * charBytes.
	 */
	private int charChunkSize;
	private boolean closed;

	protected BinaryWriter() {
		this(Stream.defaultStream, Encoding.getDefault());
	}

	public BinaryWriter(Stream output) {
		this(output, Encoding.getDefault());
	}

	public BinaryWriter(Stream output, Encoding encoding) {
		if (output == null) {
			throw new NullArgumentException("output");
		}
		if (encoding == null) {
			throw new NullArgumentException("encoding");
		}
		if (!output.canWrite()) {
			throw new ArgumentException("Stream does not support writing or already closed.");
		}
		this.stream = output;
		this.encoding = encoding;
		this.buffer = new byte[16];
	}

	/**
	 * Closes the stream whatever the value of closing.
	 */
	protected void release(boolean closing) {
		if (this.stream != null) {
			this.stream.close();
		}
		this.buffer = null;
		this.encoding = null;
		this.closed = true;
	}

	public Stream getBaseStream() {
		// Flushes first so the returned stream holds everything written so far.
		this.flush();
		return this.stream;
	}

	public void writeByte(byte value) {
		this.buffer[0] = value;
		this.stream.writeBlock(buffer, 0, 1);
	}

	@Override
	public void dispose() {
		this.release(true);
	}

	public void writeChar(char ch) {
		if (this.closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		}
		final char[] chars = {ch};
		final byte[] bytes = this.encoding.getBytes(chars, 0, 1);
		this.stream.writeBlock(bytes, 0, bytes.length);
	}

	public void writeDouble(double value) {
		this.writeInt64(Double.doubleToLongBits(value));
	}

	public void writeFloat(float value) {
		this.writeInt32(Float.floatToIntBits(value));
	}

	public void writeInt16(int value) {
		this.writeShort((short) value);
	}

	public void writeUInt32(long value) {
		this.writeInt32((int) value);
	}

	public void writeGuid(Decimal guid) {
		int[] ints = Decimal.toBits(guid);
		// Each int is split low byte first, matching the four little-endian ints that
		// BinaryReader.readGuid reads back.
		byte[] bytes = {(byte) ints[0], (byte) (ints[0] >> 8), (byte) (ints[0] >> 16), (byte) (ints[0] >> 24),
				(byte) ints[1], (byte) (ints[1] >> 8), (byte) (ints[1] >> 16), (byte) (ints[1] >> 24),
				(byte) ints[2], (byte) (ints[2] >> 8), (byte) (ints[2] >> 16), (byte) (ints[2] >> 24),
				(byte) ints[3], (byte) (ints[3] >> 8), (byte) (ints[3] >> 16), (byte) (ints[3] >> 24),  };
		this.stream.writeBlock(bytes, 0, bytes.length);

	}

	public void writeString(String value) {
		if (this.closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		}
		// The prefix is the encoded byte count, not value.length(), because
		// BinaryReader.readString reads exactly that many bytes.
		int m = this.encoding.getByteCount(value);
		int z = m;
		// byte length as a 7-bit encoded integer
		do {
			// The mask keeps 25 bits so the shift acts unsigned. For 300, the first byte is 0x2C |
			// 0x80 = 0xAC with 2 left over, then 0x02 ends the loop; an empty string writes a
			// single zero byte.
			final int x = z >> 7 & 0x1ffffff;
			byte b = (byte) (z & 0x7f);
			if (x != 0) {
				final int n2 = b & 0xff;
				b = (byte) (n2 | 0x80);
			}
			this.writeByte(b);
			z = x;
		} while (z != 0);
		if (this.charBytes == null) {
			this.charBytes = new byte[512];
			// For example, at most 3 bytes per char gives 170 chars per chunk, which encodes to at
			// most 510 bytes.
			this.charChunkSize = 512 / this.encoding.getMaxByteCount(1);
		}
		int n3 = 0;
		int num = value.length();
		while (num > 0) {
			final int chunkSize = (num <= this.charChunkSize) ? num : this.charChunkSize;
			final int byteCount = this.encoding.encode(value, n3, chunkSize, this.charBytes, 0);
			this.stream.writeBlock(this.charBytes, 0, byteCount);
			n3 += chunkSize;
			num -= chunkSize;
		}
	}

	public void writeShort(short value) {
		this.buffer[0] = (byte) value;
		this.buffer[1] = (byte) (value >> 8);
		this.stream.writeBlock(buffer, 0, 2);
	}

	public void writeBytes(byte[] bytes) {
		this.stream.writeBlock(bytes, 0, bytes.length);
	}

	public void writeBuffer(byte[] buffer, int index, int count) {
		if (this.closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		}
		if (buffer == null) {
			throw new NullArgumentException("buffer");
		}
		this.stream.writeBlock(buffer, index, count);
	}

	public void writeChars(char[] chars) {
		if (this.closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		}
		if (chars == null) {
			throw new NullArgumentException("chars");
		}
		final byte[] bytes = this.encoding.getBytes(chars, 0, chars.length);
		this.stream.writeBlock(bytes, 0, bytes.length);
	}

	public void close() {
		this.release(true);
	}

	public void writeInt32(int value) {
		if (closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		}
		this.buffer[0] = (byte) value;
		this.buffer[1] = (byte) (value >> 8);
		this.buffer[2] = (byte) (value >> 16);
		this.buffer[3] = (byte) (value >> 24);
		this.stream.writeBlock(buffer, 0, 4);
	}

	public void writeInt64(long value) {
		// Writes the low 32 bits first. writeUInt32's int cast drops the upper bits, so the signed
		// shift here and the unsigned one in writeUInt64 produce the same bytes.
		this.writeUInt32(value & 0xffffffffL);
		this.writeUInt32(value >> 32);
	}

	public void writeBoolean(boolean value) {
		if (closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		}
		buffer[0] = (byte) (value ? 1 : 0);
		this.stream.writeBlock(buffer, 0, 1);

	}

	public void flush() {
		this.stream.flush();
	}

	public void writeUInt64(long value) {
		this.writeUInt32(value & 0xffffffffL);
		this.writeUInt32(value >>> 32);
	}

}
