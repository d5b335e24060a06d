package app.forms;

import document.core.PdfUtil;
import a.a.a.v5.pdfobject.Node2;

/**
 * Base class for annotations with an opacity (CA) entry.
 */
public abstract class MarkupAnnotation extends Annotation2
{

	MarkupAnnotation(Node2 dict, DocumentContext context)
	{
		super(dict, context);
	}

	/**
	 * Returns CA, defaulting to 1.0, fully opaque, when the entry is absent.
	 */
	public double getOpacity()
	{
		return PdfUtil.getDouble(getDictionary(), "CA", 1.0);
	}
}
