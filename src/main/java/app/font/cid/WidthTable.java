/*
 * Turns a flat PDF array into a list of code ranges and looks up a vector for a code. Each entry
 * starts with a first code followed either by an array, read three numbers per code by WidthRange,
 * or by a last code and three numbers that TransformRange gives the whole range. Lookups scan the
 * ranges in the order they were parsed.
 */
package app.font.cid;

import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfBaseObject;
import a.a.a.v5.pdfobject.PdfObject;
import app.collections3.GrowableArrayList;

final class WidthTable
{
	private GrowableArrayList ranges = new GrowableArrayList();
	
	public WidthTable(ObjectTree values)
	{
		// The delegated constructor does nothing.
		this((PdfBaseObject) values);
		int i = 0;
		while (i < values.getCount())
		{
			int j = i;
			i++;
			NumberObject first = values.getObjectAt(j).asNumber();
			j = i;
			i++;
			PdfObject second = values.getObjectAt(j);
			if (second.isArray())
			{
				ranges.appendItem(new WidthRange(first.getIntValue(),second.toArray()));
			}
			else if (second.isNumber())
			{
				// The form first, last, x, y, z takes five elements; for example 1 5 -1000 0 880
				// covers codes 1 to 5.
				NumberObject end = second.asNumber();
				NumberObject x = values.getObjectAt(i++).asNumber();
				NumberObject y = values.getObjectAt(i++).asNumber();
				NumberObject z = values.getObjectAt(i++).asNumber();
				ranges.appendItem(new TransformRange(first.getIntValue(),end.getIntValue(),new Vector3(x.getRealValue(),y.getRealValue(),z.getRealValue())));
			}
		}
	}
	
	public WidthTable(PdfBaseObject values)
	{
	}
	
	public final boolean contains(int code)
	{
		for (int i = 0; i < ranges.size(); i++)
		{
			if (((GlyphLookup)ranges.itemAt(i)).hasGlyph(code))
			{
				return true;
			}
		}
		return false;
	}
	
	public final Vector3 vectorAt(int code)
	{
		for (int i = 0; i < ranges.size(); i++)
		{
			GlyphLookup entry = (GlyphLookup)ranges.itemAt(i);
			// A copy, so callers cannot alter the stored vectors.
			Vector3 data = entry.getGlyphEntry(code).copy();
			// A matching range whose x is 0 is passed over, letting a later range answer for the
			// same code.
			if (entry.hasGlyph(code) && data.x != 0)
			{
				return data;
			} 
		}
		
		return WidthTable.DEFAULT_VECTOR;
	}
	
	/**
	 * Returned when no range holds the code with a nonzero x; the same instance every time, not a
	 * copy.
	 */
	private static Vector3 DEFAULT_VECTOR = new Vector3(-1000, 500, 880);
}
