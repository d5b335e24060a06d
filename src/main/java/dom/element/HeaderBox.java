/*
 * Decodes a fixed ten-byte header in parse, storing each field, and exposes the two leading values
 * and the ratio through getters.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class HeaderBox extends Element2
{
	private byte modeA;

	private byte modeB;

	private int firstValue;

	private int secondValue;

	private int delay;

	private int bitDepth;

	private float ratio;

	public HeaderBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final ExtendedBinaryReader data)
	{
		// Field order is two little-endian shorts, two single bytes, a 16-bit value, a ratio byte
		// and a depth byte.
		final int number = data.readShortLE();
		setFirstValue(number);
		final int secondNumber = data.readShortLE();
		setSecondValue(secondNumber);
		final byte page = data.readByte();
		if (modeA != page)
		{
			modeA = page;
		}
		final byte mode = data.readByte();
		if (modeB != mode)
		{
			modeB = mode;
		}
		final short delayValue = data.readInt16();
		if (delay != delayValue)
		{
			delay = delayValue;
		}
		// The byte is read unsigned and divided by ten, so 0xFF gives 25.5 and 0x0A gives 1.0.
		float tmp = data.readByte() & 0xFF;
		tmp /= 10.0F;
		if (ratio != tmp)
		{
			ratio = tmp;
		}
		byte depth = data.readByte();
		// Only the low three bits are kept, so byte 0x0B becomes 3 and bitDepth ranges from 0 to
		// 7.
		depth &= 0x7;
		if (bitDepth != depth)
		{
			bitDepth = depth;
		}
	}

	public final int getSecondValue()
	{
		return secondValue;
	}

	public float getRatio()
	{
		return ratio;
	}

	public final int getFirstValue()
	{
		return firstValue;
	}

	public final void setFirstValue(final int value)
	{
		if (firstValue != value)
		{
			firstValue = value;
		}
	}

	public final void setSecondValue(final int value)
	{
		if (secondValue != value)
		{
			secondValue = value;
		}
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.INFO;
	}
}
