/*
 * Command for ContentOperators.CURVE_TO_FINAL carrying four coordinates. The constructor adds x1,
 * y1, x3 and y3 in that order as double numbers, so no x2 or y2 entry is ever added.
 */
package pdf.shape;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.pdf.objects2.PdfObjectFactory;

public class CurveY extends AbstractCommand {

	public CurveY() { super(ContentOperators.CURVE_TO_FINAL, false); }

	public CurveY(double x1, double y1, double x3, double y3) {

		this();

		this.addParameter(new PdfEntry("x1", PdfObjectFactory.createDoubleNumber(x1)));
		this.addParameter(new PdfEntry("y1", PdfObjectFactory.createDoubleNumber(y1)));
		this.addParameter(new PdfEntry("x3", PdfObjectFactory.createDoubleNumber(x3)));
		this.addParameter(new PdfEntry("y3", PdfObjectFactory.createDoubleNumber(y3)));
	}
}
