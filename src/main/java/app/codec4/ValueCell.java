/*
 * Tracks one value in a shared stream by its offset and declared type. read decodes it at that
 * offset, and write appends a fresh copy at the stream's end and moves the offset there. Both
 * restore the stream position, and a listener, if set, is told each new offset.
 */
package app.codec4;

import a.a.a.x5.b.a.array.Action;
import a.a.a.x5.b.a.array.TypeInfo;
import app.convert.NullValueException;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.Stream;
import app.base.util.AnnotationCodec;

public class ValueCell {

    private final BinaryReader stream;
    private long                 offset;
    private TypeInfo             type;
    private Action<Long>         listener;

    public ValueCell(BinaryReader stream) {
        this.stream = stream;
    }

    public final Object read() {
        // Until configure supplies a type, read returns null without touching the stream.
        if (type == null) {
            return null;
        }

        Stream baseStream = stream.getBaseStream();
        long basePosition = baseStream.getPosition();
        baseStream.setPosition(offset);

        Object value = AnnotationCodec.decodeValue(type, stream);
        baseStream.setPosition(basePosition);

        return value;
    }

    public final void configure(long offset, TypeInfo type) {
        this.offset = offset;
        // A null type keeps the earlier one, so configure can move the offset alone.
        if (type != null) {
            this.type = type;
        }
    }

    public final void setListener(Action<Long> listener) {
        this.listener = listener;
    }

    public final void write(Object value) {
        if (type == null) {
            throw new NullValueException("Declared value type is not defined.");
        }

        Stream baseStream = stream.getBaseStream();
        long basePosition = baseStream.getPosition();

        // Earlier copies are left in place; only the offset changes, and the listener receives it
        // after the position is restored.
        baseStream.setPosition(baseStream.getLength());
        offset = baseStream.getPosition();

        AnnotationCodec.encodeValue(value, type,
                new BinaryWriter(baseStream));

        baseStream.setPosition(basePosition);

        Action<Long> actualListener = listener;
        if (actualListener != null) {
            actualListener.invoke(offset);
        }
    }
}
