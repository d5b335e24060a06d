package font.table;

import a.a.a.x5.b.a.array.DateTime;
import app.convert.Disposable2;
import app.convert.MathUtils;
import app.io4.SeekableStream;
import encoding.unicode.TextEncoding;

/**writes binary data primitives to stream */
final class BinaryWriter implements Disposable2 {

	private SeekableStream out;
	private boolean closeOnDispose;
	
	public BinaryWriter(SeekableStream out) {
		// The one-argument form gives the writer ownership of the stream, so dispose() closes it.
		this(out, true);
	}
	
	public BinaryWriter(SeekableStream out, boolean closeOnDispose) {
		this.out = out;
		this.closeOnDispose = closeOnDispose;
	}
	
	/**gets current file position */
	public final long position() {
		return this.out.position();
	}
	
	public final int writeShort(short value) {
		// Big-endian, high byte first: 0x1234 is written as 0x12 then 0x34.
		this.out.writeByte((byte)(value >> 8));
		this.out.writeByte((byte)value);
		return 2;
	}
	
	final int writeShortValue(short value) {
		return this.writeShort(value);
	}
	
	/**writes a byte to the stream */
	public final void writeByte(byte value) {
		this.writeRawByte(value);
	}
	
	@Override
	public final void dispose() {
		if (this.closeOnDispose) {
			this.out.close();
		}
	}

	/**writes raw bytes to the stream */
	public final void writeBytes(byte[] bytes, int length) {
		this.out.write(bytes, 0, length);
	}

	/**writes unsigned short (16-bit) */
	public final int writeUnsignedShort(int value) {
		// Only the low 16 bits are kept, so out-of-range values wrap: 70000 is written as 4464
		// (0x1170).
		value = value & 65535;
		this.out.writeByte((byte)(value >> 8));
		this.out.writeByte((byte)value);
		return 2;
	}

	/**writes signed integer (32-bit) */
	public final int writeInt(int value) {
		this.out.writeByte((byte)(value >> 24));
		this.out.writeByte((byte)(value >> 16));
		this.out.writeByte((byte)(value >> 8));
		this.out.writeByte((byte)value);
		return 4;
	}
	
	final int writeUnsignedShortValue(int value) {
		return this.writeUnsignedShort(value);
	}
	
	/**writes string with specific encoding */
	public final int writeEncodedString(String str, String encoding) {
		byte[] bytes = TextEncoding.forName(encoding).encode(str);
		this.out.write(bytes, 0, bytes.length);
		return bytes.length;
	}
	
	/**writes string using default encoding */
	public final int writeString(String str) {
		byte[] bytes = TextEncoding.defaultEncoding().encode(str);
		this.out.write(bytes, 0, bytes.length);
		return bytes.length;
	}
	
	/**writes DateTime as 64-bit timestamp relative to 1904-01-01 */
	final int writeDate(DateTime value) {
		// The count is the whole seconds of the difference from the base date, written as 8
		// big-endian bytes. Dates before the base give a negative count.
		DateTime baseDate = new DateTime(1904, 1, 1);
		long rawDate = (long)value.subtract(baseDate).getTotalSeconds();
		this.out.writeByte((byte)(rawDate >> 56));
		this.out.writeByte((byte)(rawDate >> 48));
		this.out.writeByte((byte)(rawDate >> 40));
		this.out.writeByte((byte)(rawDate >> 32));
		this.out.writeByte((byte)(rawDate >> 24));
		this.out.writeByte((byte)(rawDate >> 16));
		this.out.writeByte((byte)(rawDate >> 8));
		this.out.writeByte((byte)(rawDate));
		return 8;
	}
	
	/**writes fixed-point number (binary format) */
	public final int writeFixed(float value) {
		// The integer part goes in the high 16 bits and the fraction times 65536 in the low 16, so
		// 1.25 is written as 0x0001, 0x4000. The integer part is rounded down (floor).
		short high = (short)Math.floor(value);
		this.writeShort(high);
		short low = (short)((value - high) * 65536f);
		this.writeShort(low);
		return 2;
	}

	/**writes unsigned integer (32-bit unsigned) */
	public final int writeUInt(long value) {
		// Only the low 32 bits are kept, so -1 is written as FF FF FF FF.
		value = value & 4294967295L;
		this.out.writeByte((byte)(value >> 24));
		this.out.writeByte((byte)(value >> 16));
		this.out.writeByte((byte)(value >> 8));
		this.out.writeByte((byte)(value));
		return 4;
	}

	/**writes unsigned long integer (32-bit) */
	public final int writeLongUnsigned(long value) {
		value = value & 4294967295L;
		this.out.writeByte((byte)(value >> 24));
		this.out.writeByte((byte)(value >> 16));
		this.out.writeByte((byte)(value >> 8));
		this.out.writeByte((byte)(value));
		return 4;
	}
	
	/**writes f2.14 fixed-point (16-bit, 14 bits frac) */
	public final int writeF2Dot14(double value) {
		// Scales by 2^14 and rounds: 0.5 becomes 8192 (0x2000) and -1.0 becomes -16384 (0xC000).
		// Values outside the 16-bit range wrap in the short cast.
		value = MathUtils.round(value * 16384d);
		short number = (short)(int)value;
		this.writeShort(number);
		return 1;
	}
	
	/**skips two bytes of the stream; the length argument is not used */
	public final void writePadding(long length) {
		this.out.skip(2L);
	}

	/**writes a raw byte */
	public final void writeRawByte(byte b) {
		this.out.writeByte(b);
	}
	
	/**writes raw byte array */
	public final void writeByteArray(byte[] bytes) {
		this.out.write(bytes, 0, bytes.length);
	}

	public final int writeInt16(short value) {
		return writeShort(value);
	}

	public final int writeUInt16(int value) {
		return writeUnsignedShort(value);
	}

	public final void write(byte[] bytes) {
		writeByteArray(bytes);
	}
}
