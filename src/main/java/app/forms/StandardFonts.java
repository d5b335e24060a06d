/*
 * Hands out a copy of the font that FontLoader returns for Helvetica.
 */
package app.forms;

public class StandardFonts extends StandardFontBase {

    public static FormField createHelveticaFont() {
        return FontLoader.loadFont("Helvetica").copy();
    }

}
