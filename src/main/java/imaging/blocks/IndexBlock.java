/*
 * A short-valued record of type 496; when played, it has the renderer remove the object identified
 * by its value, then runs the base play. It can be created empty or with the value preset.
 */
package imaging.blocks;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import font.table.BlockException;
import io.records.ShortRecord;

public final class IndexBlock extends ShortRecord
{
	public IndexBlock()
	{
	}

	public IndexBlock(int value)
	{
		super(value);
	}

	@java.lang.Override
	public final int getRecordType()
	{
		return 496;
	}

	@java.lang.Override
	public final void play(AbstractRenderer renderer, Metafile metafile, int drawingContext) throws BlockException
	{
		renderer.removeObject(value);
		super.play(renderer, metafile, drawingContext);
	}
}
