/*
 * A short-valued record of type 301; when played, it has the renderer select the object identified
 * by its value before the base play runs. It can be created empty or with a preset value.
 */
package imaging.blocks;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import font.table.BlockException;
import io.records.ShortRecord;

public final class SetFlagBlock extends ShortRecord
{
	public SetFlagBlock()
	{
	}

	public SetFlagBlock(int value)
	{
		super(value);
	}

	@java.lang.Override
	public final int getRecordType()
	{
		return 301;
	}

	@java.lang.Override
	public final void play(AbstractRenderer renderer, Metafile metafile, int drawingContext) throws BlockException
	{
		renderer.selectObject(value);
		super.play(renderer, metafile, drawingContext);
	}
}
