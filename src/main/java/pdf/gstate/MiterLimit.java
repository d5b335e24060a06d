/*
 * Command for ContentOperators.SET_MITER_LIMIT; the double constructor adds one number parameter
 * keyed "limit" after the default constructor sets the operator.
 */
package pdf.gstate;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.pdf.objects2.PdfObjectFactory;

public class MiterLimit extends AbstractCommand {

	public MiterLimit() { super(ContentOperators.SET_MITER_LIMIT, false); }

	public MiterLimit(double limit) {

		this();

		this.addParameter(new PdfEntry("limit", PdfObjectFactory.createDoubleNumber(limit)));
	}
}
