/*
 * A range whose codes each get their own vector, read three numbers at a time from a PDF array and
 * stored in order.
 */
package app.font.cid;

import a.a.a.v5.pdfobject.ObjectTree;
import app.collections3.GrowableArrayList;

final class WidthRange extends RangeEntry
{
	private GrowableArrayList vectors = new GrowableArrayList();
	
	public WidthRange(int start, ObjectTree array)
	{
		// Covers one code per three array elements: start 10 with 9 entries gives codes 10 to 12.
		super(start, start + array.getCount() / 3 - 1);
		// Elements left over past a multiple of three are ignored.
		for (int i = 0; i + 2 < array.getCount(); i += 3)
		{
			vectors.appendItem(new Vector3(
					array.getObjectAt(i).asNumber().getRealValue(), 
					array.getObjectAt(i + 1).asNumber().getRealValue(), 
					array.getObjectAt(i + 2).asNumber().getRealValue()).copy());
		}
	}

	@Override
	public final Vector3 getGlyphEntry(int code)
	{
		// The index is the code's offset from start: with start 10, code 12 takes the third
		// vector.
		return hasGlyph(code) ? (Vector3) vectors.itemAt(code - this.getStart()) : Vector3.ORIGIN;
	}
}
