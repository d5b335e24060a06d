/*
 * A plain record of a short, an int, three strings, another short and two ints, serialized in that
 * field order by writeTo. getEncodedSize returns the byte count that writeTo produces, which lets
 * a containing block such as ShapeResource size itself before writing.
 */
package app.psd.resource;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

public final class StreamDescriptor
{

		private short alignment;

		private int typeCode;

		private String nameValue;

		private String titleValue;

		private String keyValue;

		private short flags;

		private int widthValue;

		private int heightValue;

		public final String getNameValue()
		{
				return this.nameValue;
		}

		/**
		 * compute the size of this object
		 */
		public final int getEncodedSize()
		{
				// 2 + 4 for alignment and typeCode, one Pascal-string size for each of the three
				// strings, then 2 for flags and 4 each for width and height. With strings of sizes
				// a, b and c, the total is 16 + a + b + c.
				return (2 + 4) + ResourceIo.pascalStringSize(this.titleValue) + ResourceIo.pascalStringSize(this.nameValue) + ResourceIo.pascalStringSize(this.keyValue) + 2 + 4 + 4;
		}

		/**
		 * 
		 * @param value
		 */
		public final void setAlignment(short value)
		{
				this.alignment = value;
		}

		/**
		 * 
		 * @param value
		 */
		public final void setFlags(short value)
		{
				this.flags = value;
		}

		/**
		 * 
		 * @param value
		 */
		public final void setTypeCode(int value)
		{
			this.typeCode = value;
		}

		/**
		 * 
		 * @param value
		 */
		public final void setWidth(int value)
		{
			this.widthValue = value;
		}

		/**
		 * 
		 * @param value
		 */
		public final void setHeight(int value)
		{
			this.heightValue = value;
		}

		/**
		 * @param streamContainer the writer to write to
		 * @throws NullArgumentException streamContainer
		 */
	public final void writeTo(SeekableStream streamContainer)
	{
	// Rejects a null stream before writing anything, so no partial record is written.
	if (streamContainer == null)
	{
	throw new NullArgumentException("streamContainer");
	}

	streamContainer.writeBytes(BigEndianCodec.shortToBytes(this.alignment));
		streamContainer.writeBytes(BigEndianCodec.intToBytes(this.typeCode));
		// The strings are written in the order name, title, key, and a reader must expect that
		// order. getEncodedSize adds them title first, which gives the same total.
		ResourceIo.writePascalString(streamContainer, this.nameValue);
		ResourceIo.writePascalString(streamContainer, this.titleValue);
		ResourceIo.writePascalString(streamContainer, this.keyValue);
		streamContainer.writeBytes(BigEndianCodec.shortToBytes(this.flags));
		streamContainer.writeBytes(BigEndianCodec.intToBytes(this.widthValue));
		streamContainer.writeBytes(BigEndianCodec.intToBytes(this.heightValue));
		}

		/**
		 * 
		 * @param value
		 */
		public final void setTitleValue(String value)
		{
				this.titleValue = value;
		}

		/**
		 * 
		 * @param value
		 */
		public final void setNameValue(String value)
		{
				this.nameValue = value;
		}

		/**
		 * 
		 * @param value
		 */
		public final void setKeyValue(String value)
		{
				this.keyValue = value;
		}
}
