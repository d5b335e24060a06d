/*
 * Decodes a StringFormatData record. It reads a version mark, then a fixed sequence of 32-bit
 * integers and floats that includes two language codes and three counts, and finally trailing data
 * read through TypedRecord.
 */
package app.font.read;

import app.io.BinaryReader;
import app.model.StringFormatData;
import app.text.LanguageCodes;

public class HeaderReader {
    public static StringFormatData read(BinaryReader reader) {
        StringFormatData value = new StringFormatData();
        value.setVersion(TableReader.readMark(reader));
        value.setFlags(reader.readInt32());
        value.setLanguage(LanguageCodes.fromValue(reader.readInt32()));
        value.setAlignment(reader.readInt32());
        value.setLineAlignment(reader.readInt32());
        value.setDigitSubstitution(reader.readInt32());
        value.setDigitLanguage(LanguageCodes.fromValue(reader.readInt32()));
        value.setFirstTabOffset(reader.readFloat());
        value.setHotkeyPrefix(reader.readInt32());
        value.setLeadingMargin(reader.readFloat());
        value.setTrailingMargin(reader.readFloat());
        value.setTracking(reader.readFloat());
        value.setTrimming(reader.readInt32());
        value.setTabStopCount(reader.readInt32());
        value.setRangeCount(reader.readInt32());
        // This must stay last: TypedRecord is built from the value only after every earlier field,
        // including the tab stop and range counts, has been set.
        value.setStringFormatData(new TypedRecord(value).read(reader));
        return value;
    }
}
