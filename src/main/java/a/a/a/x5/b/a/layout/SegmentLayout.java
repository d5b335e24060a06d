/*
 * Mutable holder of layout counters for one span, together with a list of layout styles. The
 * constructor sets origin, length and limit once. reset zeroes every other counter and swaps in a
 * new empty style list, leaving those three untouched.
 */
package a.a.a.x5.b.a.layout;

import a.a.a.x5.collections.GrowableList;

public class SegmentLayout
{
	private int size;
	
	public int getSize()
	{
		return size;
	}
	
	public void setSize(int value)
	{
		size = value;
	}
	
	private int count;
	
	public int getCount()
	{
		return count;
	}
	
	public void setCount(int value)
	{
		count = value;
	}
	
	private int total;
	
	public int getTotal()
	{
		return total;
	}
	
	public void setTotal(int value)
	{
		total = value;
	}
	
	private GrowableList<LayoutStyle> blocks;
	
	public GrowableList<LayoutStyle> getBlocks()
	{
		return blocks;
	}
	
	private int value;
	
	public int getValue()
	{
		return value;
	}
	
	public void setValue(int value)
	{
		this.value = value;
	}
	
	private int offset;
	
	public int getOffset()
	{
		return offset;
	}
	
	public void setOffset(int value)
	{
		offset = value;
	}
	
	private int extent;
	
	public int getExtent()
	{
		return extent;
	}
	
	public void setExtent(int value)
	{
		extent = value;
	}
	
	private int span;
	
	public int getSpan()
	{
		return span;
	}
	
	public void setSpan(int value)
	{
		span = value;
	}
	
	private int end;
	
	public int getEnd()
	{
		return end;
	}
	
	public void setEnd(int value)
	{
		end = value;
	}
	
	private int origin;
	private int length;
	
	public int getLength()
	{
		return length;
	}
	
	private int limit;
	
	public final int getRemaining()
	{
		// Space left after end; e.g. limit 500 and end 120 give 380.
		return limit - end;
	}
	
	public SegmentLayout(int origin, int length, int remaining)
	{
		this.origin = origin;
		this.length = length;
		
		blocks = new GrowableList<LayoutStyle>();
		
		// The remaining argument is stored as limit, which getRemaining later reduces by end.
		limit = remaining;
	}
	
	final void reset()
	{
		value = 0;
		count = 0;
		size = 0;
		span = 0;
		end = 0;
		total = 0;
		offset = 0;
		extent = 0;
		// A new list is assigned, so a list fetched earlier through getBlocks is no longer the one
		// in use.
		blocks = new GrowableList<LayoutStyle>();
	}
}
