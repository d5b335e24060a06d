package app.psd.resource;

import a.a.a.x5.b.a.array.ConvertUtil;
import app.imaging.SeekableStream;
import app.spline.Padding;

/**
 * Resource whose data is handled by one of two codecs, selected by its first byte
 */
public class ProcessedResource extends RawDataResource
{
	
	private int blockSize = 4;
	
	private CurvesResource primaryCodec;
	
	private ByteTableResource secondaryCodec;
	
	private boolean useSecondaryCodec;
	
	private byte[][] blockTable;
	
	/**
	 * Initializes a new instance of the {@link ProcessedResource} class.
	 * @param rawData
	 */
	public ProcessedResource(byte[] rawData)
	{
		this.setData(rawData);
		// The first byte, converted by ConvertUtil.toBoolean, picks the codec before any parsing.
		this.setSecondaryMode(ConvertUtil.toBoolean(rawData[0]));
		this.initCodecs();
		///  copy the data without the leading flag byte and the last byte
		byte[] rawCopy = new byte[rawData.length-2];
		System.arraycopy(rawData, 1, rawCopy, 0, rawCopy.length);
		this.activeCodec().parse(rawCopy);
	}

	private void initCodecs()
	{
		this.primaryCodec = new CurvesResource(this.blockSize);
		this.secondaryCodec = new ByteTableResource(this.blockSize);
	}

	/**
	 * 
	 * @param value
	 */
	private void setSecondaryMode(boolean value)
	{
		// The flag defaults to false, so a false first byte returns here and blockTable stays
		// null.
		if (value == this.useSecondaryCodec)
		{
			return;
		}
		this.useSecondaryCodec = value;
		if (this.blockTable == null)
		{
			this.blockTable = new byte[blockSize][];
		}
	}

	/**
	 * 
	 * @return
	 */
	private ChannelResource activeCodec()
	{
		return this.useSecondaryCodec ? this.secondaryCodec : this.primaryCodec;
	}

	@Override
	public final int getId()
	{
		return 0x63757276;
	}

	@Override
	public final int getLength()
	{
		// One flag byte plus the codec bytes, padded. For example, 10 codec bytes give 11, then
		// 12.
		return Padding.align4(this.activeCodec().toBytes().length + 1);
	}

	/**
	 * 
	 * @param writer
	 */
	@Override
	public final void readBody(SeekableStream writer, int readType)
	{
		this.writeHeader(writer);
		long startPos = writer.getPosition();
		// The flag byte goes first, mirroring the byte the constructor reads.
		writer.writeBytes(new byte[] {ConvertUtil.toByte(this.useSecondaryCodec)});
		writer.writeBytes(this.activeCodec().toBytes());
		Padding.padTo4(writer, startPos);
	}

	/**
	 * The active codec
	 */
	public final ChannelResource getActiveCodec()
	{
			return this.useSecondaryCodec ? this.secondaryCodec : this.primaryCodec;
	}
}
