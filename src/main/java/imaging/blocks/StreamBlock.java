/*
 * Record of type 1791 that wraps a ClipRegion. read creates a new region and fills it from the
 * data at the offset, while writeBytes and getDataSize delegate to the region's own record format.
 * play adds the region object itself to the renderer.
 */
package imaging.blocks;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import font.table.BlockException;
import app.text.style.ClipRegion;
import io.records.Record;

import java.io.IOException;

public final class StreamBlock extends Record
{
	public StreamBlock()
	{
	}

	public StreamBlock(ClipRegion stream)
	{
		this.stream = stream;
	}

	@java.lang.Override
	public final int writeBytes(byte[] data, int offset)
	{
		return this.stream.writeRegionRecord(data, offset);
	}

	@java.lang.Override
	public final int getDataSize()
	{
		return this.stream.computeRecordSize();
	}

	@java.lang.Override
	public final int getRecordType()
	{
		return 1791;
	}

	@java.lang.Override
	public final void play(AbstractRenderer renderer, Metafile metafile, int drawingContext) throws BlockException
	{
		renderer.addObject(this.stream);
		super.play(renderer, metafile, drawingContext);
	}

	@java.lang.Override
	public final void read(byte[] data, int offset, int length) throws BlockException, IOException
	{
		this.stream = new ClipRegion();
		// The length argument is not passed on, so the region reader determines how many bytes it
		// reads.
		this.stream.readRegionRecord(data, offset);
	}

	private ClipRegion stream;
}
