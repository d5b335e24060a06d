/*
 * Record type 4: points read as 32-bit pairs through PointsBase8 and passed to the context's
 * polylineNoFlip.
 */
package app.draw2;

import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;

public final class PolyLineCommand extends PointsBase8 {
	@Override
	protected final void render(LayerContext context, Metafile metafile, int index) throws BlockException {
		context.polylineNoFlip(this.points);
	}

	@Override
	public final int typeCode() {
		return 4;
	}
}
