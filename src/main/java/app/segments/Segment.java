/*
 * Value holder for four long bounds, compared field by field in equals; cloneValue returns a new
 * Segment filled by copyInto. hashCode ORs all four and truncates to int, so equal segments hash
 * alike: low 1, high 2, min 0 and max 4 give 7.
 */
package app.segments;

public class Segment extends a.a.a.x5.b.a.convert.BaseHolder<app.segments.Segment>  
{
	public long low;
	public long high;
	public long min;
	public long max;
	
	private static boolean assertionsDisabled = true;

	@Override
	public boolean equals(Object obj) {
		// assertionsDisabled is true and never changed here, so a null argument skips the
		// assertion and gets false from the refEq check.
		if (!assertionsDisabled && obj == null)
			throw new AssertionError(); 
		else 
		if(a.a.a.x5.b.a.array.ArrayUtil.refEq(null, obj))
			return false;
		else
		if(a.a.a.x5.b.a.array.ArrayUtil.refEq(this, obj))
			return true;
		if(!(obj instanceof app.segments.Segment))
		{
			return false;
		} else
		{
			app.segments.Segment value = (app.segments.Segment)obj;
			return value.low == low && value.high == high && value.min == min && value.max == max;
		}
	}

	@Override
	public int hashCode() {
		return (int)(low | high | max | min);
	}
	
	@Override
	public Object cloneValue() {
		return copy();
	}
	
	@Override
	public void assign(Object source) {
		copyInto((app.segments.Segment)source);
	}
	
	public Segment copy() {
		final app.segments.Segment newReturn = new app.segments.Segment();
		copyInto(newReturn);
		return newReturn;
	}

	public void copyInto(app.segments.Segment value) {
		value.low = low;
		value.high = high;
		value.min = min;
		value.max = max;
	}
}
