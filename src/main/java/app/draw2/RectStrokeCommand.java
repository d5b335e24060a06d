/*
 * Record type 43: fills the shape read by ShapeRecordBase and, when the context reports a
 * differing paint, appends the same shape as well.
 */
package app.draw2;

import app.record.ShapeRecordBase;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;

public final class RectStrokeCommand extends ShapeRecordBase {
	@Override
	protected final void render(LayerContext context, Metafile metafile, int index) throws BlockException {
		context.fillPathShape(this.shape);
		if (context.isPaintDifferent()) {
			context.appendShape(this.shape);
		}

	}

	@Override
	public final int typeCode() {
		return 43;
	}
}
