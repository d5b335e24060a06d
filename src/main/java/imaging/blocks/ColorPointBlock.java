/*
 * Encodes a pen as record type 762 with a 10-byte body: a style-flags short, the width written
 * twice, then an RGB color. It can be built from a Pen, whose join, cap and dash settings are
 * packed into the flags, or from a bare color. On play, the flags and width become a stroke, which
 * is paired with the color in a new pen object added to the renderer.
 */
package imaging.blocks;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import font.table.BlockException;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.Pen;
import codec.bytes.BinaryIo;
import io.records.Record;

import java.io.IOException;

public final class ColorPointBlock extends Record
{
	public ColorPointBlock()
	{
	}

	public ColorPointBlock(Pen pen)
	{
		this.color = ColorValue.toAwtColorOrNull(pen.getBrushShape());
		// Style flags: line join bits, end cap bits, then the dash style
		short noFlags = 0;
		short style;
		int lineJoin = pen.getLineJoin();
		// Join 0 sets 8192, join 1 sets 4096, and other joins add no bits; end cap 0 then ORs in
		// 512 and cap 1 ORs in 256. For example, join 1, cap 0 and dash 2 give 4096|512|2 = 4610.
		if (lineJoin != 0)
		{
			if (lineJoin != 1)
			{
				style = noFlags;
			}
			else
			{
				style = 4096;
			}
		}
		else
		{
			style = 8192;
		}

		int endCap = pen.getEndCap();
		if (endCap != 0)
		{
			if (endCap == 1)
			{
				style = (short)(style | 256);
			}
		}
		else
		{
			style = (short)(style | 512);
		}

		this.flags = (short)(style | pen.getDashStyle());
		// The width is truncated to a whole number before being narrowed to a short.
		this.index = (short)(int)pen.getWidth();
	}

	public ColorPointBlock(java.awt.Color color)
	{
		this.color = color;
	}

	@java.lang.Override
	public final int writeBytes(byte[] data, int offset)
	{
		BinaryIo.writeShort(data, offset, this.flags);
		offset += 2;
		BinaryIo.writeShort(data, offset, this.index);
		offset += 2;
		BinaryIo.writeShort(data, offset, this.index);
		offset += 2;
		BinaryIo.writeRgb(data, offset, this.color);
		return offset + 4;
	}

	@java.lang.Override
	public final int getDataSize()
	{
		return 10;
	}

	@java.lang.Override
	public final int getRecordType()
	{
		return 762;
	}

	@java.lang.Override
	public final void play(AbstractRenderer renderer, Metafile metafile, int drawingContext) throws BlockException
	{
		renderer.addObject(new app.render.paint.Pen(app.render.paint.Pen.createStroke(this.flags, this.index), this.color));
		super.play(renderer, metafile, drawingContext);
	}

	@java.lang.Override
	public final void read(byte[] data, int offset, int length) throws BlockException, IOException
	{
		this.flags = BinaryIo.readShort(data, offset);
		this.index = BinaryIo.readShort(data, offset + 2);
		// The second width copy at offset+4 is skipped, and the color is read after it.
		this.color = BinaryIo.readRgb(data, offset + 6);
	}

	private java.awt.Color color;

	private short flags;

	private short index;
}
