/*
 * Base for WMF records whose body is a single 16-bit value: parseBody reads it, writeData writes
 * it back, and getDataLength reports a fixed 2 bytes. Subclasses supply the behaviour and normally
 * the function id, since the default here is 0.
 */
package app.canvas;

import app.error.DecodeException;
import xmp.error.XmpBaseException;
import java.io.IOException;

/**
 * A record that stores and operates on a single 16-bit short integer value.
 * This abstract class provides basic functionality for records that contain
 * a single short value field.
 */
abstract class ShortRecord2 extends Record {

    /**
     * The 16-bit short value stored in this record.
     */
    short value;

    /**
     * Parses the record data from the byte buffer.
     * Reads a single 16-bit short value from the buffer.
     *
     * @param buffer      the byte buffer containing the record data
     * @param startIndex  the starting index in the buffer
     * @param length      the length of the data
     * @throws DecodeException if an error occurs during parsing
     * @throws IOException if an I/O error occurs while reading
     */
    @Override
    public final void parseBody(byte[] buffer, int startIndex, int length) throws DecodeException, IOException {
        // Only the first 2 bytes are read; any further body bytes given by length are ignored and
        // are not written back.
        this.value = EmfParser.readShort(buffer, startIndex);
    }

    /**
     * Creates a clone of this record.
     * Uses reflection to create a new instance of the concrete subclass
     * and copies the value field.
     *
     * @return a clone of this record
     */
    @Override
    protected Object clone() {
        ShortRecord2 clonedRecord;
        try {
            // Reflection creates an instance of the runtime subclass, which needs an accessible
            // no-argument constructor; any failure is rethrown as XmpBaseException with the
            // original message.
            clonedRecord = (ShortRecord2) this.getClass().newInstance();
        } catch (Exception ex) {
            throw new XmpBaseException(ex.getMessage());
        }
        clonedRecord.value = this.value;
        return clonedRecord;
    }

    /**
     * Returns the data length for this record.
     * A short value requires 2 bytes.
     *
     * @return 2 as the data length
     */
    @Override
    protected final int getDataLength() {
        // Fixed at 2, whatever length was passed to parseBody.
        return 2;
    }

    /**
     * Returns the function identifier for this record.
     * Subclasses should override this to return their specific function ID.
     *
     * @return 0 as a default function ID
     */
    @Override
    public short getFunctionId() {
        return 0;
    }

    /**
     * Writes the record data to a byte buffer.
     * Writes the short value and returns the new index position.
     *
     * @param buffer      the byte buffer to write the data into
     * @param startIndex  the starting index in the buffer
     * @return the new index after writing the data
     */
    @Override
    public final int writeData(byte[] buffer, int startIndex) {
        EmfParser.writeShort(buffer, startIndex, this.value);
        // Returns the index just past the two bytes written.
        return startIndex + 2;
    }
}
