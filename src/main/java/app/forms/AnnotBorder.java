/*
 * Models an annotation's border: width, style code, bevel style and intensity, corner radii and
 * dash pattern. The public constructor binds to an annotation's dictionary and makes sure it has a
 * BS dictionary. The package constructor parses a node, reading BS first, falling back to the
 * Border array, then reading BE. getStyle and getWidth read BS from the bound dictionary each time
 * they are called. setWidth writes through BS to that dictionary and recursively to its Kids,
 * while toDictionary builds fresh Border and BS entries from the cached fields.
 */
package app.forms;

import app.collections3.ExtendedList;
import app.convert.MathUtils;
import app.page.PageOwner;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;
import app.value.ValueConverter;
import document.core.PdfUtil;
import java.util.Iterator;

public final class AnnotBorder
{
	/**
	 * Both constructors set this; getStyle, getWidth and setWidth read and write its BS entry.
	 */
	private PdfDictionary annotDict = null;
	private PdfObject borderDict;
	private PdfDictionary borderStyleDict;
	/**
	 * Defaults to 1, the same default getWidth and the W lookup use when no width is present.
	 */
	private int width = 1;
	private int style = 0;
	private int bevelStyle = 0;
	private int intensity = 0;
	private int hRadius;
	private int vRadius;
	/**
	 * Stays null when no usable dash array was parsed; toDictionary then writes neither a dash
	 * element nor a D entry.
	 */
	private IntPair dashPattern;

	public AnnotBorder(Annotation2 annotation2)
	{
		annotDict = annotation2.getDictionary();
		// When BS is missing, an empty one is created in the annotation's context and stored, so
		// later setBsEntry calls write into it.
		if (annotDict.hasName("BS"))
		{
			borderDict = annotDict.getItem("BS").asDictionary();
		}
		else
		{
			borderDict = new PdfDictionary2(ValueConverter.coerceTo(annotDict, Context2.class));
			annotDict.putEntry("BS", borderDict);
		}
		// This dictionary is not put into annotDict; it is only handed out through
		// getBorderStyleDict.
		borderStyleDict = new PdfDictionary2(ValueConverter.coerceTo(annotDict, Context2.class));
	}

	AnnotBorder(Node2 node)
	{
		PdfDictionary annot = annotDict = node.asDictionary();
		/*
		 * Border style dictionary takes precedence over the
		 * border array, so examine it first.
		 */
		if (annot.hasName("BS"))
		{
			PdfObject item = annot.getEntryByName("BS");
			width = PdfUtil.getInt(item.asDictionary(), "W", 1);

			/* style */
			if (item.asDictionary().hasName("S"))
			{
				style = BorderStyleCodes.
					fromName(PdfUtil.getName(item.asDictionary(), "S"));
			}
			ExtendedList dash = PdfUtil.getArrayValue(item.asDictionary(), "D");
			// The first dash value is clamped at 0, and the second falls back to the first when it
			// is missing or not positive. A pattern is kept only when the first value is positive:
			// [3] gives (3,3), [4 0] gives (4,4), and [0 2] gives none.
			if (dash != null && dash.size() > 0)
			{
				int dash1 = 0;
				if (dash.itemAt(0) instanceof PdfNumber)
				{
					dash1 = MathUtils.maxInt(0, ValueConverter.coerceTo(
							dash.itemAt(0), PdfNumber.class).getIntValue());
				}
				/* dash2 defaults to dash1 */
				int dash2 = 0;
				if (dash.size() > 1 && dash.itemAt(1) instanceof PdfNumber)
					dash2 = MathUtils.maxInt(0, ValueConverter.coerceTo(
							dash.itemAt(1), PdfNumber.class).getIntValue());
				if (dash1 > 0)
				{
					dashPattern = new IntPair(dash1, dash2 <= 0 ? dash1 : dash2);
				}
			}
			borderDict = item;
		}
		else
		{
			// Border array layout is [hRadius vRadius width dash?]. Each value is clamped at 0,
			// and non-numbers keep the defaults, so an array of fewer than three entries leaves
			// the radii at 0 and the width at 1.
			PdfObject item = annot.getEntryByName("Border");
			if (ValueConverter.coerceTo(item, ObjectTree.class) != null)
			{
				ObjectTree arr = item.toArray();
				if (arr.getCount() >= 3)
				{
					if (arr.getObjectAt(0) instanceof NumberObject)
						hRadius = MathUtils.maxInt(0, arr.getObjectAt(0).asNumber().getIntValue());
					if (arr.getObjectAt(1) instanceof NumberObject)
						vRadius = MathUtils.maxInt(0, arr.getObjectAt(1).asNumber().getIntValue());
					if (arr.getObjectAt(2) instanceof NumberObject)
						width = MathUtils.maxInt(0, arr.getObjectAt(2).asNumber().getIntValue());
				}
				if (arr.toArray().getCount() >= 4)
				{
					// Here a pattern is stored even when the first value is 0: an empty dash array
					// yields (0,0), and [3 1] yields (3,1).
					ObjectTree dash = ValueConverter.coerceTo(arr.toArray().getObjectAt(3), ObjectTree.class);
					if (dash != null)
					{
						int dash1 = dash.getCount() > 0 && dash.getObjectAt(0) instanceof NumberObject ?
								MathUtils.maxInt(0, dash.getObjectAt(0).asNumber().getIntValue()) : 0;
						int dash2 = dash.getCount() > 1 && dash.getObjectAt(1) instanceof NumberObject ?
								MathUtils.maxInt(0, dash.getObjectAt(1).asNumber().getIntValue()) : 0;
						dashPattern = new IntPair(dash1, dash2 <= 0 ? dash1 : dash2);
					}
				}
				// borderDict is set only when Border is an array; otherwise it stays null and
				// getBorderDict returns null.
				borderDict = item;
			}
		}
		if (annot.hasName("BE"))
		{
			PdfDictionary be = annot.getEntryByName("BE").asDictionary();
			bevelStyle = BorderStyles.isBeveledOrInset(PdfUtil.getName(be, "S"));
			intensity = PdfUtil.getInt(be, "I", 0);
		}
	}

	/**
	 * Returns null when BS or the requested key is missing; callers substitute their own defaults.
	 */
	private static PdfObject getBsEntry(PdfDictionary dict, String name)
	{
		if (dict.hasName("BS"))
		{
			PdfDictionary bs = dict.getItem("BS").asDictionary();
			if (bs.hasName(name))
				return bs.getItem(name);
		}
		return null;
	}

	/**
	 * Creates BS when absent, then recurses into every Kids element, so each descendant's BS
	 * receives the same value object.
	 */
	private static void setBsEntry(PdfDictionary dict, String name, PdfObject value)
	{
		PdfDictionary bs;
		if (dict.hasName("BS"))
		{
			bs = dict.getItem("BS").asDictionary();
		}
		else
		{
			bs = new PdfDictionary2(ValueConverter.coerceTo(dict, Context2.class));
			dict.putEntry("BS", bs);
		}
		bs.putEntry(name, value);
		if (dict.hasName("Kids"))
		{
			Iterator iterator = dict.getItem("Kids").toArray().iterator();
			while(iterator.hasNext())
			{
				setBsEntry(((PdfObject) iterator.next()).asDictionary(), name, value);
			}
		}
	}

	public final IntPair getDashPattern()
	{
		return dashPattern;
	}

	public final int getStyle()
	{
		PdfObject obj = getBsEntry(annotDict, "S");
		// A missing or non-name S entry is mapped through the name "S".
		return BorderStyleCodes.fromName((obj == null || obj.asNamed() == null) ?
				"S" : obj.asNamed().toString());
	}

	public final int getWidth()
	{
		PdfObject obj = getBsEntry(annotDict, "W");
		// The real value is truncated toward zero, so W 2.9 reads as 2.
		return (obj == null || obj.asNumber() == null) ?
				1 : (int)obj.asNumber().getRealValue();
	}

	/**
	 * Writes both border forms from the cached fields so they agree. For example, width 2 with
	 * dash (3,1) gives Border [0 0 2 dash] and BS with W 2 and D set to the same
	 * IntPair.toPdfArray output.
	 */
	final PdfDictionary toDictionary(PageOwner annotations)
	{
		PdfDictionary dict = new PdfDictionary2(annotations);
		ObjectTree border = new PdfArray(annotations);
		border.addObjects(new PdfNumber(hRadius), new PdfNumber(vRadius), new PdfNumber(width));
		if (dashPattern != null)
			border.addObject(dashPattern.toPdfArray(annotations));
		dict.putEntry("Border", border);
		PdfDictionary bs = new PdfDictionary2(annotations);
		bs.putEntry("W", new PdfNumber(width));
		bs.putEntry("S", new PdfName(BorderStyleCodes.toName(style)));
		if (dashPattern != null)
			bs.putEntry("D", dashPattern.toPdfArray(annotations));
		dict.putEntry("BS", bs);
		return dict;
	}

	final PdfDictionary getBorderDict()
	{
		return borderDict == null ? null : borderDict.asDictionary();
	}

	final PdfDictionary getBorderStyleDict()
	{
		return borderStyleDict;
	}

	/**
	 * Updates both the cached field used by toDictionary and the BS entries in the dictionary
	 * tree.
	 */
	public final void setWidth(int width)
	{
		this.width = width;
		setBsEntry(annotDict, "W", new PdfNumber(width));
	}
}
