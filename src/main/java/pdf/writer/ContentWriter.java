/*
 * Writes PDF syntax as bytes onto a Stream: names, numbers, arrays, rectangles, matrices,
 * dictionary brackets and string literals. Output goes through writeRaw, writeByte or writeBytes,
 * and writeRaw keeps only the low 8 bits of each character. Once setCipher has installed an
 * RC4Cipher, writeText and writeStringValue encrypt their bytes and write hex strings in angle
 * brackets instead of parenthesised literals. No method writes a separator before a name, so
 * callers supply the spacing between entries.
 */
package pdf.writer;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatRect;
import app.draw.style.Color2;
import app.draw.style.Transform;
import app.fonts.render.Formats;
import app.io.files.Stream;
import app.text.buffer.Encoding;
import app.util.BinaryUtils;

public class ContentWriter
{
	/**
	 * Scales each 0–255 channel to 0–1 and joins the three results with spaces; red 255, green 0,
	 * blue 0 gives formatFloat(1), formatFloat(0) and formatFloat(0).
	 */
	static String formatRgb(Color2 color)
	{
		return StringUtils2.formatMessage("{0} {1} {2}", Formats.formatFloat(color.getRed() / 255.0F),
			Formats.formatFloat(color.getGreen() / 255.0F), Formats.formatFloat(color.getBlue() / 255.0F));
	}

	/**
	 * Divides the larger absolute coordinate by 32767 and adds one; for 16000 and -5, 16000 /
	 * 32767 ≈ 0.49 converts to 0, giving 1.
	 */
	static int rangeCode(float xMax, float yMax)
	{
		return ValueConverter.floatToInt(MathOps.maxFloat(MathOps.absFloat(xMax), MathOps.absFloat(yMax)) / 32767.0F) + 1;
	}

	private static String boolToString(boolean value)
	{
		if (value)
			return "true";
		else
			return "false";
	}

	static String formatFloat(float value)
	{
		return Formats.formatFloat(value);
	}

	/**
	 * Unlike the other formatted writers, this one ends the text with CRLF.
	 */
	public void writeFormatted3(String format, String arg1, String arg2)
	{
		writeLine(StringUtils2.formatMessage(format, arg1, arg2));
	}

	public void writeLine(String line)
	{
		writeRaw(line);
		writeNewline();
	}

	/**
	 * If isNonEmpty rejects the value, neither the name nor the value is written. Otherwise it
	 * writes the name, one space and the value, with nothing after it.
	 */
	public void writeNameValue(String name, String value)
	{
		if (!BinaryUtils.isNonEmpty(value))
			return;
		writeRaw(name);
		writeSpace();
		writeRaw(value);
	}

	public ContentWriter(Stream stream)
	{
		if (stream == null)
		{
			throw new NullArgumentException("stream");
		}
		this.stream = stream;
		this.cipher = null;
	}

	private final Stream stream;

	public Stream getStream()
	{
		return this.stream;
	}

	/**
	 * Both branches start the text with the bytes 0xFE 0xFF. Without a cipher, those two bytes go
	 * out unescaped and each char follows as two escaped bytes, high byte first, inside
	 * parentheses. With a cipher, a buffer of 2 + 2 × length bytes is filled, encrypted and
	 * written as hex in angle brackets.
	 */
	public void writeText(String value)
	{
		if (this.cipher != null)
		{
			// UTF-16BE byte order mark followed by the text
			byte[] bytes = new byte[(value.length() << 1) + 2];
			bytes[0] = -2;
			bytes[1] = -1;
			Encoding.getUnicode().encode(value, 0, value.length(), bytes, 2);
			byte[] encrypted = this.cipher.encrypt(bytes);
			writeRaw("<");
			writeRaw(BinaryUtils.toHexString(encrypted));
			writeRaw(">");
		}
		else
		{
			writeRaw("(");
			writeByte((byte)-2);
			writeByte((byte)-1);
			for (int i = 0; i < value.length(); i++)
				writeShort(value.charAt(i));
			writeRaw(")");
		}
	}

	/**
	 * No space is written between the name and the text.
	 */
	public void writeNameText(String name, String value)
	{
		if (!BinaryUtils.isNonEmpty(value))
			return;
		writeRaw(name);
		writeText(value);
	}

	/**
	 * Closes the underlying stream instead of only flushing it.
	 */
	public void flush()
	{
		this.stream.close();
	}

	public void writeAscii(String value)
	{
		for (int i = 0; i < value.length(); i++)
			writeEscapedByte((byte)value.charAt(i));
	}

	public void writeSpace()
	{
		writeRaw(" ");
	}

	public void writeNewline()
	{
		writeRaw("\r\n");
	}

	public void beginDict()
	{
		writeRaw("<<");
	}

	public void endDict()
	{
		writeRaw(">>");
	}

	public void writeByte(byte value)
	{
		this.stream.writeByte(value);
	}

	public void writeFloat(float value)
	{
		writeRaw(Formats.formatFloat(value));
	}

	/**
	 * Writes the two low bytes, high byte first, each escaped; 0x0028 gives 0x00, then a backslash
	 * and '('.
	 */
	public void writeShort(int i)
	{
		writeEscapedByte((byte)(i >> 8));
		writeEscapedByte((byte)i);
	}

	/**
	 * Null until setCipher is called; while it is set, text and string values are encrypted and
	 * hex-encoded.
	 */
	private RC4Cipher cipher;

	final void setCipher(RC4Cipher cipher)
	{
		this.cipher = cipher;
	}

	public void writeMatrix(Transform transform)
	{
		writeFloat(transform.getA());
		writeSpace();
		writeFloat(transform.getB());
		writeSpace();
		writeFloat(transform.getC());
		writeSpace();
		writeFloat(transform.getD());
		writeSpace();
		writeFloat(transform.getE());
		writeSpace();
		writeFloat(transform.getF());
	}

	/**
	 * Writes each char's low 8 bits without escaping, so a char above 255 loses its high bits.
	 */
	public void writeRaw(String value)
	{
		for (int i = 0; i < value.length(); i++)
			this.stream.writeByte((byte)value.charAt(i));
	}

	public void writeNameFloat(String name, float value)
	{
		writeNameValue(name, Formats.formatFloat(value));
	}

	public void writeNameInt(String name, int value)
	{
		writeNameValue(name, Formats.intToString(value));
	}

	public void writeNameArray(String type, Transform matrix)
	{
		writeRaw(type);
		writeSpace();
		writeRaw("[");
		writeMatrix(matrix);
		writeRaw("]");
	}

	/**
	 * DateTime.MIN_VALUE writes nothing. Any other date gets a 'D:' prefix and is written as an
	 * escaped string value.
	 */
	public void writeDate(String name, DateTime date)
	{
		if (DateTime.areEqual(date, DateTime.MIN_VALUE))
			return;
		this.writeStringValue(name, StringUtils2.formatMessage("D:{0}", Formats.formatDateCompact(date.copy())), true);
	}

	public void writeNameRect(String name, FloatRect rectangle)
	{
		writeRaw(name);
		writeSpace();
		writeRaw("[");
		writeFloat(rectangle.getMinX());
		writeSpace();
		writeFloat(rectangle.getMinY());
		writeSpace();
		writeFloat(rectangle.getMaxX());
		writeSpace();
		writeFloat(rectangle.getMaxY());
		writeRaw("]");
	}

	public void writeFormatted2(String format, String text)
	{
		writeRaw(StringUtils2.formatMessage(format, text));
	}

	public void writeFormattedPair(String format, String str1, String str2)
	{
		writeRaw(StringUtils2.formatMessage(format, str1, str2));
	}

	public void writeFormatted4(String format, String arg1, String arg2, String arg3)
	{
		writeRaw(StringUtils2.formatMessage(format, arg1, arg2, arg3));
	}

	/**
	 * The escape flag only matters when there is no cipher. With a cipher, the value is encoded
	 * one byte per char with the PDF encoding and written as hex.
	 */
	public void writeStringValue(String name, String value, boolean escape)
	{
		if (!BinaryUtils.isNonEmpty(value))
			return;
		writeRaw(name);
		if (this.cipher != null)
		{
			byte[] bytes = new byte[value.length()];
			Encoding.getPdfEncoding().encode(value, 0, value.length(), bytes, 0);
			byte[] encrypted = this.cipher.encrypt(bytes);
			writeRaw("<");
			writeRaw(BinaryUtils.toHexString(encrypted));
			writeRaw(">");
		}
		else
		{
			writeRaw("(");
			if (escape)
				writeAscii(value);
			else
				writeRaw(value);
			writeRaw(")");
		}
	}

	public void writeBoolean(String name, boolean value)
	{
		writeNameValue(name, boolToString(value));
	}

	public void writeNameIntArray(String name, int[] numbers)
	{
		writeRaw(name);
		writeSpace();
		writeIntArray(numbers);
	}

	public void writeBytes(byte[] buffer, int offset, int length)
	{
		this.stream.writeBlock(buffer, offset, length);
	}

	/**
	 * Spaces go only between elements, so an empty array writes [] and {1, 2} writes both values
	 * in formatFloat form inside brackets.
	 */
	public void writeFloatArray(float[] array)
	{
		writeRaw("[");
		for (int i = 0; i < array.length; i++)
		{
			writeFloat(array[i]);
			if (i < array.length - 1)
				writeSpace();
		}
		writeRaw("]");
	}

	public void writeIntArray(int[] array)
	{
		writeRaw("[");
		for (int i = 0; i < array.length; i++)
		{
			writeRaw(Formats.intToString(array[i]));
			if (i < array.length - 1)
				writeSpace();
		}
		writeRaw("]");
	}

	public void writeEscapedByte(byte b)
	{
		// carriage returns are written as an octal escape, backslash and parentheses are escaped
		if (b == 13)
		{
			writeRaw("\\015");
			return;
		}
		if (b == 92 || b == 40 || b == 41)
			writeByte((byte)92);
		writeByte(b);
	}

	/**
	 * Follows the text with a space, not a newline.
	 */
	public void writeLineText(String text)
	{
		writeRaw(text);
		writeSpace();
	}

	public void writeFormattedLine(String pattern, String value)
	{
		writeLine(StringUtils2.formatMessage(pattern, value));
	}
}
