/*
 * Record type 91: takes the path read by PathRecordBase and installs it as the context's clip
 * shape; it draws nothing itself.
 */
package app.draw2;

import app.record.PathRecordBase;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;

public final class ClipPathCommand extends PathRecordBase {
	@Override
	protected final void render(LayerContext context, Metafile metafile, int index) throws BlockException {
		context.setClipShape(this.path);
	}

	@Override
	public final int typeCode() {
		return 91;
	}
}
