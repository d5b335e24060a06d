package app.segments;

/**
 * Equality compares segments element by element with arrayEquals, but hashCode and copies look
 * only at the array reference or not at all.
 */
public class SegmentGroup extends a.a.a.x5.b.a.convert.BaseHolder<app.segments.SegmentGroup>  
{
	public long offset;
	public long length;
	public long stride;
	public app.segments.Segment[] segments;
	
	private static boolean assertionsDisabled = true;  
	@Override
	public boolean equals(Object obj) {
		if (!assertionsDisabled && obj == null)
			throw new AssertionError(); 
		else
		if(a.a.a.x5.b.a.array.ArrayUtil.refEq(null, obj))
			return false;
		else
		if(a.a.a.x5.b.a.array.ArrayUtil.refEq(this, obj))
			return true;
		if(!(obj instanceof app.segments.SegmentGroup))
		{
			return false;
		} else
		{
			app.segments.SegmentGroup value = (app.segments.SegmentGroup)obj;
			return value.offset == offset && value.length == length && value.stride == stride && a.a.a.x5.b.a.array.ArrayUtil.arrayEquals(value.segments, segments);
		}
	}

	@Override
	public int hashCode() {
		// Only the three longs are hashed, and ^ binds before |: offset 6, length 3, stride 8
		// gives (6^3)|8 = 13.
		return (int)(offset ^ length | stride);
	}
	
	@Override
	public Object cloneValue() {
		return copy();
	}

	@Override
	public void assign(Object source) {
		copyInto((app.segments.SegmentGroup)source);
	}
	
	public app.segments.SegmentGroup copy() {
		final app.segments.SegmentGroup newReturn = new app.segments.SegmentGroup();
		copyInto(newReturn);
		return newReturn;
	}

	public void copyInto(app.segments.SegmentGroup value) {
		value.offset = offset;
		value.length = length;
		value.stride = stride;
		// Only the array reference is copied, so the copy and the source share one segments array
		// and its elements.
		value.segments = segments;
	}
}
