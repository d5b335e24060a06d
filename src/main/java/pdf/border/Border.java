/*
 * A parameterless command bound to the ContentOperators.BEGIN_COMPAT operator constant.
 */
package pdf.border;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class Border extends AbstractCommand {

	public Border() { super(ContentOperators.BEGIN_COMPAT, false); }
}
