/*
 * Models a true/false value that recognizes its literal from raw bytes, parses it from a token
 * reader and writes it back as the text true or false. The nested BooleanHandler reads and writes
 * the private flag directly, using readFlag on the write path. setValue reports each change
 * through notifyParent, and copies are made from the current flag.
 */
package a.a.a.v5.pdfobject;

import app.convert.ClassType;
import app.pdf.objects2.PdfObjectFactory;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import app.value.ValueConverter;
import pdf.syntax.ObjectReader;
import pdf.syntax.ObjectWriter;
import pdf.syntax.SerializationException;

public final class PdfBoolean extends PdfBaseObject implements Flagged, ObjectReader {
    private static ClassType logger;
    private boolean flag;

    @Override
    public final ObjectWriter getSerializer() {
        return new BooleanHandler();
    }

    static {
        PdfBoolean.logger = ValueConverter.getTypeInfo(PdfBoolean.BooleanHandler.class);
    }

    public PdfBoolean() {
        this(false);
    }

    public PdfBoolean(boolean flag2) {
        super();
        this.flag = flag2;
    }

    /**
     * Static accessor that BooleanHandler uses to read the private flag.
     */
    public static boolean readFlag(PdfBoolean bo) {
        return bo.flag;
    }

    @Override
    public final int getObjectType() {
        return 5;
    }

    @Override
    public final int getKind() {
        return 5;
    }

    /**
     * Packs the first four bytes big-endian into one int, so the buffer needs at least four bytes.
     * Four bytes are enough to tell "false" by its prefix.
     */
    @Override
    public final boolean matches(byte[] buffer) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // For "true" the bytes 0x74, 0x72, 0x75, 0x65 accumulate to 0x74727565, which is
            // 1953658213.
            value = (value << 8) + (buffer[i] & 255);
        }
        // big-endian ASCII "true" or "fals"
        return value == 1953658213 || value == 1717660787;
    }

    @Override
    protected final PdfObject createCopy() {
        return PdfObjectFactory.createBoolean(this.flag);
    }

    @Override
    public final boolean tryRead(TokenReader reader) {
        // Consumes four bytes from the reader and tests them through the ObjectReader view of this
        // object.
        return ValueConverter.coerceTo(this, ObjectReader.class).matches(reader.readBytes(4));
    }

    @Override
    public final Object getValue() {
        return Boolean.valueOf(this.flag);
    }

    @Override
    public final ClassType getDecoder() {
        return logger;
    }

    @Override
    public final boolean isFlagged() {
        return this.flag;
    }

    @Override
    public final void setValue(Object value) {
        // Unboxes the argument, so null throws NullPointerException and a non-Boolean throws
        // ClassCastException.
        this.flag = (Boolean) value;
        notifyParent(true);
    }

    static class BooleanHandler implements ObjectWriter {
        private BooleanHandler() {
        }

        private static void writeBoolean(TokenWriter stream, PdfObject bool, boolean reportChange, long[] offset) {
            PdfBoolean b = (PdfBoolean) bool;
            if (reportChange) {
                // The recorded offset is the position where the literal starts.
                offset[0] = stream.getPosition();
            }
            stream.writeString(PdfBoolean.readFlag(b) ? "true" : "false");
        }

        @Override
        public void writeObject(TokenWriter stream, PdfObject value) {
            writeBoolean(stream, value, false, new long[]{0});
        }

        @Override
        public void writeArray(TokenReader reader, PdfObject[] value) {
            reader.skipWhitespace();
            try {
                PdfBoolean boolObj = (PdfBoolean) value[0];
                // After a literal matches, readChars fills a throwaway buffer to consume the same
                // number of characters as that literal. Only a ClassCastException from the cast is
                // rewrapped; a non-matching text throws SerializationException directly.
                if ("true".equals(reader.readString(4))) {
                    boolObj.flag = true;
                    reader.readChars(new char[4], 0, 4);
                } else if ("false".equals(reader.readString(5))) {
                    boolObj.flag = false;
                    reader.readChars(new char[5], 0, 5);
                } else {
                    throw new SerializationException();
                }
            } catch (ClassCastException ex) {
                throw new SerializationException(ex.getMessage());
            }
        }

        @Override
        public void writeStream(TokenWriter streamWriter, PdfObject value, long[] trackPosition) {
            // The offset is reset before writeBoolean overwrites it with the start position.
            trackPosition[0] = 0;
            writeBoolean(streamWriter, value, true, trackPosition);
        }
    }
}
