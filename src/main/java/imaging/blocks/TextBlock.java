/*
 * Record of type 763 holding a LogFont. Serialization and size come from the font's own read,
 * write and record-size methods, and play adds a DerivedFont built against the renderer.
 */
package imaging.blocks;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import font.table.BlockException;
import app.text.style.DerivedFont;
import app.text.style.LogFont;
import io.records.Record;

import java.io.IOException;

public final class TextBlock extends Record
{
	public TextBlock()
	{
	}

	public TextBlock(LogFont text)
	{
		this.text = text;
	}

	@java.lang.Override
	public final int writeBytes(byte[] data, int offset)
	{
		return this.text.write(data, offset);
	}

	@java.lang.Override
	public final int getDataSize()
	{
		return this.text.getRecordSize();
	}

	@java.lang.Override
	public final int getRecordType()
	{
		return 763;
	}

	@java.lang.Override
	public final void play(AbstractRenderer renderer, Metafile metafile, int drawingContext) throws BlockException
	{
		renderer.addObject(new DerivedFont(renderer, this.text));
		super.play(renderer, metafile, drawingContext);
	}

	@java.lang.Override
	public final void read(byte[] data, int offset, int length) throws BlockException, IOException
	{
		this.text = new LogFont();
		this.text.read(data, offset);
	}

	/**
	 * Returns the family name resolved through a DerivedFont for this renderer, or null when no
	 * font has been set or read yet.
	 */
	public final String readText(AbstractRenderer renderer)
	{
		LogFont font = this.text;
		return font != null ? new DerivedFont(renderer, font).getFamily() : null;
	}

	private LogFont text;
}
