/*
 * Command for ContentOperators.MOVE_TO; the constructor adds x and then y as double numbers, keyed
 * with the upper-case names "X" and "Y".
 */
package pdf.shape;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.pdf.objects2.PdfObjectFactory;

public class Offset extends AbstractCommand {

	public Offset() { super(ContentOperators.MOVE_TO, false); }

	public Offset(double x, double y) {

		this();

		this.addParameter(new PdfEntry("X", PdfObjectFactory.createDoubleNumber(x)));
		this.addParameter(new PdfEntry("Y", PdfObjectFactory.createDoubleNumber(y)));
	}
}
