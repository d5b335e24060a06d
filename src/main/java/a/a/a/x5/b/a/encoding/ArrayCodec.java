package a.a.a.x5.b.a.encoding;

import app.io.BinaryReader;
import app.text.buffer.Encoding;

public class ArrayCodec
{
	/**
	 * Decodes an array of 16-bit code units, stored little-endian, through the Unicode encoding.
	 *
	 * @param array
	 * 		The array.
	 *
	 * @return The string created from the array.
	 */
	public static String encodeShorts(short[] array)
	{
		// Each short becomes two bytes, low byte first, e.g. 0x0041 gives 0x41, 0x00.
		byte[] bytes = new byte[array.length << 1];
		for (int i = 0; i < array.length; ++i)
		{
			bytes[i << 1]       = (byte) array[i];
			bytes[(i << 1) + 1] = (byte) (array[i] >> 8);
		}

		return Encoding.getUnicode().decode(bytes);
	}

	public static short[] readShorts(int count, BinaryReader reader)
	{
		short[] values = new short[count];
		for (int i = 0; i < values.length; ++i)
		{
			values[i] = reader.readInt16();
		}

		return values;
	}
	public static float[] readFloats(int count, BinaryReader reader)
	{
		float[] values = new float[count];
		for (int i = 0; i < values.length; ++i)
		{
			values[i] = reader.readFloat();
		}

		return values;
	}

	public static String readString(int charCount, BinaryReader reader)
	{
		// charCount counts 16-bit code units, so twice as many bytes are read.
		byte[] data = reader.readBytes(charCount << 1);
		return Encoding.getUnicode().decode(data);
	}
}
