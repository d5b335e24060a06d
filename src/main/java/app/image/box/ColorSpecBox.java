/*
 * Color specification box that either builds its 7-byte payload from a color space number or
 * parses a payload into a method plus either a 32-bit color space or an ICC profile stream. The
 * payload is a method byte and two zero bytes, with the method's data starting at offset 3.
 */
package app.image.box;

import a.a.a.x5.b.a.array.StringUtils2;
import app.binary.endian.ByteConverter;
import app.binary.endian.EndianBinaryWriter;
import app.error.PathException;
import app.geometry.util.BigEndianCodec;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

public class ColorSpecBox extends RawBox
{
	/** Value used in the <b>METH</b> field of the color box. */
	private int method = 0;

	/** Value used in the <b>EnumCS</b> field of the color box. */
	private int colorSpace = 16;

	/** ICC profile taken from the <b>PROFILE</b> field of the color box. */
	private Stream iccProfile;

	public ColorSpecBox()
	{
		this(16);
	}

	public ColorSpecBox(int colorSpace)
	{
	// The payload comes from encodeColorSpace, so a zero color space throws before any field is
	// set.
	super(0x63 << 24 | 0x6F << 16 | 0x6C << 8 | 0x72, encodeColorSpace(colorSpace));

		this.colorSpace = colorSpace;

		this.method = 1;
	}

	public ColorSpecBox(int type, byte[] boxData)
	{
	super(type, boxData);

	// Seven bytes are needed because method 1 reads four bytes at offset 3.
	if (this.data.length < 7)
	{
	throw new PathException(StringUtils2.formatMessage("Invalid length of box data {0}", this.data.length));
	}

	this.method = this.data[0] & 0xFF;

	if (this.method == 1)
	{
	this.colorSpace = (int)BigEndianCodec.readUnsignedInt(this.data, 3);
	}
	else if (this.method == 2)
	{
	this.iccProfile = new ByteArraySource(this.data, 3, this.data.length - 3);
	}
	else
	{
	throw new PathException(StringUtils2.formatMessage("Invalid method identifier value {0}", this.method));
	}
	}

	public static byte[] encodeColorSpace(int colorSpace)
	{
	if (colorSpace != 0)
	{
	// Method byte 1 and two zero bytes come first; the writer is then given offsets 3 to 6 for the
	// value in big-endian order, so 16 gives 00 00 00 10.
	byte[] data = new byte[7];
	data[0] = 1;
	data[1] = 0;
	data[2] = 0;

	long cs = (long)colorSpace;

	ByteArraySource ms = new ByteArraySource(data, 3, 4);
	try
	{
	EndianBinaryWriter w = new EndianBinaryWriter(ByteConverter.getBigEndian(), ms, true);
	try
	{
		w.writeUInt32(cs);
	}
	finally
	{
		w.close();
	}

	return data;
	}
	finally
	{
	ms.close();
	}
	}
	else
	{
	throw new PathException(StringUtils2.formatMessage("Invalid color space {0}", colorSpace));
	}
	}

	public Stream getIccProfile()
	{
	return this.iccProfile;
	}
}
