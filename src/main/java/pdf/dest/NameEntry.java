/*
 * Command for ContentOperators.BEGIN_MARKED_CONTENT; the Named constructor chains to the default
 * one, then adds the name under key "Name".
 */
package pdf.dest;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import a.a.a.v5.pdfobject.Named;

public class NameEntry extends AbstractCommand {

	public NameEntry() { super(ContentOperators.BEGIN_MARKED_CONTENT, false); }

	public NameEntry(Named name) {

		this();

		this.addParameter(new PdfEntry("Name", name));

		return;
	}
}
