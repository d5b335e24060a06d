/*
 * Builds a check-box form field and its appearance streams. On-state names come from the last
 * dot-separated part of appearance entry names, gathered once and cached, and "Yes" is preferred.
 * writeDictionaryEntries and onPopulate each store four streams, keyed "D.Off", "D.<on>", "N.Off"
 * and "N.<on>". createAppearanceStream builds each of these streams by running getOperations. That
 * method draws a mark only when the AppearanceState flag is true, which is the case for the
 * on-state streams, so Off streams hold only the base operations inside a save/restore pair.
 */
package app.forms;

import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;
import app.color.Color2;
import app.convert.MathUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.c.a.bitmap.ArgbColor;
import app.pdf.graph.SignatureUtil;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.x5.b.a.array.TextUtil;
import app.value.ValueConverter;
import document.core.PdfUtil;
import java.util.ArrayList;

public final class CheckBoxField extends FormField2
{
	/**
	 * Resource key under which createAppearanceStream registers ZapfDingbats, and which
	 * getOperations selects for glyph captions.
	 */
	private static String fontKey = "ZaDb";

	/**
	 * Reads mkKey from the field's own MK dictionary, not a widget's; returns null when MK is
	 * absent or does not coerce to a dictionary.
	 */
	private String getMkCaption(String mkKey)
	{
		if (getDictionary().hasName("MK"))
		{
			PdfDictionary mk = ValueConverter.coerceTo(getDictionary().getItem("MK"), PdfDictionary.class);
			if (mk != null)
			{
				return PdfUtil.getStringValue(mk, mkKey);
			}
		}

		return null;
	}

	/**
	 * Keeps the text after the last dot, so "N.Yes" gives "Yes"; a name without a dot is returned
	 * whole.
	 */
	private static String lastNamePart(String fullName)
	{
		if (TextUtil.contains(fullName, "."))
		{
			String[] parts = SignatureUtil.splitString(fullName, '.');
			return parts[parts.length - 1];
		}
		return fullName;
	}

	/**
	 * When the widget has its own CA entry, the text still comes from the field's MK; otherwise
	 * the widget's MK CA is used, and failing both the field-level default caption.
	 */
	private String getCaptionText(Annotation2 widget)
	{
		if (widget.getDictionary().hasName("CA"))
		{
			return getMkCaption("CA");
		}
		else if (widget.getDictionary().hasName("MK"))
		{
			PdfDictionary mk = widget.getDictionary().getItem("MK").asDictionary();
			if (mk.hasName("CA"))
			{
				return PdfUtil.getStringValue(mk, "CA");
			}
		}

		return getDefaultCaption();
	}

	private ArrayList exportValues = null;

	/**
	 * Collects the distinct last name parts of the appearance entries of this field or, if it has none, of its widgets.
	 */
	private ArrayList getExportValues()
	{
		// Computed on the first call and cached; later changes to appearances are not picked up.
		if (exportValues == null)
		{
			// The table is used only for its keys, so a name seen under both D and N, such as
			// "Yes", is listed once.
			DoubleHashTable tmpTable = new DoubleHashTable();
			exportValues = new ArrayList();
			if (getAppearance() != null)
			{
				for (Object item : getAppearance().getFieldNames())
				{
					tmpTable.addOrReplace(lastNamePart((String)item), 1);
				}
			}
			else
			{
				// Widget appearances are consulted only when the field itself has none.
				if (size() > 0)
				{
					for (Annotation2 annot : (Iterable<Annotation2>) this)
					{
						if (annot.getAppearance() != null)
						{
							for (Object item : annot.getAppearance().getFieldNames())
							{
								tmpTable.addOrReplace(lastNamePart((String)item), 1);
							}
						}
					}
				}
			}

			for (String name : (ElementCollection<String>)tmpTable.keyCollection())
			{
				exportValues.add(name);
			}
		}
		return exportValues;
	}

	@Override
	public final String getTextValue()
	{
		return super.getTextValue();
	}

	@Override
	public final String getFieldValue()
	{
		// The last widget whose state is not "Off" wins; a widget with a null state also replaces
		// the result, and if every widget is Off the inherited value stands.
		String result = super.getFieldValue();
		if (size() > 0)
		{
			for (Annotation2 annot : (Iterable<Annotation2>) this)
			{
				if (!"Off".equals(annot.getAppearanceState()))
				{
					result = annot.getAppearanceState();
				}
			}
		}
		return result;
	}

	public final String getOnStateName()
	{
		String result = null;
		// "Yes" takes priority; otherwise the last name that is neither "Off" nor "No" is used, so
		// ["Off", "Choice1"] gives "Choice1", and an empty list falls back to "Yes".
		for (String nm : (ArrayList<String>) getExportValues())
		{
			if ("Yes".equals(nm))
			{
				result = nm;
			}
		}
		if (null == result)
		{
			for (String nm : (ArrayList<String>) getExportValues())
			{
				if (!("Off".equals(nm)) && !("No".equals(nm)))
				{
					result = nm;
				}
			}
		}
		if (null == result)
		{
			result = "Yes";
		}
		return result;
	}

	CheckBoxField(Node2 node, DocumentContext ctx)
	{
		super(node, ctx);
	}

	@Override
	final void writeDictionaryEntries(PageContentWriter cw)
	{
		super.writeDictionaryEntries(cw);

		getDictionary().putEntry("FT", new PdfName("Btn"));

		getDictionary().putEntry("F", new PdfNumber(4.0));

		// Border style S with width 1.
		PdfDictionary2 bs = new PdfDictionary2(cw.page);
		bs.putEntry("S", new PdfName("S"));
		bs.putEntry("W", new PdfNumber(1.0));
		getDictionary().putEntry("BS", bs);

		PdfDictionary2 mk = new PdfDictionary2(cw.page);
		// The background array receives a single component, 1.0.
		PdfArray bg = new PdfArray(ValueConverter.coerceTo(cw.page, Context2.class));
		mk.putEntry("BG", bg);

		new PdfArray(ValueConverter.coerceTo(cw.page, Context2.class)).addObject(new PdfNumber(0.0));
		bg.addObject(new PdfNumber(1.0));
		getDictionary().putEntry("MK", mk);

		PdfDictionary2 appearance = new PdfDictionary2((Context2) getAnnotDict());
		getDictionary().putEntry("AP", appearance);
		// The field starts unchecked: value and appearance state are both Off, matching the "Off"
		// streams stored below.
		getDictionary().putEntry("V", new PdfName("Off"));
		getDictionary().putEntry("AS", new PdfName("Off"));

		getAppearances().setField("D.Off", createAppearanceStream(false, this));
		// The on-state key is built from getOnStateName, so it matches the name the field reports
		// as its on state.
		getAppearances().setField(StringUtil.format("{0}.{1}", "D", getOnStateName()), createAppearanceStream(true, this));
		getAppearances().setField("N.Off", createAppearanceStream(false, this));
		getAppearances().setField(StringUtil.format("{0}.{1}", "N", getOnStateName()), createAppearanceStream(true, this));
	}

	public final String getDefaultCaption()
	{
		return getMkCaption("CA");
	}

	/**
	 * Only the first character matters; null, empty or unlisted captions give 1, and only '8'
	 * gives 2, which selects the cross drawing in getOperations.
	 */
	private static int getAlignmentCode(String capChar)
	{
		if (null != capChar && capChar.length() > 0)
		{
			char cap = capChar.charAt(0);
			if (cap == '8')
			{
				return 2;
			}
			if (cap == 'H')
			{
				return 5;
			}
			if (cap == 'l')
			{
				return 0;
			}
			if (cap == 'n')
			{
				return 4;
			}
			if (cap == 'u')
			{
				return 3;
			}
		}
		return 1;
	}

	@Override
	protected final java.util.List getOperations(AppearanceState as, Annotation2 widget)
	{
		Rectangle3 rect = widget.getPageRect();
		double borderWidth = this.getBorder() != null ? this.getBorder().getWidth() : 0.0;
		// Box size is the shorter side minus both borders; for a 30 wide, 20 high widget with
		// border 1, sz is 18, xDiameter 12, and the text origin is (9, 4).
		double sz = MathUtils.minDouble(rect.getHeight(), rect.getWidth()) - 2 * borderWidth;
		double dx = rect.getWidth();
		double xDiameter = sz / 1.5;
		double ovalXLoc = (dx - xDiameter) / 2.0;
		double dy = rect.getHeight();
		double ovalYLoc = (dy - xDiameter) / 2.0;

		java.util.List result = super.getOperations(as, widget);

		result.add(new Annotation3.SaveState());

		// Ink is black unless a default appearance supplies a font style color.
		Color2 ink = Color2.BLACK;
		if (this.getDefaultAppearance() != null)
		{
			ink = this.getDefaultAppearance().getFontStyle();
		}
		if (this.getContext().getBackgroundColor() instanceof ArgbColor)
		{
			this.getContext().getBackgroundColor();
		}

		if (as.hidden)
		{
			// Code 2 draws a cross, every other caption is drawn as a ZapfDingbats glyph
			int alignCode = getAlignmentCode(getCaptionText(widget));
			if (alignCode == 2)
			{
				// Both diagonals are inset 2 units from every corner of the widget rectangle.
				double pad = 2.0;
				result.add(new Annotation3.SetStrokeColor(ink));

				result.add(new Annotation3.MoveTo(pad, pad));
				result.add(new Annotation3.LineTo(widget.getPageRect().getWidth() - pad, widget.getPageRect().getHeight() - pad));
				result.add(new Annotation3.Stroke());

				result.add(new Annotation3.MoveTo(widget.getPageRect().getWidth() - pad, pad));
				result.add(new Annotation3.LineTo(pad, widget.getPageRect().getHeight() - pad));
				result.add(new Annotation3.Stroke());
			}
			else
			{
				result.add(new Annotation3.SetFillColor(ink));
				result.add(new Annotation3.BeginText());
				result.add(new Annotation3.MoveText(ovalXLoc, ovalYLoc));
				result.add(new Annotation3.SetFont(fontKey, sz));
				String capStr = getCaptionText(widget);
				// An empty or missing caption falls back to "4", and only its first character is
				// shown at font size sz.
				if (capStr == null || "".equals(capStr))
				{
					capStr = "4";
				}
				result.add(new Annotation3.ShowText(SignatureUtil.substringAt(capStr, 0, 1)));
				result.add(new Annotation3.EndText());
			}
		}

		result.add(new Annotation3.RestoreState());
		return result;
	}

	private FormXObject createAppearanceStream(boolean hidden, Annotation2 widget)
	{
		FormXObject xobj = FormXObject.create(getAnnotDict());

		// The bounding box is placed at the origin with the widget's size, which is the space the
		// drawing coordinates in getOperations use.
		xobj.setBbox(new Rectangle3(0.0, 0.0, widget.getPageRect().getWidth(), widget.getPageRect().getHeight()));
		xobj.setMatrix(AffineTransform2.rotation(AffineTransform2.rotationAngle(this.getContext().getRotation())));
		// Registers the font under fontKey so the SetFont operation in getOperations resolves.
		xobj.getResources().getFont().createFont(fontKey, "ZapfDingbats");

		// The render depth is raised while the operations are built and lowered in finally, so it
		// is restored even when getOperations throws.
		ContentStream.incrementRenderDepth();
		try
		{
			AppearanceState tmpState = new AppearanceState(hidden);
			OperatorList form = xobj.getFormHelper();
			form.setOperations(getOperations(tmpState, widget));
		}
		finally
		{
			ContentStream.decrementRenderDepth();
		}

		return xobj;
	}

	@Override
	final void onPopulate(Annotation2 widget)
	{
		FormXObject xobj;
		String onS = getOnStateName();

		// Only a separate widget reads its on-state name from its own AP dictionary; the field
		// acting as its own widget keeps getOnStateName.
		if (widget != this)
		{
			String onState = onS;
			PdfDictionary d = null;
			PdfDictionary appearancee = widget.getDictionary().getItem("AP").asDictionary();
			PdfObject ni;
			// D is preferred over N; the last entry of the chosen dictionary that is not "Off"
			// becomes the on state.
			if (appearancee.hasName("D"))
			{
				ni = appearancee.getItem("D");
				d = ni.asDictionary();
			}
			else
			{
				if (appearancee.hasName("N"))
				{
					ni = appearancee.getItem("N");
					d = ni.asDictionary();
				}
			}
			if (d != null)
			{
				for (String val : (ElementCollection<String>) d.getValues())
				{
					if (!"Off".equals(val))
					{
						onState = val;
					}
				}
			}
			onS = onState;
		}

		// Each of the four keys gets a freshly built stream; none is shared between keys.
		xobj = createAppearanceStream(false, widget);

		widget.getAppearances().setField("D.Off", xobj);
		xobj = createAppearanceStream(true, widget);

		widget.getAppearances().setField(StringUtil.format("{0}.{1}", "D", onS), xobj);
		xobj = createAppearanceStream(false, widget);

		widget.getAppearances().setField("N.Off", xobj);
		xobj = createAppearanceStream(true, widget);

		widget.getAppearances().setField(StringUtil.format("{0}.{1}", "N", onS), xobj);
	}
}
