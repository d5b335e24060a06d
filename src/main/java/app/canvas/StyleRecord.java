/*
 * Describes a brush made up of a style, a colour and a hatch. When applied, it builds the brush
 * and adds it to the canvas object table. Parsing reads a short, a four-byte colour and another
 * short. `writeData` mirrors that layout, and `getDataLength` takes its size from `LogBrush`.
 */
package app.canvas;

import app.error.DecodeException;

final class StyleRecord extends RecordBase
{
	LogBrush style;

	StyleRecord()
	{
	}

	StyleRecord(LogBrush value)
	{
		this.style = value;
	}

	@Override
	public final void apply(VectorCanvas canvas, WmfImage image, int wmfState) throws DecodeException
	{
		canvas.addObject(this.style.createBrush());
		super.apply(canvas, image, wmfState);
	}

	@Override
	public final void parseBody(byte[] buf, int startPos, int recordSize) throws DecodeException
	{
		this.style = new LogBrush();
		this.style.style = EmfParser.readShort(buf, startPos); startPos += 2;
		this.style.color = EmfParser.readColor(buf, startPos); startPos += 4;
		this.style.hatch = EmfParser.readShort(buf, startPos); startPos += 2;
	}

	@Override
	protected final Object clone()
	{
		// The copy shares the same `LogBrush` instance rather than duplicating it.
		return new StyleRecord(this.style);
	}

	@Override
	protected final int getDataLength()
	{
		return LogBrush.getHeaderSize();
	}

	@Override
	public final short getFunctionId()
	{
		return 764;
	}

	@Override
	public final int writeData(byte[] buf, int startPos)
	{
		LogBrush value = this.style;

		// Style and hatch pass through a byte cast, so only their low eight bits are kept,
		// sign-extended. For example, 300 is written as 44.
		EmfParser.writeShort(buf, startPos, (byte)value.style); startPos += 2;
		EmfParser.writeColor(buf, startPos, value.color); startPos += 4;
		EmfParser.writeShort(buf, startPos, (byte)value.hatch); startPos += 2;

		return startPos;
	}
}
