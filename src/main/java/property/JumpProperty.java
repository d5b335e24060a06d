/*
 * Converts the eight slide jump names to the codes 0 to 7 and back, where each code equals the
 * name's position in jumpTable. Parsing upper-cases the input first, and formatting gives
 * mixed-case names. Any name or code outside the table throws ArgumentException.
 */
package property;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.drawingxml.EnumHelper;

public class JumpProperty extends EnumHelper {
    private static final StringIndexMap jumpTable = new StringIndexMap("NOJUMP", "NEXTPAGE", "PREVIOUSPAGE", "FIRSTPAGE", "LASTPAGE", "LASTSLIDEVIEWED", "ENDSHOW", "PAGENUM") ;

    @Override
    protected final int parseValue(String value) {
        // For example, "lastslideviewed" becomes "LASTSLIDEVIEWED", found at position 5, and
        // returns 5.
        switch (this.jumpTable.indexOf(StringUtils2.toUpperCurrent(value))) {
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
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            default:
                throw new ArgumentException();
        }
    }

    @Override
    protected final String formatName(int value) {
        // Output such as "PreviousPage" for 2 parses back to 2, because parseValue upper-cases it
        // before lookup.
        switch (value) {
            case 0:
                return "NoJump";
            case 1:
                return "NextPage";
            case 2:
                return "PreviousPage";
            case 3:
                return "FirstPage";
            case 4:
                return "LastPage";
            case 5:
                return "LastSlideViewed";
            case 6:
                return "EndShow";
            case 7:
                return "PageNum";
            default:
                throw new ArgumentException();
        }
    }
}
