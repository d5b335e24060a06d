/*
 * A parameterless command bound to the ContentOperators.MARKED_CONTENT_POINT_PROPS operator
 * constant.
 */
package pdf.dest;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class Count extends AbstractCommand {

	public Count() { super(ContentOperators.MARKED_CONTENT_POINT_PROPS, false); }
}
