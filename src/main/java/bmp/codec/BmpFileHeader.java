/*
 * Holds the 14-byte bitmap file header and writes its fields in a fixed order: a 2-byte signature,
 * a 4-byte image size, two 2-byte reserved fields and a 4-byte data offset. Set the size and
 * offset before writing, either through writeTo or through encodeTo.
 */
package bmp.codec;

import app.io.BinaryWriter;

public class BmpFileHeader {
	private short signature = 19778; // 'BM' in little-endian
	private int imageSize;
	private short reserved1;
	private short reserved2;
	private int dataOffset;

	public final void setImageSize(int value) {
		imageSize = value;
	}

	public final void writeTo(BinaryWriter writer) {
		writer.writeShort(signature);
		writer.writeInt32(imageSize);
		writer.writeShort(reserved1);
		writer.writeShort(reserved2);
		writer.writeInt32(dataOffset);
	}

	/**
	 * offset is a one-element cursor; each write moves offset[0] forward, so it ends 14 bytes past
	 * where it started.
	 */
	public final void encodeTo(byte[] buffer, int[] offset) {
		BmpUtils.writeShort(buffer, offset, signature);
		BmpUtils.writeInt(buffer, offset, imageSize);
		BmpUtils.writeShort(buffer, offset, reserved1);
		BmpUtils.writeShort(buffer, offset, reserved2);
		BmpUtils.writeInt(buffer, offset, dataOffset);
	}

	public final void setDataOffset(int value) {
		dataOffset = value;
	}
}
