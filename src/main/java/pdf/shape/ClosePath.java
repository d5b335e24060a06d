/*
 * A parameterless command bound to the ContentOperators.CLOSE_PATH operator constant.
 */
package pdf.shape;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class ClosePath extends AbstractCommand {

	public ClosePath() { super(ContentOperators.CLOSE_PATH, false); }
}
