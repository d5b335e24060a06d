/*
 * A parameterless command bound to the ContentOperators.END_INLINE_IMAGE operator constant.
 */
package pdf.image;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class ImageData extends AbstractCommand {

	public ImageData() { super(ContentOperators.END_INLINE_IMAGE, false); }
}
