package a.a.a.jbig2.decode;

/**
 * Subclasses supply the bitmap; getDecoder returns null until parseSegment has run.
 */
abstract class FaxRegion extends RegionDecoder
{
	private Jbig2Bitmap decoder;
	private byte flagByte;
	private int width, height, x, y, mode;
	
	FaxRegion(RegionDecoder.SegmentHeader header)
	{
		super(header);
	}
	
	/**
	 Loads the segment data and creates the region bitmap.
	*/
	@Override
	protected final void parseSegment()
	{
		super.parseSegment();
		decoder = createDecoder();
	}
	
	/**
	 Reads the region size, position and combination mode.
	*/
	@Override
	protected void parseData()
	{
		super.parseData();
		
		width = stream.readBits(4);
		height = stream.readBits(4);
		x = stream.readBits(4);
		y = stream.readBits(4);
		flagByte = (byte)stream.readBits(1);
		// The mode is the low 3 bits of the flags, 0 to 7; flags 0x0D give mode 5.
		mode = (((flagByte & 0xFF) >> 0) & 7);
		stream.checkEnd();
	}
	
	final int getHeight()
	{
		return height;
	}
	
	final int getWidth()
	{
		return width;
	}
	
	final int getX()
	{
		return x;
	}
	
	final int getY()
	{
		return y;
	}
	
	// Return specific region data
	
	protected abstract Jbig2Bitmap createDecoder();
	
	final Jbig2Bitmap getDecoder()
	{
		return decoder;
	}
	
	final int getMode()
	{
		return mode;
	}
}
