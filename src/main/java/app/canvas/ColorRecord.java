/*
 * Base for records whose body is a single 4-byte color: it reads and writes that color and clones
 * records by creating a fresh instance of the concrete subclass and copying the color.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Color;
import java.io.IOException;
import xmp.error.XmpBaseException;

/**
 * Base class for records containing only a color
 */
abstract class ColorRecord extends Record {
	Color color;

	@Override
	protected final int getDataLength() {
		// 4-byte color.
		return 4;
	}

	@Override
	public final int writeData(byte[] buffer, int offset) {
		EmfParser.writeColor(buffer, offset, color);
		return offset + 4;
	}

	@Override
	public final void parseBody(byte[] buffer, int offset, int size)
			throws DecodeException, IOException {
		color = EmfParser.readColor(buffer, offset);
	}

	@Override
	protected Object clone() {
		ColorRecord copy;
		try {
			// Reflection needs each subclass to have an accessible no-argument constructor; any
			// failure is rethrown as XmpBaseException with the original message.
			copy = (ColorRecord) getClass().newInstance();
		} catch (Exception reflectionFailure) {
			throw new XmpBaseException(reflectionFailure.getMessage());
		}
		// Clone the color
		copy.color = new Color(this.color.getRGB());
		return copy;
	}
}
