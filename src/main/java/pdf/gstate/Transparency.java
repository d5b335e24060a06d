/*
 * A parameterless command bound to the ContentOperators.SAVE_STATE operator constant.
 */
package pdf.gstate;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class Transparency extends AbstractCommand {

	public Transparency() { super(ContentOperators.SAVE_STATE, false); }
}
