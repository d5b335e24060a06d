/*
 * Command for ContentOperators.CURVE_TO_INITIAL carrying four coordinates. The constructor adds
 * x2, y2, x3 and y3 in that order as double numbers, so no x1 or y1 entry is ever added.
 */
package pdf.shape;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.pdf.objects2.PdfObjectFactory;

public class CurveV extends AbstractCommand {

	public CurveV() { super(ContentOperators.CURVE_TO_INITIAL, false); }

	public CurveV(double x2, double y2, double x3, double y3) {

		this();

		this.addParameter(new PdfEntry("x2", PdfObjectFactory.createDoubleNumber(x2)));
		this.addParameter(new PdfEntry("y2", PdfObjectFactory.createDoubleNumber(y2)));
		this.addParameter(new PdfEntry("x3", PdfObjectFactory.createDoubleNumber(x3)));
		this.addParameter(new PdfEntry("y3", PdfObjectFactory.createDoubleNumber(y3)));
	}
}
