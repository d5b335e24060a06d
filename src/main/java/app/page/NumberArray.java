/*
 * Array of numbers that exposes the lower-left and upper-right corner coordinates, used by pages
 * for their media and crop boxes.
 */
package app.page;

import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.PdfObject;

public interface NumberArray extends ObjectTree
{
	@Override
	ParseContext getContext();
	double getLowerLeftX();
	double getLowerLeftY();
	double getUpperRightX();
	double getUpperRightY();
	@Override
	void insert(PdfObject value, int index);
}
