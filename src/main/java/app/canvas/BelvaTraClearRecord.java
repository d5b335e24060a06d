/*
 * Clear record that stores only an ARGB colour. readData picks the colour from its fixed offset,
 * writeData rebuilds the full 16-byte record around it, and execute paints the canvas's view
 * bounds with it.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Color;

/**
 * EMF+ Clear record (type 0x4009) carried in a GDI comment: fills the view with an ARGB colour.
 * The data holds type, flags, size and data size before the colour.
 */
final class BelvaTraClearRecord extends BaseRecord {
	private int argb;

	@Override
	public final int opcode() {
		return 0x4009;
	}

	@Override
	public final void readData(byte[] data, int offset, int length) throws DecodeException {
		// Skips the 12 header bytes: 2 for type, 2 for flags, 4 for size and 4 for data size.
		argb = EmfParser.readInt(data, offset + 12);
	}

	@Override
	protected final int dataSize() {
		return 16;
	}

	@Override
	public final int writeData(byte[] data, int offset) {
		EmfParser.writeShort(data, offset, (short) 0x4009);
		EmfParser.writeShort(data, offset + 2, (short) 0);
		// Total size 16 and data size 4, which is the colour alone.
		EmfParser.writeInt(data, offset + 4, 16);
		EmfParser.writeInt(data, offset + 8, 4);
		EmfParser.writeInt(data, offset + 12, argb);
		return offset + 16;
	}

	@Override
	void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException {
		if (canvas.state.viewBounds != null) {
			// The true flag keeps the alpha byte of argb instead of forcing the colour opaque.
			canvas.getGraphics().setPaint(new Color(argb, true));
			canvas.getGraphics().fill(canvas.state.viewBounds);
		}
	}
}
