/*
 * Command for ContentOperators.SET_FLATNESS; the double constructor adds one number parameter
 * keyed "Flatness" after the default constructor sets the operator.
 */
package pdf.gstate;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.pdf.objects2.PdfObjectFactory;

public class Flatness extends AbstractCommand {

	public Flatness() { super(ContentOperators.SET_FLATNESS, false); }

	public Flatness(double flatness) {

		this();

		this.addParameter(new PdfEntry("Flatness", PdfObjectFactory.createDoubleNumber(flatness)));
	}
}
