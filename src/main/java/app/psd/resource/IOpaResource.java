package app.psd.resource;

import app.error.InvalidArgumentException;
import app.format.blocks.BlockHeader;
import app.imaging.SeekableStream;

/**
 * iOpa
 */
public class IOpaResource extends BlockHeader
{
	/**
	 * iOpa initialization Flag byte[0]
	 */
	private byte flag;

	/**
	 * Initializes a new instance of the {@link IOpaResource} class.
	 */
	public IOpaResource()
	{
		// Without data the flag is -1, written as the byte 0xFF.
		this.flag = -1;
	}

	/**
	 * Initializes a new instance of the {@link IOpaResource} class.
	 * @param rawData
	 */
	public IOpaResource(byte[] rawData)
	{
		// Exactly four bytes are required. Only byte 0 is kept, and bytes 1 to 3 are discarded.
		if (rawData.length != 4)
		{
			throw new InvalidArgumentException("Invalid iOpa Resource data. Expected length of iOpaResource is 4");
		}
		this.flag = rawData[0];
	}

	/**
	 * Gets iOpa initialization Flag byte[0]
	 */
	public final byte getFlag()
	{
		return this.flag;
	}

	/**
	 * Unique identifier
	 */
	@Override
	public final int getId()
	{
		return 0x694f7061;
	}

	/**
	 * Length
	 */
	@Override
	public final int getLength()
	{
		return 4;
	}

	/**
	 * Gets header block signature
	 */
	@Override
	public final int getSignature()
	{
		return 0x3842494d;
	}

	/**
	 * Writes the resource body
	 */
	@Override
	public final void readBody(SeekableStream writer, int readType)
	{
		this.writeHeader(writer);
		// Bytes 1 to 3 are always written as zero, keeping the body at the 4 bytes getLength
		// reports.
		byte[] buffer = new byte[4];
		buffer[0] = this.flag;
		writer.writeBytes(buffer);
	}
}
