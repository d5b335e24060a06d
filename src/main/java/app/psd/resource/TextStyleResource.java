package app.psd.resource;

import app.geometry.util.BigEndianCodec;
import app.image.psd.DescriptorUtils;
import app.imaging.Color2;
import app.imaging.SeekableStream;
import app.spline.Padding;
import a.a.a.x5.b.a.layout.ResourceIo;

public class TextStyleResource extends AbstractTaggedValue
{
	
	private Color2 fontData = new Color2();
	/**
	 * The default name is a single NUL character.
	 */
	private String fontName = "\0";
	private ClassIdentifier fallbackName = new ClassIdentifier("null");
	
	@Override
	public final int getId()
	{
		return 0x536f436f;
	}

	@Override
	public final int getLength()
	{
		// The constant 16, the name, the fallback identifier, the int 1 and the keyed color
		// descriptor, padded to 4; 112 for the default name and fallback.
		return Padding.align4(4 + ResourceIo.unicodeStringSize(this.fontName) + this.fallbackName.getSize() + 4
				+ DescriptorUtils.rgbColorDescriptor((byte) 0, (byte) 0, (byte) 0).getDataSize());
	}

	@Override
	public final int getSignature()
	{
		return 0x3842494d;
	}

	@Override
	public final void readBody(SeekableStream writer, int readType)
	{
		this.writeHeader(writer);
		long startPos = writer.getPosition();
		final int FONT_NESTING = 16;
		// The constant 16 precedes the name, fallback identifier, the int 1 and the color
		// descriptor, in that order.
		writer.writeBytes(BigEndianCodec.intToBytes(FONT_NESTING));
		ResourceIo.writeLengthPrefixedUnicode(writer, this.fontName);
		this.fallbackName.write(writer);
		writer.writeBytes(BigEndianCodec.intToBytes(1));
		Color2 color = this.fontData.copy65();
		DescriptorUtils.rgbColorDescriptor(color.getRed(), color.getGreen(), color.getBlue()).writeWithKey(writer);
		// Pads the body to a multiple of 4 counted from startPos.
		Padding.padTo4(writer, startPos);
	}

	/** 
	 Gets a copy of the color
	 
	 @return The color
	*/
	public final Color2 getFontData()
	{
		return this.fontData.copy65();
	}
	/** 
	 Sets the text style name and value
	 
	 @param name The name
	 @param value The value
	*/
	public final void setNameAndValue(String name, ClassIdentifier value)
	{
		this.fontName = name;
		this.fallbackName = value;
	}

	/** 
	 Sets the color to a copy of the given one
	 
	 @param value The new value
	*/
	public final void setFontData(Color2 value)
	{
		this.fontData = value.copy65();
	}
}
