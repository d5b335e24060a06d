/*
 * Reads a font header from a DataReader in fixed order: a 4-char name, then three ints through
 * readIntLE for ascent, descent and line gap.
 */
package fenroro;

import a.a.a.x5.b.a.array.StringUtils2;
import app.font.util.DataReader;

public class FontHeader {

    public String name;
    public int ascent;
    public int descent;
    public int lineGap;

    public FontHeader(DataReader reader) {
        this.name = StringUtils2.charsToString(reader.readChars(4));
        this.ascent = reader.readIntLE();
        this.descent = reader.readIntLE();
        this.lineGap = reader.readIntLE();
    }
}
