/*
 * A parameterless command bound to the ContentOperators.END_COMPAT operator constant.
 */
package pdf.border;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class Highlight extends AbstractCommand {

	public Highlight() { super(ContentOperators.END_COMPAT, false); }
}
