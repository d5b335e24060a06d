/*
 * A parameterless command bound to the ContentOperators.SET_LINE_JOIN operator constant.
 */
package pdf.gstate;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class LineJoin extends AbstractCommand {

	public LineJoin() { super(ContentOperators.SET_LINE_JOIN, false); }
}
