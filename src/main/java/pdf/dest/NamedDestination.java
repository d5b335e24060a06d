/*
 * Command for ContentOperators.MARKED_CONTENT_POINT; the Named constructor chains to the default
 * one, then adds the name under key "Name".
 */
package pdf.dest;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import a.a.a.v5.pdfobject.Named;

public class NamedDestination extends AbstractCommand {

	public NamedDestination() { super(ContentOperators.MARKED_CONTENT_POINT, false); }

	public NamedDestination(Named name) {

		this();

		this.addParameter(new PdfEntry("Name", name));

		return;
	}
}
