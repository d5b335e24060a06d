/*
 * Command for ContentOperators.RECTANGLE; the constructor adds x, y, width and height in that
 * order as double numbers. For example, (10, 20, 100, 50) puts width 100 at position 2.
 */
package pdf.shape;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.pdf.objects2.PdfObjectFactory;

public class Rectangle2 extends AbstractCommand {

	public Rectangle2() { super(ContentOperators.RECTANGLE, false); }

	public Rectangle2(double x, double y, double width, double height) {

		this();

		this.addParameter(new PdfEntry("x", PdfObjectFactory.createDoubleNumber(x)));
		this.addParameter(new PdfEntry("y", PdfObjectFactory.createDoubleNumber(y)));
		this.addParameter(new PdfEntry("width", PdfObjectFactory.createDoubleNumber(width)));
		this.addParameter(new PdfEntry("height", PdfObjectFactory.createDoubleNumber(height)));
	}
}
