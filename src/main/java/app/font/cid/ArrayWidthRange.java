/*
 * Holds one W-array run of the form start [w1 w2 ...], where consecutive codes each have their own
 * width. The run grows by one code at either end and writes itself back as a start number followed
 * by a number array.
 */
package app.font.cid;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfObject;
import app.collections3.GrowableArrayList;
import app.convert.ArrayView;
import app.pdf.objects2.PdfObjectFactory;
import app.value.ValueConverter;

final class ArrayWidthRange extends WidthRange2 {
	private GrowableArrayList widths = new GrowableArrayList();
	private Context2 font;

	/**
	 * The run covers cc to cc plus the array length minus one, so an empty array gives end = cc -
	 * 1 and covers matches nothing.
	 */
	public ArrayWidthRange(int cc, ObjectTree widths) {
		super(cc, cc + widths.getCount() - 1);
		for (int i = 0; i < widths.getCount(); i++)
			this.widths.appendItem(widths.getObjectAt(i).asNumber().getRealValue());
		font = widths;
	}

	@Override
	public final boolean canSet(int cc, double width) {
		if (getStart() - 1 == cc || getEnd() + 1 == cc)
			return true;
		if (covers(cc))
			return true;
		return false;
	}

	@Override
	public final PdfObject[] toObjects() {
		return new PdfObject[] { PdfObjectFactory.createIntNumber(start),
				PdfObjectFactory.createNumberArray(font, (double[]) ArrayView.getArray(widths.toNativeArray(ValueConverter.getTypeInfo(double.class)))) };
	}

	@Override
	public final double getWidth(int tempQ) {
		if (covers(tempQ)) {
			// The list index is the code minus start; e.g. start 10 and code 12 read item 2.
			return (Double) widths.itemAt(tempQ - getStart());
		} else
			return 0.0;
	}

	@Override
	protected final void extend(int cc, double width) {
		if (getStart() - 1 == cc) {
			start = cc;
			widths.insertAt(0, width);
		}
		if (getEnd() + 1 == cc) {
			end = cc;
			widths.appendItem(width);
		}
	}
}
