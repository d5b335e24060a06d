/*
 * Decodes integers, strings and byte blocks from a Stream, building each multi-byte value with the
 * first byte read as the least significant. One four-byte scratch buffer is shared by the
 * fixed-width reads. readBytes builds on readUnsignedShort and readString.
 */
package app.codec.syntax;

import app.io.files.Stream;
import app.text.buffer.Encoding;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.StringUtils2;

public class BigEndianReader implements ValueDecoder {

	/**
	 * Reused by readUnsignedShort and readInt; four bytes fits the widest read, and every call
	 * overwrites it.
	 */
	private byte[] buffer;

	public BigEndianReader() {
		this.buffer = new byte[4];
	}

	@Override
	public byte readByte(Stream stream) {
		return (byte) stream.readByte();
	}

	@Override
	public int decodeInt(byte[] anOtherByteArr, int aStartOffset) {
		// A size of 2 combines bytes 3 (high) and 2 (low), so bytes ?, ?, 0x34, 0x12 give 0x1234.
		// Any other size combines bytes 0 to 3 with byte 3 highest.
		return (aStartOffset == 2) ?
				((anOtherByteArr[3] & 0xff) << 8) + (anOtherByteArr[2] & 0xff) :
				((anOtherByteArr[3] & 0xff) << 24) + 
				((anOtherByteArr[2] & 0xff) << 16) + 
				((anOtherByteArr[1] & 0xff) << 8) + 
				(anOtherByteArr[0] & 0xff);
	}

	@Override
	public int readUnsignedShort(Stream stream) {
		byte[] buffer = this.buffer;
		stream.read(buffer, 0, 2);
		return ((buffer[1] & 0xff) << 8) + (buffer[0] & 0xff);
	}

	@Override
	public int readInt(Stream stream) {
		byte[] buffer = this.buffer;
		stream.read(buffer, 0, 4);
		return ((buffer[3] & 0xff) << 24) + 
				((buffer[2] & 0xff) << 16) + 
				((buffer[1] & 0xff) << 8) + 
				(buffer[0] & 0xff);
	}

	@Override
	public String readString(int lenght, Stream stream) {
		byte[] buffer = new byte[lenght];
		stream.read(buffer, 0, lenght);
		// Decodes with the default encoding, then removes every NUL character, so the result may
		// be shorter than lenght.
		return StringUtils2.replaceString(Encoding.getDefault().getString(buffer, 0, lenght), "\0", StringUtils2.EMPTY); //$NON-NLS-1$
	}

	@Override
	public byte[] readBytes(int length, Stream stream) {
		// An odd length is still consumed from the stream, as a string, and null is returned.
		if ((length & 1) != 0) {
			readString(length, stream);
			return null;
		}
		length /= 2;
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++) {
			// Each two-byte pair yields one byte: 0x10, 0x20 reads as 0x2010, and shifting right
			// by 8 keeps 0x20.
			data[i] = ConvertUtil.toUnsignedByte(readUnsignedShort(stream) >> 8);
		}
		return data;
	}

}
