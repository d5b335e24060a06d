/*
 * Resource block built up through setters and written in one fixed sequence: shorts and a
 * six-double matrix, then a name and the primary identifier with its fill children, then a
 * description and the secondary identifier with its shape children, then four level ints.
 * getLength predicts the size of that body from the same fields and rounds it up to a multiple of
 * 4. This matches the zero padding that readBody appends, counted from the start of the body. Both
 * identifiers must be non-null before either method is called.
 */
package app.psd.resource;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.format.blocks.BlockHeader;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.spline.Padding;

public class PatternResource2 extends BlockHeader
{
	
	/**
	 * Initializes a new instance of the {@link PatternResource2} class.
	 * @param primaryColor
	 * @param secondaryColor
	 */
	public PatternResource2(ClassIdentifier primaryColor, ClassIdentifier secondaryColor)
	{
	// Unlike setPrimaryColor and setSecondaryColor, the constructor does not reject null, yet
	// getLength and readBody both call methods on the two identifiers.
	this.primaryColor = primaryColor;
		this.secondaryColor = secondaryColor;
	}
	
	
	/** 
	 Sets L value
	 
	 @param value The new value
	*/
	public final void setLevelL(int value)
	{
		this.levelL = value;
	}
	
	/** 
	 Sets J value
	 
	 @param value The new value
	*/
	public final void setLevelJ(int value)
	{
		this.levelJ = value;
	}
	
	/** 
	 Sets K value
	 
	 @param value The new value
	*/
	public final void setLevelK(int value)
	{
		this.levelK = value;
	}
	
	
	
	/** 
	 Unique identifier
	*/
	@Override
	public final int getId()
	{
		return 0x54795368;
	}
	
	/** 
	 Length
	*/
	@Override
	public final int getLength()
	{
		// The 78 counts the fixed fields: 2 for shortExtra, 48 for six doubles, 2 for shortValue,
		// 4 for flagValue, 2 for flagShort, 4 for countN and 16 for the four level ints. Each
		// separate 4 is a child-count int.
		int size = ResourceIo.unicodeStringSize(this.name) + 78 + 4 + this.primaryColor.getSize() + ResourceIo.unicodeStringSize(this.description) + 4 + this.secondaryColor.getSize();
		if (null != this.fillChildren)
		{
			for (ResourceEntry path : this.fillChildren)
			{
				// Null entries in either child array add nothing to the size.
				if (null != path)
				{
					size += path.getDataSize();
				}
			}
		}
		if (null != this.shapeChildren)
		{
			for (ResourceEntry path : this.shapeChildren)
			{
				if (null != path)
				{
					size += path.getDataSize();
				}
			}
		}
		return Padding.align4(size);
	}
	
	/** 
	 Gets header block signature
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
		// This is the position after the header, so padTo4 pads only the body to a 4-byte
		// boundary.
		long startPos = writer.getPosition();
		writer.writeBytes(BigEndianCodec.shortToBytes(this.shortExtra));
		// A missing matrix, or one without exactly six entries, is written as 48 zero bytes, so
		// the layout keeps the same size.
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
		writer.writeBytes(BigEndianCodec.shortToBytes(this.shortValue));
		writer.writeBytes(BigEndianCodec.intToBytes(this.flagValue));
		ResourceIo.writeLengthPrefixedUnicode(writer, this.name);
		this.primaryColor.write(writer);
		if (this.fillChildren != null)
		{
			writer.writeBytes(BigEndianCodec.intToBytes(this.fillChildren.length));
			for (ResourceEntry entry : this.fillChildren)
			{
				ResourceEntry p = entry;
				p.writeWithKey(writer);
			}
		}
		else
		{
			// With no fill children a zero count is still written, so the 4-byte count is always
			// present.
			writer.writeBytes(new byte[4]);
		}
		writer.writeBytes(BigEndianCodec.shortToBytes(this.flagShort));
		writer.writeBytes(BigEndianCodec.intToBytes(this.countN));
		ResourceIo.writeLengthPrefixedUnicode(writer, this.description);
		this.secondaryColor.write(writer);
		if (this.shapeChildren != null)
		{
			writer.writeBytes(BigEndianCodec.intToBytes(this.shapeChildren.length));
			for (ResourceEntry entry : this.shapeChildren)
			{
				ResourceEntry p = entry;
				p.writeWithKey(writer);
			}
		}
		else
		{
			writer.writeBytes(new byte[4]);
		}
		writer.writeBytes(BigEndianCodec.intToBytes(this.levelL));
		writer.writeBytes(BigEndianCodec.intToBytes(this.levelK));
		writer.writeBytes(BigEndianCodec.intToBytes(this.levelJ));
		writer.writeBytes(BigEndianCodec.intToBytes(this.levelI));
		Padding.padTo4(writer, startPos);
	}
	
	/** 
	 level I
	*/
	private int levelI;
	private int levelJ;
	private int levelK;
	private int levelL;
	/** 
	 sets level I
	 
	 @param value The new value
	*/
	public final void setLevelI(int value)
	{
		this.levelI = value;
	}
	
	private ClassIdentifier secondaryColor;
	public final void setSecondaryColor(ClassIdentifier value)
	{
		if (value == null)
		{
			throw new NullArgumentException("value");
		}
		this.secondaryColor = value;
	}
	
	/** 
	 Sets shape children
	*/
	private ResourceEntry[] shapeChildren;
	public final void setShapeChildren(ResourceEntry[] value)
	{
		this.shapeChildren = value;
	}
	
	/** 
	 Sets matrix values
	*/
	private double[] matrixValues;
	public final void setMatrixValues(double[] value)
	{
		this.matrixValues = value;
	}
	
	private ClassIdentifier primaryColor;
	public final void setPrimaryColor(ClassIdentifier value)
	{
		if (value == null)
		{
			throw new NullArgumentException("value");
		}
		this.primaryColor = value;
	}
	
	/** 
	 Sets fill children
	*/
	private ResourceEntry[] fillChildren;
	/** 
	 Sets fill children
	*/
	public final void setFillChildren(ResourceEntry[] value)
	{
	this.fillChildren = value;
	}
	
	/** 
	 Gets matrix values
	 
	 @return The value
	*/
	public final double[] getMatrixValues()
	{
		return this.matrixValues;
	}
	/** 
	 Gets fill children
	 
	 @return The value
	*/
	public final ResourceEntry[] getFillChildren()
	{
			return this.fillChildren;
	}
	
	private short shortExtra;
	public final void setShortValue(short value)
	{
		// setShortValue stores shortExtra, which is written first; shortValue itself is set
		// through setGroupShort.
		this.shortExtra = value;
	}
	
	/** 
	 Description
	 
	*/
	private String description;
	
	public final void setDescription(String value)
	{
		this.description = value;
	}
	
	/** 
	 flag value
	 
	*/
	private short flagShort;
	public final void setFlagShort(short value)
	{
		this.flagShort = value;
	}
	
	/** 
	 short value
	 
	*/
	private short shortValue;
	public final void setGroupShort(short value)
	{
		this.shortValue = value;
	}
	
	/** 
	 count N
	 
	*/
	private int countN;
	
	public final void setCountN(int value)
	{
		this.countN = value;
	}
	
	/** 
	 flag value
	 
	*/
	private int flagValue;
	
	public final void setFlagValue(int value)
	{
		this.flagValue = value;
	}
	
	/** 
	 name
	 
	*/
	private String name;
	public final void setName(String value)
	{
		this.name = value;
	}
	
}
