/*
 * Wraps an output stream in a StreamWriter with the given encoding and CRLF line endings, and
 * returns it inside a ContentWriter.
 */
package app.fonts.render;

import app.io.AbstractWriter;
import app.schema.validate.ContentWriter;
import app.text.buffer.Encoding;
import app.io.files.Stream;
import app.lib.core.common.files.StreamWriter;

public final class LineReaderFactory {
    public static ContentWriter createLineReader(Stream output, Encoding encoding) {
        AbstractWriter writer = new StreamWriter(output, encoding);
        writer.setNewLineString("\r\n");
        return new ContentWriter(writer);
    }
}
