/*
 * Command for ContentOperators.CURVE_TO_V carrying six coordinates. The constructor adds x1, y1,
 * x2, y2, x3 and y3 in that order, each as a double number, so positions 0 to 5 follow argument
 * order. For example, (1,2,3,4,5,6) puts x2 = 3 at position 2.
 */
package pdf.shape;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.pdf.objects2.PdfObjectFactory;

public class CubicCurve extends AbstractCommand {

	public CubicCurve() { super(ContentOperators.CURVE_TO_V, false); }

	public CubicCurve(double x1, double y1, double x2, double y2, double x3, double y3) {

		this();

		this.addParameter(new PdfEntry("x1", PdfObjectFactory.createDoubleNumber(x1)));
		this.addParameter(new PdfEntry("y1", PdfObjectFactory.createDoubleNumber(y1)));
		this.addParameter(new PdfEntry("x2", PdfObjectFactory.createDoubleNumber(x2)));
		this.addParameter(new PdfEntry("y2", PdfObjectFactory.createDoubleNumber(y2)));
		this.addParameter(new PdfEntry("x3", PdfObjectFactory.createDoubleNumber(x3)));
		this.addParameter(new PdfEntry("y3", PdfObjectFactory.createDoubleNumber(y3)));
	}
}
