/*
 * Record whose body is a single 16-bit value. On apply, that value is passed to the canvas's
 * restoreState before the base step runs. parseBody reads the value, and writeData writes it back.
 */
package app.canvas;

import app.error.DecodeException;
import xmp.error.XmpBaseException;

final class ShortRecord extends Record {
	/**
	 * Short operand.
	 */
	short value;

	@Override
	public final void apply(VectorCanvas ec, WmfImage wmf, int render) throws DecodeException {
		ec.restoreState(this.value);
		super.apply(ec, wmf, render);
	}

	@Override
	public final void parseBody(byte[] data, int off, int size) throws DecodeException {
		// Reads only the first two bytes, and size is not consulted.
		this.value = EmfParser.readShort(data, off);
	}

	@Override
	protected final Object clone() {
		ShortRecord o;

		try {
			o = (ShortRecord) getClass().newInstance();
		}
		catch( Exception e ) {
			// Should never happen
			throw new XmpBaseException(e.getMessage());
		}

		// The copy carries the same value, so applying it restores the same state.
		o.value = this.value;
		return o;
	}

	@Override
	protected final int getDataLength() {
		// The body is always exactly the two bytes that parseBody reads and writeData writes.
		return 2;
	}

	@Override
	public final short getFunctionId() {
		return 0x0127;
	}

	@Override
	public final int writeData(byte[] data, int off) {
		EmfParser.writeShort(data, off, this.value);
		off += 2;

		return off;
	}
}
