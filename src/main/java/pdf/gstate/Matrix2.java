package pdf.gstate;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.pdf.objects2.PdfObjectFactory;

public class Matrix2 extends AbstractCommand {

	public Matrix2() { super(ContentOperators.CONCAT_MATRIX, false); }

	/**
	 * Operands go in the fixed order a through f. Readers that fetch parameters by index depend on
	 * this sequence.
	 */
	public Matrix2(double a, double b, double c, double d, double e, double f) {

		this();

		this.addParameter(new PdfEntry("a", PdfObjectFactory.createReal(a)));
		this.addParameter(new PdfEntry("b", PdfObjectFactory.createReal(b)));
		this.addParameter(new PdfEntry("c", PdfObjectFactory.createReal(c)));
		this.addParameter(new PdfEntry("d", PdfObjectFactory.createReal(d)));
		this.addParameter(new PdfEntry("e", PdfObjectFactory.createReal(e)));
		this.addParameter(new PdfEntry("f", PdfObjectFactory.createReal(f)));
	}
}
