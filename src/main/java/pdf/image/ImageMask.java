/*
 * A parameterless command bound to the ContentOperators.BEGIN_INLINE_IMAGE operator constant.
 */
package pdf.image;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class ImageMask extends AbstractCommand {

	public ImageMask() { super(ContentOperators.BEGIN_INLINE_IMAGE, false); }
}
