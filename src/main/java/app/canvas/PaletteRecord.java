/*
 * Holds a palette colour update: a start index, an entry count and a list of colours, each read
 * and written as four bytes. The record count field is always written from the actual array
 * length. `applyTable` remaps the start index through the shared order table.
 */
package app.canvas;

import java.awt.Color;
import app.error.DecodeException;

final class PaletteRecord extends DrawOp
{
	private int startIndex;
	private int entryCount;
	private Color[] colors;

	@Override
	public final int opcode()
	{
		return 50;
	}

	@Override
	public final void readData(byte[] buf, int startPos, int dataLength) throws DecodeException
	{
		this.startIndex = EmfParser.readInt(buf, startPos);
		startPos += 4;
		this.entryCount = EmfParser.readInt(buf, startPos);
		startPos += 4;
		// The array is sized from this third field, not from `entryCount`.
		int colorCount = EmfParser.readInt(buf, startPos);
		startPos += 4;
		this.colors = new Color[colorCount];

		for (int i = 0; i < colorCount; i++, startPos += 4)
			this.colors[i] = EmfParser.readColor(buf, startPos);
	}

	@Override
	protected final int dataSize()
	{
		// Twelve bytes of header plus four per colour, so three colours give 24 bytes. A record
		// that was never read counts as header only.
		return 12 + (4 * (this.colors != null ? this.colors.length : 0));
	}

	@Override
	public final int writeData(byte[] buf, int startPos)
	{
		EmfParser.writeInt(buf, startPos, this.startIndex);
		startPos += 4;
		EmfParser.writeInt(buf, startPos, this.entryCount);
		startPos += 4;
		EmfParser.writeInt(buf, startPos, this.colors.length);
		startPos += 4;

		for (int i = 0; i < this.colors.length; i++, startPos += 4)
			EmfParser.writeColor(buf, startPos, this.colors[i]);

		return startPos;
	}

	@Override
	public final void applyTable(int[] orderTable)
	{
		this.startIndex = lookup(orderTable, this.startIndex);
	}
}
