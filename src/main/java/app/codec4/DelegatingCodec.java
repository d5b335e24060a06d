/*
 * Adapts a write callback and a read callback from SerializerRegistry to the Serializer interface.
 * Each call passes straight through with no framing of its own, so the callbacks alone fix the
 * encoded format.
 */
package app.codec4;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

public class DelegatingCodec implements Serializer {

    private final SerializerRegistry.WriteCallback writer;
    private final SerializerRegistry.ReadCallback  reader;

    public DelegatingCodec(SerializerRegistry.WriteCallback writer,
                           SerializerRegistry.ReadCallback reader) {
        this.writer = writer;
        this.reader = reader;
    }

    @Override
    public final void write(Object value, BinaryWriter output) {
        writer.write(value, output);
    }

    @Override
    public final Object read(BinaryReader input) {
        return reader.read(input);
    }
}
