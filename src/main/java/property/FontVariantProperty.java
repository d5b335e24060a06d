/*
 * Converts the two font variant names to codes 1 and 2 and back. Code 0 is not valid, so
 * formatName(0) throws ArgumentException.
 */
package property;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.drawingxml.EnumHelper;

public class FontVariantProperty extends EnumHelper {
    private static final StringIndexMap variantTable = new StringIndexMap("NORMAL", "SMALLCAPS") ;

    @Override
    protected final int parseValue(String value) {
        // A table position plus one gives the code; for example, "smallcaps" upper-cases to
        // position 1, returns 2 and formats back as "SmallCaps".
        int index = this.variantTable.indexOf(StringUtils2.toUpperCurrent(value));
        switch (index) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                throw new ArgumentException();
        }
    }

    @Override
    protected final String formatName(int value) {
        switch (value) {
            case 1:
                return "Normal";
            case 2:
                return "SmallCaps";
            default:
                throw new ArgumentException();
        }
    }
}
