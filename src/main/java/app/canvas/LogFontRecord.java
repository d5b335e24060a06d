/*
 * Reads and writes a 24-byte block of twelve 16-bit fields into a PenAttributes object for opcode
 * 23. readData fills the attributes in the same order writeData emits them, so the two must stay
 * in step field by field.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Record carrying a block of pen attributes
 */
final class LogFontRecord extends DrawOp {
	/**
	 * Created fresh by readData; writeData needs it to be set.
	 */
	private PenAttributes font;

	@Override
	public final int opcode() {
		return 23;
	}

	@Override
	protected final int dataSize() {
		// 24-byte body.
		return 24;
	}

	@Override
	public final int writeData(byte[] buffer, int offset) {
		PenAttributes data = font;
		int index = offset;
		// The first field is the block size, always written as 24 and skipped when read.
		EmfParser.writeShort(buffer, index, (short) 24);
		index += 2;
		// Values above 32767 wrap when cast to short, and the reader's unsigned reads turn those
		// bit patterns back into the same values, e.g. 40000 is written as -25536 and read back as
		// 40000.
		EmfParser.writeShort(buffer, index, (short) data.height);
		index += 2;
		EmfParser.writeShort(buffer, index, (short) data.width);
		index += 2;
		EmfParser.writeShort(buffer, index, (short) data.escapement);
		index += 2;
		EmfParser.writeShort(buffer, index, (short) data.orientation);
		index += 2;
		EmfParser.writeShort(buffer, index, (short) data.weight);
		index += 2;
		EmfParser.writeShort(buffer, index, (short) data.italic);
		index += 2;
		EmfParser.writeShort(buffer, index, (short) data.underline);
		index += 2;
		EmfParser.writeShort(buffer, index, data.strikeOut);
		index += 2;
		EmfParser.writeShort(buffer, index, data.charSet);
		index += 2;
		EmfParser.writeShort(buffer, index, data.outPrecision);
		index += 2;
		EmfParser.writeShort(buffer, index, data.clipPrecision);
		index += 2;
		return index;
	}

	@Override
	public final void readData(byte[] body, int offset, int end)
			throws DecodeException {
		font = new PenAttributes();
		int index = offset;
		// Leading size field, skipped.
		EmfParser.readUnsignedShort(body, index);
		index += 2;
		// The first seven attributes are read unsigned, ranging 0 to 65535; the last four are read
		// signed.
		font.height = EmfParser.readUnsignedShort(body, index);
		index += 2;
		font.width = EmfParser.readUnsignedShort(body, index);
		index += 2;
		font.escapement = EmfParser.readUnsignedShort(body, index);
		index += 2;
		font.orientation = EmfParser.readUnsignedShort(body, index);
		index += 2;
		font.weight = EmfParser.readUnsignedShort(body, index);
		index += 2;
		font.italic = EmfParser.readUnsignedShort(body, index);
		index += 2;
		font.underline = EmfParser.readUnsignedShort(body, index);
		index += 2;
		font.strikeOut = EmfParser.readShort(body, index);
		index += 2;
		font.charSet = EmfParser.readShort(body, index);
		index += 2;
		font.outPrecision = EmfParser.readShort(body, index);
		index += 2;
		font.clipPrecision = EmfParser.readShort(body, index);
	}
}
