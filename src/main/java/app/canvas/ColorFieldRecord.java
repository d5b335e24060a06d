/*
 * Gives draw records whose whole payload is one 4-byte color a shared size, writer and reader;
 * subclasses only supply the opcode and what to do with the color.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Color;
import java.io.IOException;

/**
 * Base class for records containing only a color field
 */
abstract class ColorFieldRecord extends DrawOp {
	Color color;

	@Override
	protected final int dataSize() {
		// Color field payload size.
		return 4;
	}

	@Override
	public final int writeData(byte[] buffer, int offset) {
		EmfParser.writeColor(buffer, offset, color);
		return offset + 4;
	}

	@Override
	public final void readData(byte[] body, int offset, int end)
			throws DecodeException, IOException {
		color = EmfParser.readColor(body, offset);
	}
}
