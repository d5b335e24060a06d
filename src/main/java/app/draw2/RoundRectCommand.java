/*
 * Record type 44: a 16-byte bounds rectangle followed by an 8-byte corner size, 24 bytes in all.
 * Render builds a rounded rectangle from the two, fills it as a path shape, and appends it again
 * when the context reports a differing paint.
 */
package app.draw2;

import app.record.BinaryRecord;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;
import codec.bytes.BinaryIo;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import metadata.reader.ReservedMarker;

public final class RoundRectCommand extends BinaryRecord {
	private Rectangle bounds;
	private ReservedMarker corner;

	@Override
	public final int writeTo(byte[] target, int offset) {
		BinaryIo.writeRectInts(target, offset, this.bounds);
		offset += 16;
		BinaryIo.writeSizeInts(target, offset, this.corner);
		offset += 8;
		return offset;
	}

	@Override
	protected final void render(LayerContext context, Metafile metafile, int index) throws BlockException {
		// The corner width and height become the arc width and height of RoundRectangle2D, which
		// are full diameters. So a corner of 20 by 10 rounds each corner over 10 by 5 units.
		RoundRectangle2D.Float roundRect = new RoundRectangle2D.Float((float) this.bounds.x, (float) this.bounds.y,
				(float) this.bounds.width, (float) this.bounds.height, (float) this.corner.width,
				(float) this.corner.height);
		context.fillPathShape(roundRect);
		if (context.isPaintDifferent()) {
			context.appendShape(roundRect);
		}

	}

	@Override
	public final void readFrom(byte[] source, int offset, int size) throws BlockException, IOException {
		// The size argument is not checked; 24 bytes are read from offset on, in the same order
		// writeTo writes them.
		this.bounds = BinaryIo.readRectInts(source, offset);
		offset += 16;
		this.corner = BinaryIo.readSize(source, offset);
	}

	@Override
	public final int sizeOf() {
		return 24;
	}

	@Override
	public final int typeCode() {
		return 44;
	}
}
