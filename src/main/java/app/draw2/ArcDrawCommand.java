package app.draw2;

import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;
import java.awt.geom.Arc2D;

public final class ArcDrawCommand extends BitStream {
	@Override
	protected final void render(LayerContext context, Metafile metafile, int index) throws BlockException {
		Arc2D.Float arc = this.createArc(context.getState().getPaintStyle(), 2);
		context.fillShape(arc);
		if (context.isStrokeEnabled()) {
			context.strokeShape(arc);
		}

	}

	@Override
	public final int typeCode() {
		return 47;
	}
}
