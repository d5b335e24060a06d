/*
 * Keeps a WMF record body as an uninterpreted byte copy so it can be written back byte for byte
 * under its original function id. parseBody, or cloning a parsed record, must supply payload
 * before getDataLength or writeData are used, since the constructor leaves it null. apply draws
 * nothing and only calls the base class.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * A record that stores raw byte data for any record type.
 * It preserves the original record ID and raw byte content.
 */
final class RawDataRecord extends Record {

    /**
     * The raw byte data stored in this record.
     */
    private byte[] payload;

    /**
     * The original record ID of this raw data record.
     */
    private short recordId;

    /**
     * Constructs a new RawDataRecord with the specified record ID.
     *
     * @param recordId the original record ID of the raw data
     */
    public RawDataRecord(short recordId) {
        // getFunctionId returns this id, so the record is written back under the id it was read
        // with.
        this.recordId = recordId;
        payload = null;
    }

    /**
     * Executes the raw data record by delegating to the parent action.
     * This method does not perform any specific rendering operations.
     *
     * @param canvas the vector canvas on which the action would be performed
     * @param source the metafile containing the record
     * @param index  the index of this record in the metafile
     * @throws DecodeException if an error occurs during the action
     */
    @Override
    public final void apply(VectorCanvas canvas, WmfImage source, int index) throws DecodeException {
        super.apply(canvas, source, index);
    }

    /**
     * Parses the raw data record from a byte buffer.
     * Copies the entire data region as raw bytes, preserving the exact
     * byte sequence.
     *
     * @param buffer      the byte buffer containing the record data
     * @param startIndex  the starting index in the buffer
     * @param length      the length of the data
     * @throws DecodeException if an error occurs during parsing
     */
    @Override
    public final void parseBody(byte[] buffer, int startIndex, int length) throws DecodeException {
        // Copies exactly length bytes; a zero length yields an empty payload and a negative one
        // throws NegativeArraySizeException.
        this.payload = new byte[length];
        System.arraycopy(buffer, startIndex, this.payload, 0, length);
    }

    /**
     * Creates a clone of this raw data record.
     * Creates a new instance with the same record ID and shares the payload.
     *
     * @return a clone of this record
     */
    @Override
    protected final Object clone() {
        RawDataRecord clonedRecord = new RawDataRecord(this.recordId);
        // The clone shares the payload array rather than copying it, so changes to that array are
        // seen by both records.
        clonedRecord.payload = this.payload;
        clonedRecord.recordId = this.recordId;
        return clonedRecord;
    }

    /**
     * Returns the length of the raw data.
     *
     * @return the length of the raw byte array
     */
    @Override
    protected final int getDataLength() {
        // The data length is the payload size, so after parsing 10 bytes this returns 10 and
        // writeData advances by 10.
        return this.payload.length;
    }

    /**
     * Returns the original record ID of this raw data record.
     *
     * @return the record ID
     */
    @Override
    public final short getFunctionId() {
        return this.recordId;
    }

    /**
     * Writes the raw data record to a byte buffer.
     * Copies the raw byte data directly to the target buffer,
     * preserving the exact original byte sequence.
     *
     * @param buffer      the byte buffer to write the data into
     * @param startIndex  the starting index in the buffer
     * @return the new index after writing the data
     */
    @Override
    public final int writeData(byte[] buffer, int startIndex) {
        System.arraycopy(this.payload, 0, buffer, startIndex, this.payload.length);
        return startIndex + this.payload.length;
    }
}
