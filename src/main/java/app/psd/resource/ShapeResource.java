package app.psd.resource;

import app.format.blocks.BlockHeader;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

public class ShapeResource extends BlockHeader
{
	
	/** 
	 @param value The new value
	*/
	public final void setCountI(int value)
	{
	this.countI = value;
}

/** 
 @param value The new value
*/
public final void setCountJ(int value)
	{
	this.countJ = value;
}

/** 
 @param value The new value
*/
public final void setCountK(int value)
	{
	this.countK = value;
}

/** 
 @param value The new value
*/
public final void setCountL(int value)
	{
	this.countL = value;
}

/** 
 @param value The new value
*/
public final void setCountN(int value)
	{
	this.countN = value;
}

/** 
 @param value The new value
*/
public final void setCountM(int value)
	{
	this.countM = value;
}

/** 
 Count of fills
*/
private short countFills()
{
	// The fill count is cast to short. For example, 40000 fills would wrap to -25536.
	return (fills != null ? (short)fills.length : 0);
}





@Override
public final int getId()
{
	return 0x74795368;
}

/** 
 Length
*/
@Override
public final int getLength()
{
	// leadShort 2, six matrix doubles 48, trailShort 2 and the stop count 2.
	int size = 2 + (6 * 8) + 2 + 2;
	// Unlike readBody, this requires stops and paths to be non-null. headerBytes is also required.
	for (int i = 0; i < this.stops.length; i++)
	{
		size += this.stops[i].getEncodedSize();
	}
	// Each fill counts 26 bytes, plus 2 for the fill count.
	size += (26 * countFills()) + 2;
	size += 28;
	size += (4 * paths.length) + 4;
	return size + headerBytes.length;
}

/** 
 Gets header block signature
*/
@Override
public final int getSignature()
{
	return 0x3842494d;
}

@Override
public final void readBody(SeekableStream writer, int readType)
{
	this.writeHeader(writer);
	writer.writeBytes(BigEndianCodec.shortToBytes(this.leadShort));
	// Exactly six values are written. Otherwise 48 zero bytes keep the field's width.
	if (this.matrixValues != null && this.matrixValues.length == 6)
	{
		for (double value : this.matrixValues)
		{
			double bValue = value;
			writer.writeBytes(BigEndianCodec.doubleToBytes(bValue));
		}
	}
	else
	{
		writer.writeBytes(new byte[6 * 8]);
	}
	writer.writeBytes(BigEndianCodec.shortToBytes(this.trailShort));
	// Null stops are written as a zero count. The count is cast to short.
	short count = (stops != null ? (short)stops.length : 0);
	writer.writeBytes(BigEndianCodec.shortToBytes(count));
	for (int i = 0; i < count; i++)
	{
		stops[i].writeTo(writer);
	}
	count = countFills();
	writer.writeBytes(BigEndianCodec.shortToBytes(count));
	for (int i = 0; i < count; i++)
	{
		fills[i].write(writer);
	}
	
	writer.writeBytes(BigEndianCodec.shortToBytes(this.flagShort));
	writer.writeBytes(BigEndianCodec.intToBytes(this.countI));
	writer.writeBytes(BigEndianCodec.intToBytes(this.countJ));
	writer.writeBytes(BigEndianCodec.intToBytes(this.countK));
	writer.writeBytes(BigEndianCodec.intToBytes(this.countL));
	writer.writeBytes(BigEndianCodec.intToBytes(this.countM));
	writer.writeBytes(BigEndianCodec.intToBytes(this.countN));
	// The path count is a short followed by four zero bytes, then the paths.
	count = countPaths();
	writer.writeBytes(BigEndianCodec.shortToBytes(count));
	writer.writeBytes(new byte[4]);
	for (int i = 0; i < count; i++)
	{
		paths[i].write(writer);
	}
	
	///  store the low byte of each short value twice in the header bytes
	headerBytes[25] = (byte)shortP;
	headerBytes[26] = (byte)shortP;
	headerBytes[27] = (byte)shortQ;
	headerBytes[28] = (byte)shortQ;
	headerBytes[29] = (byte)shortR;
	headerBytes[30] = (byte)shortR;
	headerBytes[31] = (byte)shortS;
	headerBytes[32] = (byte)shortS;
	
	// Bytes 0 and 1 are zeroed and bytes 2 to 9 repeat the same low bytes. The other bytes are
	// written as supplied.
	headerBytes[0] = 0;
	headerBytes[1] = 0;
	headerBytes[2] = (byte)shortP;
	headerBytes[3] = (byte)shortP;
	headerBytes[4] = (byte)shortQ;
	headerBytes[5] = (byte)shortQ;
	headerBytes[6] = (byte)shortR;
	headerBytes[7] = (byte)shortR;
	headerBytes[8] = (byte)shortS;
	headerBytes[9] = (byte)shortS;
	
	writer.writeBytes(headerBytes);
}

private short leadShort;
/** 
 sets the first short
 
 @param value The new value
*/
public final void setLeadShort(short value)
	{
	this.leadShort = value;
}

private short trailShort;
/** 
 sets the second short
 
 @param value The new value
*/
public final void setTrailShort(short value)
	{
	this.trailShort = value;
}

private double[] matrixValues;

/** 
 Sets the matrix values
 
 @param value The new value
*/
public final void setMatrix(double[] value)
	{
	this.matrixValues = value;
}
/** 
 Gets the matrix values
 
 @return The value
*/
public final double[] getMatrix()
{
	return this.matrixValues;
}


private StreamDescriptor[] stops;
public final void setStops(StreamDescriptor[] value)
	{
	this.stops = value;
}

private CharRecord[] paths;
public final void setPaths(CharRecord[] value)
	{
	this.paths = value;
}

/** 
 Gets the stops
 
 @return The value
*/
public final StreamDescriptor[] getStops()
{
	return this.stops;
}


private SettingsBlock[] fills;
/** 
 Sets fill children
 
 @param value The new value
*/
public final void setFills(SettingsBlock[] value)
{
	this.fills = value;
}

 /** 
  Gets fill children
  
  @return The value
 */
 public final SettingsBlock[] getFills()
 {
 return this.fills;
 }

private short shortP;

/** 
 @param value The new value
*/
public final void setShortP(short value)
{
	this.shortP = value;
}

private short shortQ;

/** 
 @param value The new value
*/
public final void setShortQ(short value)
{
	this.shortQ = value;
}

private short shortR;

/** 
 @param value The new value
*/
public final void setShortR(short value)
{
	this.shortR = value;
}

private short shortS;

/** 
 @param value The new value
*/
public final void setShortS(short value)
{
	this.shortS = value;
}

/** 
 Count of paths
*/
public final short countPaths()
{
	// Cast to short, so more than 32767 paths would wrap negative.
	return (paths != null ? (short)paths.length : 0);
}

/** 
 Gets the paths
 
 @return The value
*/
public final CharRecord[] getPaths()
{
	return this.paths;
}

private short flagShort;
/** 
 sets the flag
*/
public final void setFlagShort(short value)
{
	this.flagShort = value;
}

private int countI;

private int countJ;

private int countK;

private int countL;

private int countM;

private int countN;

public final short getShortP()
{
	return this.shortP;
}

public final short getShortQ()
{
	return this.shortQ;
}

public final short getShortR()
{
	return this.shortR;
}

public final short getShortS()
{
	return this.shortS;
}


private byte[] headerBytes;


/** 
 Sets header value
 
 @param value The new value
*/
public final void setHeaderBytes(byte[] value)
{
	this.headerBytes = value;
}
}
