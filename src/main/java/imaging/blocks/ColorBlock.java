/*
 * Wraps a ColorSpec as record type 764, which is serialized in compact form and, on play, turned
 * into a fill object added to the renderer. parse builds one from a paint: pattern paints become
 * style 2 with a hatch index and start and end colors, and solid brushes keep their color. Any
 * other paint falls back to black with style 0. A separate color field is set only for pattern
 * paints, and getColor exposes it.
 */
package imaging.blocks;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import font.table.BlockException;
import app.text.style.ColorSpec;
import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.SolidBrush;
import a.a.a.x5.b.a.paint2.PatternPaint;
import io.records.Record;

import java.io.IOException;

public final class ColorBlock extends Record
{
	public ColorBlock()
	{
	}

	public ColorBlock(int style, java.awt.Color color, int hatch)
	{
		this.colorData = new ColorSpec(hatch, color, style);
	}

	public ColorBlock(ColorSpec colorData)
	{
		this.colorData = colorData;
	}

	public static ColorBlock parse(AbstractPaint paint)
	{
		java.awt.Color color = java.awt.Color.BLACK;
		boolean isPattern = paint instanceof PatternPaint;
		int style = 0;
		int hatch;
		if (isPattern)
		{
			// Pattern paints keep their hatch index (up to 6) and an end color
			PatternPaint pattern = (PatternPaint)paint;
			// Hatch stays 0 when the pattern size exceeds 6; for example, size 4 gives hatch 4 and
			// size 9 gives hatch 0.
			hatch = style;
			if (pattern.getSize() <= 6)
			{
				hatch = pattern.getSize();
			}

			style = 2;
			color = ColorValue.toAwtColorOrNull(pattern.getStartStyle());
		}
		else
		{
			hatch = style;
			if (paint instanceof SolidBrush)
			{
				color = ColorValue.toAwtColorOrNull(((SolidBrush)paint).getPaint());
			}
		}

		ColorBlock block = new ColorBlock(style, color, hatch);
		if (isPattern)
		{
			// The end color is kept outside the ColorSpec, so it is not serialized; only getColor
			// reads it.
			block.color = ColorValue.toAwtColorOrNull(((PatternPaint)paint).getEndStyle());
		}

		return block;
	}

	@java.lang.Override
	public final int writeBytes(byte[] data, int offset)
	{
		return this.colorData.writeCompact(data, offset);
	}

	@java.lang.Override
	public final int getDataSize()
	{
		return this.colorData.compactSize();
	}

	@java.lang.Override
	public final int getRecordType()
	{
		return 764;
	}

	@java.lang.Override
	public final void play(AbstractRenderer renderer, Metafile metafile, int drawingContext) throws BlockException
	{
		renderer.addObject(this.colorData.createFill());
		super.play(renderer, metafile, drawingContext);
	}

	@java.lang.Override
	public final void read(byte[] data, int offset, int length) throws BlockException, IOException
	{
		this.colorData = new ColorSpec();
		// Only the offset is passed on and length is not used, so the compact reader decides how
		// many bytes it consumes.
		this.colorData.readCompact(data, offset);
	}

	public final ColorPointBlock toColorPointBlock()
	{
		return new ColorPointBlock(this.colorData.getColor());
	}

	public final java.awt.Color getColor()
	{
		return this.color;
	}

	private java.awt.Color color = null;

	private ColorSpec colorData;
}
