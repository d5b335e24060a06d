/*
 * Command for ContentOperators.LINE_TO; the constructor adds x and then y as double numbers, keyed
 * with the lower-case names "x" and "y".
 */
package pdf.shape;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.pdf.objects2.PdfObjectFactory;

public class Point2 extends AbstractCommand {

	public Point2() { super(ContentOperators.LINE_TO, false); }

	public Point2(double x, double y) {

		this();

		this.addParameter(new PdfEntry("x", PdfObjectFactory.createDoubleNumber(x)));
		this.addParameter(new PdfEntry("y", PdfObjectFactory.createDoubleNumber(y)));
	}
}
