/*
 * Derives a character code from a glyph name by trying a fixed sequence of name shapes: uXXXX,
 * uniXXXX, a letter plus two hex digits, two hex digits, and several decimal forms behind a
 * prefix. The first shape that matches decides the result, and a name matching none gives 0.
 */
package app.glyph;

import app.convert.Converter;
import app.convert.FormatException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.pdf.graph.SignatureUtil;
import pdf.structure.StringChecks;

public final class GlyphNames
{
	/**
	 * @param name glyph name.
	 * @return Char code for particular glyph name.
	 */
	public static char parseCharCode(String name)
	{
		char result = 0;
		try
		{
			// For example "u0041" drops the 'u' and reads 0041 as hex, giving 'A'.
			if (name.length() == 5 && name.charAt(0) == 'u')
			{
				name = StringUtil.skipChars(name, 1);
				result = (char) Converter.toInt32(name, 16);
			}
			else if (name.length() == 7 && name.startsWith("uni"))
			{
				name = StringUtil.skipChars(name, 3);
				result = (char) Converter.toInt32(name, 16);
			}
			else
			{
				// && binds tighter than ||, so this is (three chars: a letter, then two hex
				// digits, not starting with C or c) or (two hex digits).
				boolean hex =
					name.length() == 3
						&& StringChecks.isLetter(SignatureUtil.substringAt(name, 0, 1))
						&& StringChecks.isHexDigits(SignatureUtil.substringAt(name, 1, 2))
						&& name.toUpperCase().charAt(0) != 'C'
						|| name.length() == 2 && StringChecks.isHexDigits(name);

				if (hex
					&& name.length() == 3
					&& StringChecks.isLetter(SignatureUtil.substringAt(name, 0, 1))
					&& StringChecks.isHexDigits(SignatureUtil.substringAt(name, 1, 2)))
				{
					name = SignatureUtil.substringAt(name, 1, 2);
					result = (char) Converter.toInt32(name, 16);
				}
				else if (hex
					&& name.length() == 2
					&& StringChecks.isHexDigits(SignatureUtil.substringAt(name, 0, 1))
					&& StringChecks.isHexDigits(SignatureUtil.substringAt(name, 1, 1)))
				{
					result = (char) Converter.toInt32(name, 16);
				}
				else if (!hex
					&& name.length() >= 2
					&& name.length() <= 4
					&& StringChecks.isDigits(SignatureUtil.substringAt(name, 0, 1))
					&& StringChecks.isDigits(SignatureUtil.substringAt(name, 1, 1)))
				{
					result = (char) Integer.parseInt(name);
				}
				else if (name.length() >= 3
					&& name.length() <= 5
					&& StringChecks.isDigits(SignatureUtil.substringAt(name,
						1,
						name.length() - 1)))
				{
					name = SignatureUtil.substringAt(name, 1, name.length() - 1);
					result = (char) Integer.parseInt(name);
				}
				else if (name.length() >= 4
					&& name.length() <= 6
					&& StringChecks.isDigits(SignatureUtil.substringAt(name, 2, 2)))
				{
					name = StringUtil.skipChars(name, 2);
					result = (char) Integer.parseInt(name);
				}
			}
		}
		catch (FormatException e)
		{
			//swallow
		}
		// A FormatException from any conversion skips the assignment, so result stays 0.
		return result;
	}
}
