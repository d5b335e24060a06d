/*
 * Command for ContentOperators.SET_LINE_CAP; the int constructor wraps the cap with
 * createIntNumber, so it is stored as an integer keyed "cap".
 */
package pdf.gstate;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.pdf.objects2.PdfObjectFactory;

public class LineCap extends AbstractCommand {

	public LineCap() { super(ContentOperators.SET_LINE_CAP, false); }

	public LineCap(int cap) {

		this();

		this.addParameter(new PdfEntry("cap", PdfObjectFactory.createIntNumber(cap)));
	}
}
