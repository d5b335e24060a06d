/*
 * Holds a W-array run of the form start end width, where every code in the range shares one width.
 */
package app.font.cid;

import a.a.a.v5.pdfobject.PdfObject;
import app.pdf.objects2.PdfObjectFactory;

final class ConstantWidthRange extends WidthRange2 {
	private double constantWidth;

	public ConstantWidthRange(int start, int end, double constantWidth) {
		super(start, end);
		this.constantWidth = constantWidth;
	}

	@Override
	public final boolean canSet(int cc, double width) {
		// A code joins only at an equal width and when it is inside or directly adjacent; e.g.
		// range 5..9 at width 500 accepts 10 at 500 but not at 600.
		return constantWidth == width && ((getStart() - 1 == cc) || (getEnd() + 1 == cc) || (covers(cc)));
	}

	@Override
	public final PdfObject[] toObjects() {
		return new PdfObject[] { PdfObjectFactory.createIntNumber(start), PdfObjectFactory.createIntNumber(end), PdfObjectFactory.createDoubleNumber(constantWidth) };
	}

	@Override
	public final double getWidth(int tempQ) {
		if (covers(tempQ)) {
			return constantWidth;
		} else
			return 0.0;
	}

	@Override
	protected final void extend(int cc, double width) {
		if (getStart() - 1 == cc) {
			start = cc;
		}
		if (getEnd() + 1 == cc) {
			end = cc;
		}
	}
}
