/*
 * A parameterless command bound to the ContentOperators.BEGIN_MARKED_CONTENT_PROPS operator
 * constant.
 */
package pdf.dest;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class Reference extends AbstractCommand {

	public Reference() { super(ContentOperators.BEGIN_MARKED_CONTENT_PROPS, false); }
}
