/*
 * Store entry point for the record format. writeTo writes a fixed five-field header and hands the
 * graph to a new ObjectWriter. readRoot parses the same header and passes the first record type to
 * a new ObjectReader. Each call builds its own writer or reader, which takes options, resolver,
 * version and mode from this instance.
 */
package app.codec.field;

import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.convert.DeserializationException;
import app.serialization.FieldSpec;
import app.serialization.Resolver;
import app.serialization.Store;
import app.pdf.objects.TypeRegistry;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.Stream;

public final class Serializer implements Store {
    /**
     * Passed to ObjectWriter as protocolVersion; 0 makes assembly names be cut at the first comma.
     */
    private int version = 0;
    private FieldSpec buffer = new FieldSpec();
    private TypeRegistry registry;
    /**
     * Mode 1 makes ObjectWriter write every object record as field-based.
     */
    private int mode = 1;
    private int limit = 3;
    private Resolver resolver = null;

    public Serializer()
    {
        // Replaces the FieldSpec from the field initializer with one built with 255.
        this.buffer = new FieldSpec(255);
    }

    private Object readRoot(Stream stream, Object value)
    {
        if (stream == null)
            throw new NullArgumentException("serializationStream");

        // A seekable stream that reports length 0 is rejected up front; non-seekable streams are
        // read regardless.
        if (stream.canSeek() && stream.getLength() == 0L) {
            throw new DeserializationException("serializationStream supports seeking, but its length is 0");
        }

        BinaryReader reader = new BinaryReader(stream);

        boolean[] isTypeBased = { false };

        reader.readByte();
        reader.readInt32();
        // Only the third header field is kept: 2, which writeTo emits when outRefs is given, sets
        // the type-based flag.
        isTypeBased[0] = reader.readInt32() == 2;
        reader.readInt32();
        reader.readInt32();

        byte rt = (byte)reader.readCharCode();

        // Record types 21 and 22 are refused before any object is read.
        if (rt == 21) {
            throw new NotSupportedException();
        }
        else if (rt == 22) {
            throw new NotSupportedException();
        }

        ObjectReader input = new ObjectReader(this);
        Object[] next = { null };
        Object[][] runparms = { null };
        input.read(rt, reader, isTypeBased[0], next, runparms);

        Object ret = next[0];
        // A non-null value is refused only after the read; read passes null.
        if (value != null) {
            throw new NotSupportedException();
        }

        return ret;
    }

    @Override
    public final Object read(Stream output) {
        return this.readRoot(output, null);
    }

    @Override
    public final void write(Stream stream, Object value) {
        this.writeTo(stream, value, null);
    }

    @Override
    public final void setResolver(Resolver resolver) {
        this.resolver = resolver;
    }

    public final TypeRegistry getRegistry() {
        return this.registry;
    }

    public final void writeTo(Stream output, Object value, Object[] outRefs) {
        if (output == null) {
            throw new NullArgumentException("serializationStream");
        }

        BinaryWriter writer = new BinaryWriter(output);
        boolean hasRefs = outRefs != null;

        // Stream header
        writer.writeByte((byte)0);
        writer.writeInt32(1);
        // The third field is 2 when outRefs is given and -1 otherwise, matching the check in
        // readRoot.
        writer.writeInt32(hasRefs ? 2 : -1);
        writer.writeInt32(1);
        writer.writeInt32(0);

        ObjectWriter stream = new ObjectWriter(this);
        stream.writeRootObjects(writer, value, outRefs);
        writer.flush();
    }

    public final FieldSpec getOptions() {
        return this.buffer;
    }

    public final Resolver getResolver() {
        return this.resolver;
    }

    public final int getVersion() {
        return this.version;
    }

    public final int getMode() {
        return this.mode;
    }
}
