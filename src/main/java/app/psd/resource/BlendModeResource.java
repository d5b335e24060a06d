package app.psd.resource;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.error.InvalidArgumentException;
import app.format.blocks.BlockHeader;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

public class BlendModeResource extends BlockHeader
{
		/** 
		 The blend mode key
		*/
		private String blendKey = StringUtils2.EMPTY;
		/** 
		 The blend mode index
		*/
		private int blendIndex = -1;
		
		/** 
		 Unique identifier
		*/
		@Override
		public final int getId()
		{
			return 0x6c736374;
		}
		
		/** 
		 Length
		*/
		@Override
		public final int getLength()
		{
			// The mode int is 4 bytes. A key adds 8, and a key plus an index adds 12. For example:
			// no key gives 4, a key gives 12, a key and index give 16.
			return (4 + (!StringUtils2.isNullOrEmpty(this.blendKey) ? 8 + (this.blendIndex == -1 ? 0 : 4) : 0));
		}
		
		/** 
		 Gets header block signature (8BIM)
		*/
		@Override
		public final int getSignature()
		{
			return 0x3842494d;
		}
		
		/** 
		 Writes the resource body
		 
		 @param writer The writer
		*/
		@Override
		public final void readBody(SeekableStream writer, int readType)
		{
			this.writeHeader(writer);
			writer.writeBytes(BigEndianCodec.intToBytes(this.modeValue));
			// The signature, key and index are written only when the key is non-empty. An index
			// set without a key is not written.
			if (!StringUtils2.isNullOrEmpty(this.blendKey))
			{
				writer.writeBytes(BigEndianCodec.intToBytes(0x3842494d));
				ResourceIo.writeUnicodeString(writer, this.blendKey);
				if (this.blendIndex != -1)
				{
					writer.writeBytes(BigEndianCodec.intToBytes(this.blendIndex));
				}
			}
		}
		
		/** 
		 The mode value.
		*/
		private int modeValue;
		public final int getModeValue()
		{
					return this.modeValue;
		}
		
		/** 
		 Sets the blend mode key
		 *@param value The new value
		 @exception InvalidArgumentException the value is not four characters in length.
		*/
		public final void setBlendKey(String value)
		{
			// A null value throws at length() before this check.
			if (value.length() != 4)
			{
				throw new InvalidArgumentException("{nameof(BlendModeKey)} must be 4 characters in length.");
			}
			this.blendKey = value;
		}
		
		/** 
		 Sets the mode value
		 
		 @param value The new value
		*/
		public final void setModeValue(int value)
		{
			this.modeValue = value;
		}
		
		/** 
		 Sets the mode index
		 
		 @param value The new value
		*/
		public final void setBlendIndex(int value)
		{
			this.blendIndex = value;
		}
}
