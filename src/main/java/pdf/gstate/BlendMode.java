/*
 * Command for ContentOperators.SET_GRAPHICS_STATE that carries one name parameter. The string
 * constructor sets the operator through the default constructor, then converts the string with
 * PdfObjectFactory.createNameFrom and stores it under the key "DictName".
 */
package pdf.gstate;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.value.StringIndex;
import app.pdf.objects2.PdfObjectFactory;

public class BlendMode extends AbstractCommand {

	private static final StringIndex blendModes = new StringIndex("AbsoluteColorimetric", "Perceptual", "RelativeColorimetric", "Saturation", "Normal", "Multiply", "Screen", "Overlay", "Darken", "Lighten", "ColorDodge", "ColorBurn", "HardLight", "SoftLight", "Difference", "Exclusion", "Hue", "Color", "Luminosity");

	public BlendMode() { super(ContentOperators.SET_GRAPHICS_STATE, false); }

	public BlendMode(String name) {

		this();

		this.addParameter(new PdfEntry("DictName", PdfObjectFactory.createNameFrom(name)));
	}
}
