/*
 * A mutable run of codes from start to end, where the code at start maps to text; encodeBfRanges
 * builds these and stores copies.
 */
package font.cmap2;

import app.convert.ObjectHelper;
import app.value.TypedValue;

class CodeRange extends TypedValue < CodeRange >
{
	public int start, end;
	public String text;

	public CodeRange()
	{

	}

	public CodeRange(int start, int end, String text)
	{
		this.start = start;
		this.end = end;
		this.text = text;
	}

	/**
	 * copy and both clone methods go through this, so a copy shares the text reference but has its
	 * own start and end.
	 */
	private void copyTo(CodeRange target)
	{
		target.start = start;
		target.end = end;
		target.text = text;
	}
		
	@Override
	public Object clone()
	{
		return copy ();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectHelper.isSameRef (null, obj))
			return false;

		if (ObjectHelper.isSameRef (this, obj))
			return true;
		
		if (!(obj instanceof CodeRange))
			return false;

		final CodeRange objNN = (CodeRange)obj;
		// Ranges are equal when both bounds and the text match, with null texts treated as equal.
		return objNN.start == start && objNN.end == end && ObjectHelper.equalsNullSafe (objNN.text, text);
	}

	@Override
	public Object cloneValue()
	{
		return copy ();
	}

	public final CodeRange copy()
	{
		CodeRange newItem = new CodeRange();
		copyTo(newItem);
		return newItem;
	}
}
