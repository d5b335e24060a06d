/*
 * Frames each value as a presence boolean, then, for a non-null value only, an Int32 byte count
 * followed by the bytes the field formatter produced. read consumes the same three parts in the
 * same order, so a null costs one boolean and both sides must agree on this framing. Every call
 * builds a fresh formatter whose resolver is this registry, so the codecs added through
 * registerCodec apply to both directions.
 */
package com.graphics.imaging.api.internal.core.registry;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.serialization2.Serializer;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.ByteArraySource;
import app.serialization.Codec;
import app.serialization.FieldSpec;
import app.serialization.TypeCodecs;

/**
 * A serializer that writes a value as an object graph through the field formatter, the codecs
 * registered here standing in for the types that are not serialized field by field. In the binary
 * stream the graph follows a presence flag and its byte length; read takes them in the same order.
 */
public abstract class RegistryBase extends TypeCodecs implements Serializer {
    /** The states a registered codec answers for: all of them. */
    private static final int ALL_STATES = 255;

    /** Registers the codec that serializes values of the given type in every context. */
    protected final void registerCodec(Class<?> type, Codec codec) {
        register(ValueConverter.typeOf(type), new FieldSpec(ALL_STATES), codec);
    }

    @Override
    public void write(Object value, BinaryWriter writer) {
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        // The graph goes to a buffer first because its length has to come before it in the stream.
        ByteArraySource buffer = new ByteArraySource();
        try {
            createFormatter().write(buffer, value);
            byte[] data = buffer.toArray();
            writer.writeInt32(data.length);
            writer.writeBytes(data);
        } finally {
            // Disposed in finally, so the buffer is released even when the formatter throws.
            buffer.dispose();
        }
    }

    @Override
    public Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        int length = reader.readInt32();
        // Exactly length bytes are taken from the reader, so it stops at the start of the next
        // value however much the formatter consumes.
        ByteArraySource buffer = new ByteArraySource(reader.readBytes(length));
        try {
            return createFormatter().read(buffer);
        } finally {
            buffer.dispose();
        }
    }

    /** A formatter that asks this registry for codecs. */
    private app.codec.field.Serializer createFormatter() {
        app.codec.field.Serializer formatter = new app.codec.field.Serializer();
        formatter.setResolver(this);
        return formatter;
    }
}
