/*
 * Holds a raw byte payload as a record of type 247. read copies the given slice into a new array,
 * and writeBytes copies that array back out. play registers the array itself with the renderer
 * before deferring to the base record.
 */
package imaging.blocks;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import font.table.BlockException;
import io.records.Record;

import java.io.IOException;

public final class BytesBlock extends Record
{
	@java.lang.Override
	public final int writeBytes(byte[] target, int offset)
	{
		int index = 0;
		while (true)
		{
			byte[] source = this.data;
			// Returns the offset just past the copied bytes, so an empty array writes nothing and
			// returns the offset unchanged.
			if (index >= source.length)
			{
				return offset + source.length;
			}

			target[offset + index] = source[index];
			index++;
		}
	}

	@java.lang.Override
	public final int getDataSize()
	{
		return this.data.length;
	}

	@java.lang.Override
	public final int getRecordType()
	{
		return 247;
	}

	@java.lang.Override
	public final void play(AbstractRenderer renderer, Metafile metafile, int drawingContext) throws BlockException
	{
		renderer.addObject(this.data);
		super.play(renderer, metafile, drawingContext);
	}

	@java.lang.Override
	public final void read(byte[] source, int offset, int length) throws BlockException, IOException
	{
		this.data = new byte[length];
		for (int index = 0; index < length; index++)
		{
			this.data[index] = source[offset + index];
		}
	}

	private byte[] data;
}
