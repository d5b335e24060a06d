/*
 * Record type 47: builds an arc from the state's current arc direction, fills it as a path shape,
 * and also appends it when the context reports a differing paint.
 */
package app.draw2;

import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;
import java.awt.geom.Arc2D;

public final class ArcDrawCommand extends BitStream {
	@Override
	protected final void render(LayerContext context, Metafile metafile, int index) throws BlockException {
		Arc2D.Float arc = this.createArc(context.getState().getArcDirection(), 2);
		context.fillPathShape(arc);
		if (context.isPaintDifferent()) {
			context.appendShape(arc);
		}

	}

	@Override
	public final int typeCode() {
		return 47;
	}
}
