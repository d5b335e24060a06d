/*
 * Record type 54: passes the point held by PointOperator to the context's moveTo; it draws nothing
 * by itself.
 */
package app.draw2;

import a.a.a.x5.b.a.operands.PointOperator;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;

public final class MoveToCommand extends PointOperator {
	@Override
	protected final void render(LayerContext context, Metafile metafile, int index) throws BlockException {
		context.moveTo(this.point.x, this.point.y);
	}

	@Override
	public final int typeCode() {
		return 54;
	}
}
