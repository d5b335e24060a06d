package app.color.colorspace;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.PdfObject;

/**
 * Common view of a color space: its PDF object, component count, numeric kind and name.
 */
public interface ColorSpace2 {
	PdfObject getObject();
	int getComponentCount();
	// numeric code identifying the kind of color space
	int getKind();

	Named getColorName();
}
