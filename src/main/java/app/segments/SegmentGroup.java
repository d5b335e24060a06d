/*
 * Value holder for an offset, a length, a stride and an array of Segment values; copy and
 * cloneValue build a new group through copyInto.
 */
package app.segments;

/**
 * Equality compares segments element by element with arrayEquals, but hashCode does not look at
 * them.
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
		// assertionsDisabled stays true, so null reaches refEq and returns false instead of
		// raising an AssertionError.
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
		// The ^ operator binds tighter than |, so this is (offset ^ length) | stride: offset 6,
		// length 3 and stride 8 give 5 | 8 = 13.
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
		// The array and each holder element are copied, so the copy does not share them with the source.
		if (segments == null) {
			value.segments = null;
			return;
		}
		// clone() gives a new array holding the same references, and each element is then replaced
		// by its own cloneValue; null elements fail the instanceof test and stay null.
		final app.segments.Segment[] copied = segments.clone();
		for (int i = 0; i < copied.length; i++) {
			if (copied[i] instanceof a.a.a.x5.b.a.convert.BaseHolder)
				copied[i] = (app.segments.Segment)((a.a.a.x5.b.a.convert.BaseHolder<?>)copied[i]).cloneValue();
		}
		value.segments = copied;
	}
}
