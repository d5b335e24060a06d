/*
 * A short-valued record of type 300; when played, it looks up the renderer's clip region for its
 * value and makes that the current clip shape before the base play runs.
 */
package imaging.blocks;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import font.table.BlockException;
import io.records.ShortRecord;

public final class ClearFlagBlock extends ShortRecord
{
	@java.lang.Override
	public final int getRecordType()
	{
		return 300;
	}

	@java.lang.Override
	public final void play(AbstractRenderer renderer, Metafile metafile, int drawingContext) throws BlockException
	{
		renderer.setClipShape(renderer.getClipRegion(value));
		super.play(renderer, metafile, drawingContext);
	}
}
