package a.a.a.x5.hex;

import app.convert.CharCategories;
import app.convert.IntegerOps;
import app.convert.SystemException;
import app.io4.SeekableStream;
import app.filter.Filter;
import app.docs.core.text.chars.CodeUnits;

/**
 * Filter that turns hex digit text into bytes, two digits per byte, stopping at '>'.
 */
public final class HexDecoder implements Filter
{
	@Override
	public final int getType()
	{
		return 3;
	}
	@Override	
	public final void apply(SeekableStream input, SeekableStream output, int id, Object... args)
	{
		// Both streams are rewound first, so decoding always starts at offset zero of each.
		input.seek(0L, 0);		
		output.seek(0L, 0);				
		// true while the next digit is the high nibble of a byte
		boolean inner = true;
		int index = 0;
		while (input.available() > 0)
		{
			int value = input.read() & 0xFF;
			// '>' ends the hex data
			if (value == '>')
				break;
			if (CharCategories.isWhiteSpace((char)value))
				continue;			
			value = IntegerOps.parseIntRadix(CodeUnits.toText(value), 515);
			// A character that does not parse as a digit gives -1 and aborts the whole decode.
			if (value == -1)
				throw new SystemException();			
			// Example: digits 4 then 1 write (4 << 4) + 1 = 0x41.
			if (inner)
				index = value;
			else
				output.write((byte)((0xFF & index << 4) + value));
			inner = !inner;
		}
		// an odd digit count leaves a high nibble whose low nibble is zero
		if (!inner)
			output.write((byte)(0xFF & index << 4));
	}
}
