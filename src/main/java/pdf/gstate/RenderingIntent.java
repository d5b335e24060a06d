/*
 * A parameterless command bound to ContentOperators.SET_RENDERING_INTENT; it also holds a static
 * StringIndex of four intent names.
 */
package pdf.gstate;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.value.StringIndex;

public class RenderingIntent extends AbstractCommand {

	private static final StringIndex renderingIntents = new StringIndex("AbsoluteColorimetric", "RelativeColorimetric", "Saturation", "Perceptual");

	public RenderingIntent() { super(ContentOperators.SET_RENDERING_INTENT, false); }
}
