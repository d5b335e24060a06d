/*
 * A factory chooses a concrete writer from the runtime type of the font, then sets the shared font
 * and output fields before returning it. Subclasses implement write using those two fields.
 */
package font.table;

import app.io4.SeekableStream;

abstract class FontWriter2 {
    protected FontFactory font;
    protected SeekableStream output;

    public static FontWriter2 create(FontFactory font, SeekableStream output) {
        FontWriter2 result = null;

        // The type tests run in this order and the first match wins, so a font matching more than
        // one type gets the earliest writer.
        if (font instanceof SynchronizedWrapper) {
            result = new GlyphClosure();
        } else if (font instanceof TrueTypeFont) {
            result = new TrueTypeFontWriter();
        } else if (font instanceof FontProgram2) {
            result = new Type1FontSubsetter();
        } else if (font instanceof CffFont) {
            result = new FontExportTask();
        } else
            throw new ParseException4(
                    "Font saving error. Saving of requested font type is not supported.");

        result.font = font;
        result.output = output;
        return result;
    }

    public abstract void write();
}
