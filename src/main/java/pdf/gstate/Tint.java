/*
 * A parameterless command bound to the ContentOperators.RESTORE_STATE operator constant.
 */
package pdf.gstate;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class Tint extends AbstractCommand {

	public Tint() { super(ContentOperators.RESTORE_STATE, false); }
}
