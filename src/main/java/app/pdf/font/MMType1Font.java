/*
 * Adds no behaviour of its own: the font dictionary goes to Type1Font, which does all the reading
 * and drawing.
 */
package app.pdf.font;

import app.font.cid.Type1Font;
import a.a.a.v5.pdfobject.Node2;

/**
 * A multiple master font (Subtype MMType1). It is read and drawn as the Type 1 font it is built on.
 */
public class MMType1Font extends Type1Font {

    public MMType1Font(Node2 font) {
        super(font);
    }
}
