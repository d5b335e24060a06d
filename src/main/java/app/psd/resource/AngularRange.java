/*
 * Holds an angular range of four angles (start, second, third, end) plus three short values, read
 * from and written as seven big-endian shorts. Every angle setter reruns normalizeAngles, which
 * keeps the four angles ascending by adding 360 where one falls below its predecessor. writeTo
 * folds the angles back into 0 to 359 with % 360. containsAngle tests the outer span,
 * containsInnerAngle the inner span, and fractionOf measures a position against the nearer edge.
 */
package app.psd.resource;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.array.MathOps;

public class AngularRange
{
	
	/**
	 * Start angle, set through setStartAngle; every later angle is normalized relative to it.
	 */
	private short j_coefficient;
	
	private short secondAngle;
	
	private short thirdAngle;
	
	private short endAngle;
	
	private short scale = 0;
	private short offset = 0;
	private short i_extent = 0;
	
	
	public AngularRange()
	{
	}

	/**
	 * Reads the seven big-endian shorts of the range.
	 * @param headerData
	 */
	public AngularRange(byte[] headerData)
	{
		// Reads 14 bytes at offsets 0 to 13. Each setter normalizes against the fields set so far,
		// so the angles reach their final ascending form only after setEndAngle runs last.
		this.setStartAngle(BigEndianCodec.readShort(headerData, 0));
		this.setSecondAngle(BigEndianCodec.readShort(headerData, 2));
		this.setThirdAngle(BigEndianCodec.readShort(headerData, 4));
		this.setEndAngle(BigEndianCodec.readShort(headerData, 6));
		this.scale = BigEndianCodec.readShort(headerData, 8);
		this.offset = BigEndianCodec.readShort(headerData, 10);
		this.i_extent = BigEndianCodec.readShort(headerData, 12);
	}
	
	/**
	 * Adds 360 to each angle that is smaller than the one before it, so the
	 * four angles ascend.
	 */
	private void normalizeAngles()
	{
		// Example: 300, 330, 30, 60 becomes 300, 330, 390, 420. One pass is enough because each
		// check compares against the previous angle as already adjusted.
		if (this.secondAngle < this.j_coefficient)
		{
			this.secondAngle += 360;
		}
		if (this.thirdAngle < this.secondAngle)
		{
			this.thirdAngle += 360;
		}
		if (this.endAngle < this.thirdAngle)
		{
			this.endAngle += 360;
		}
	}
	
	
	public final short getScale()
	{
		return this.scale;
	}
	
	public final short getOffset()
	{
		return this.offset;
	}
	
	public final short getExtent()
	{
		return this.i_extent;
	}
	
	/**
	 * 
	 * @param value
	 */
	public final void setStartAngle(short value)
	{
		this.j_coefficient = value;
		this.normalizeAngles();
	}
	
	/**
	 * 
	 * @param value
	 */
	public final void setSecondAngle(short value)
	{
		this.secondAngle = value;
		this.normalizeAngles();
	}
	
	/**
	 * 
	 * @param value
	 */
	public final void setThirdAngle(short value)
	{
		this.thirdAngle = value;
		this.normalizeAngles();
	}
	
	/**
	 * 
	 * @param value
	 */
	public final void setEndAngle(short value)
	{
		this.endAngle = value;
		this.normalizeAngles();
	}


	public final void writeTo(SeekableStream writer)
	{
		 // The % 360 undoes normalization, so 390 and 420 are written as 30 and 60.
		 writer.writeBytes(BigEndianCodec.shortToBytes((short)(this.j_coefficient % 360)));
	  writer.writeBytes(BigEndianCodec.shortToBytes((short)(this.secondAngle % 360)));
	  writer.writeBytes(BigEndianCodec.shortToBytes((short)(this.thirdAngle % 360)));
	  writer.writeBytes(BigEndianCodec.shortToBytes((short)(this.endAngle % 360)));
		writer.writeBytes(BigEndianCodec.shortToBytes(this.scale));
		writer.writeBytes(BigEndianCodec.shortToBytes(this.offset));
		writer.writeBytes(BigEndianCodec.shortToBytes(this.i_extent));
	}


	public final boolean containsAngle(double angle)
	{
		// The second test catches angles past the 360 wrap: for the range 300 to 420, angle 10
		// fails the first test, but 370 passes the second.
		return (angle >= this.j_coefficient && angle <= this.endAngle) || (angle + 360 >= this.j_coefficient && angle + 360 <= this.endAngle);
	}


	public final boolean containsInnerAngle(double angle)
	{
		return (angle >= this.secondAngle && angle <= this.thirdAngle) || (angle + 360 >= this.secondAngle && angle + 360 <= this.thirdAngle);
	}

	public final double fractionOf(double d)
	{
	  // Picks the nearer edge. For 300, 330, 390, 420 and d = 310, the distance to the start is 10
	  // and to the end 110, so the rising edge is used: (310 - 300 + 360) % 360 / (330 - 300) = 10
	  // / 30, about 0.33.
	  if (MathOps.absDouble((d - this.j_coefficient) % 360) <= MathOps.absDouble((this.endAngle - d) % 360))
	  {
	    return ((d - this.j_coefficient + 360) % 360) / (this.secondAngle - this.j_coefficient);
	  }
	  
	  // Near the end the falling edge is used instead: d = 410 gives (420 - 410 + 360) % 360 /
	  // (420 - 390) = 10 / 30.
	  return ((this.endAngle - d + 360) % 360) / (this.endAngle - this.thirdAngle);
	}

}
