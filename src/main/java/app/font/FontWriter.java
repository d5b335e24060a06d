/*
 * Base for serializable fonts: toBuffer creates an in-memory ByteArraySource, lets the subclass's
 * writeTo fill it through a ByteWriter, and returns it.
 */
package app.font;

import app.io.files.ByteArraySource;
import app.util.ByteWriter;

public abstract class FontWriter {

    // Get buffer.
    final ByteArraySource toBuffer() {
        ByteArraySource stream = new ByteArraySource();
        writeTo(new ByteWriter(stream));
        return stream;
    }

    // Serialize.
    abstract void writeTo(ByteWriter writer);
}
