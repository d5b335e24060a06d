/*
 * Command for ContentOperators.LINE_WIDTH_OP; the double constructor adds one number parameter
 * keyed "width" after the default constructor sets the operator.
 */
package pdf.gstate;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.pdf.objects2.PdfObjectFactory;

public class LineWidth extends AbstractCommand {

	public LineWidth() { super(ContentOperators.LINE_WIDTH_OP, false); }

	public LineWidth(double width) {

		this();

		this.addParameter(new PdfEntry("width", PdfObjectFactory.createDoubleNumber(width)));
	}
}
