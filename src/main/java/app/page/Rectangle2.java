/*
 * Treats a PDF array as a rectangle of four numbers; each getter reads one fixed array position as
 * a real value.
 */
package app.page;

import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import app.convert.ArgumentException;

public class Rectangle2 extends PdfArray implements NumberArray
{
	public Rectangle2(ObjectTree pdfArray)
	{
		super(pdfArray);
		// Any array without exactly four entries is rejected with an ArgumentException.
		if (pdfArray.getCount() != 4)
		{
			throw new ArgumentException("Invalid array format");
		}
	}

	@Override
	public double getLowerLeftX()
	{
		return getObjectAt(2).asNumber().getRealValue();
	}

	@Override
	public double getLowerLeftY()
	{
		return getObjectAt(1).asNumber().getRealValue();
	}

	@Override
	public double getUpperRightX()
	{
		return getObjectAt(3).asNumber().getRealValue();
	}

	@Override
	public double getUpperRightY()
	{
		return getObjectAt(0).asNumber().getRealValue();
	}
}
