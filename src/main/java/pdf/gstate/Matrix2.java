/*
 * Command for ContentOperators.CONCAT_MATRIX holding six numbers, a through f. The constructor
 * adds them in argument order, so a is parameter 0 and f is parameter 5. Any code that reads the
 * parameters by position depends on that order.
 */
package pdf.gstate;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.pdf.objects2.PdfObjectFactory;

public class Matrix2 extends AbstractCommand {

	public Matrix2() { super(ContentOperators.CONCAT_MATRIX, false); }

	public Matrix2(double a, double b, double c, double d, double e, double f) {

		this();

		this.addParameter(new PdfEntry("a", PdfObjectFactory.createDoubleNumber(a)));
		this.addParameter(new PdfEntry("b", PdfObjectFactory.createDoubleNumber(b)));
		this.addParameter(new PdfEntry("c", PdfObjectFactory.createDoubleNumber(c)));
		this.addParameter(new PdfEntry("d", PdfObjectFactory.createDoubleNumber(d)));
		this.addParameter(new PdfEntry("e", PdfObjectFactory.createDoubleNumber(e)));
		this.addParameter(new PdfEntry("f", PdfObjectFactory.createDoubleNumber(f)));
	}
}
