package app.psd.resource;

import java.util.Arrays;

import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;
import app.format.blocks.BlockHeader;
import app.format.blocks.BlockRegistry;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.io.files.ByteArraySource;
import app.spline.Padding;

/**
 * Used internally to wrap up multiple child values
 */
public final class ContainerResource extends BlockHeader
{
	/**
	 * The raw bytes the resource was created from
	 */
	private byte[] rawData;
	/**
	 * The child entries
	 */
	private BlockHeader[] children;
	
		/**
		 * Initializes a new instance of the {@link ContainerResource} class.
		 * @param rawData
		 */
	public ContainerResource(byte[] rawData)
	{
		// Whenever rawData is non-null, getLength and readBody emit it unchanged and the parsed
		// children are not re-encoded.
		this.rawData = rawData;

		// Any RuntimeException during parsing, including a null array or a bad count, leaves one
		// default LayerMetadata child instead of failing.
		try
		{
			this.children = parseChildren(this.rawData);
		}
		catch (RuntimeException rawData1)
		{
			this.useFallbackChildren();
		}

		this.verifyChildren();
	}

	/**
	 * Falls back to a single layer metadata child when the children can't be parsed
	 */
	private void useFallbackChildren()
	{
		this.children = new BlockHeader[]
		{
				new LayerMetadata()
		};
	}

	/**
	 * Checks whether any child is a layer metadata; the result is not used
	 */
	private void verifyChildren()
	{
		///  check that at least one of the child elements is a layer metadata!
		if (!Arrays.stream(this.children).anyMatch((p) ->
		{
                return ValueConverter.isInstanceOfType(p, LayerMetadata.class);
		}))
		{
		}
	}

	/**
	 * Parse the children
	 * @param data
	 * @return
	 */
	private static BlockHeader[] parseChildren(byte[] data)
	{
		// The bytes are copied into a memory stream, so reader positions are offsets into data.
		ByteArraySource byteStream = new ByteArraySource();
		byteStream.write(data, 0, data.length);
		byteStream.setPosition(0);
		SeekableStream reader = new SeekableStream(byteStream, true);
		try
		{
		  reader.seek(0,0);
	  
		  ///  convert to list to include things in their original order
		  GrowableList<BlockHeader> children = new GrowableList<BlockHeader>();
		  // The child count is a big-endian int at offset 0. A negative count, or one larger than
		  // the bytes left, is rejected before looping.
		  int count = BigEndianCodec.readInt(ResourceIo.readBytes(reader, 4), 0);
		  if (count < 0 || count > data.length - reader.getPosition())
		  {
			  throw new IllegalArgumentException("Invalid child count: " + count);
		  }
	  
		  for (int i = 0; i < count ; i++)
		  {
			BlockHeader entry = BlockRegistry.readBlock(reader.getStream(), 1);
			if (null == entry)
			{
				///  not recognised: read its 16-byte header and keep the data as is
				byte[] header = ResourceIo.readBytes(reader, 16);
				// Ints at header offsets 0 and 4 go to the RawResource constructor and the int at
				// 12 is the data length. Bytes 8..11 are not read.
				RawResource raw = new RawResource(BigEndianCodec.readInt(header, 0), BigEndianCodec.readInt(header, 4));
				int length = BigEndianCodec.readInt(header, 12);
				if (length < 0 || length > data.length - reader.getPosition())
				{
					throw new IllegalArgumentException("Invalid child length: " + length);
				}
				ValueConverter.cast(raw, RawResource.class).setData(ResourceIo.readBytes(reader, length));
				entry = raw;
			}
			children.add(entry);
		  }
	  
		  return children.toArray(new BlockHeader[0]);
		}
		finally
		{
		  // The reader is closed even when a bound check throws.
		  reader.close();
		}
	}

	@Override
	public int getId()
	{
		return 0x73686d64;
	}

	@Override
	public int getLength()
	{
		///  the raw data holds the whole resource when present
		if (this.rawData != null)
		{
			return this.rawData.length;
		}
		// 4 bytes of count, plus a 16-byte header and the body per child, rounded up to a multiple
		// of 4. For example, bodies of 5 and 8 give 4+21+24 = 49, then 52.
		int length = 4;
		for (BlockHeader entry : this.children)
		{
			length += 16;
			length += entry.getLength();
		}
		return Padding.align4(length);
	}

	@Override
	public int getSignature()
	{
		return 0x3842494d;
	}

	@Override
	public void readBody(SeekableStream writer, int readType)
	{
		this.writeHeader(writer);
		if (null != this.rawData)
		{
			writer.writeBytes(this.rawData);
			return;
		}
		writer.writeBytes(BigEndianCodec.intToBytes(this.children.length));
		for (BlockHeader entry : this.children)
		{
			entry.readBody(writer, readType);
		}
	}
}
