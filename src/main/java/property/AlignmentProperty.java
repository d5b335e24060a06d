/*
 * Converts alignment names to the integer codes 0 to 4 and back, as parseValue and formatName for
 * EnumHelper. The input is upper-cased before lookup, so "left" and "Left" both give 3, and 3
 * formats as "Left". Unknown names and codes throw ArgumentException.
 */
package property;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.drawingxml.EnumHelper;

public class AlignmentProperty extends EnumHelper {
    private static final StringIndexMap alignmentTable = new StringIndexMap("CENTER", "INSET", "OUTSET", "LEFT", "RIGHT") ;

    public AlignmentProperty() {
    }

    @Override
    protected final int parseValue(String value) {
        // Each table position equals the code returned, so adding a name needs matching cases here
        // and in formatName.
        int index = this.alignmentTable.indexOf(StringUtils2.toUpperCurrent(value));
        switch (index) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                throw new ArgumentException();
        }
    }

    @Override
    protected final String formatName(int value) {
        // Names come back in mixed case, unlike the upper-case table, and parseValue still accepts
        // them.
        switch (value) {
            case 0:
                return "Center";
            case 1:
                return "Inset";
            case 2:
                return "Outset";
            case 3:
                return "Left";
            case 4:
                return "Right";
            default:
                throw new ArgumentException();
        }
    }
}
