package app.draw2;

import app.record.PointRecordBase;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;

public final class MoveToCommand extends PointRecordBase {
	@Override
	protected final void render(LayerContext context, Metafile metafile, int index) throws BlockException {
		context.moveTo((double) this.point.x, (double) this.point.y);
	}

	@Override
	public final int typeCode() {
		return 54;
	}
}
