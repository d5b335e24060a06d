/*
 * A parameterless command bound to the ContentOperators.END_MARKED_CONTENT operator constant.
 */
package pdf.dest;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class Info extends AbstractCommand {

	public Info() { super(ContentOperators.END_MARKED_CONTENT, false); }
}
