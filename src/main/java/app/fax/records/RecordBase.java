package app.fax.records;

import image.region.Sized;
import document.render.CopyableState;

/**
 * Provides simple state-monitored record storage.
 *
 */
public class RecordBase extends CopyableState implements Sized {

    /**
     * Records instruction flags.
     *
     * @return Record instruction flags.
     */
    public short getFlags() {
        return flags;
    }

    /**
     * Sets record instruction flags.
     *
     * @param value  Record instruction flags.
     */
    public void setFlags(short value) {
        flags = value;
    }

    /**
     * Gets the low order byte of
     * record instruction flag.
     *
     * @return As described.
     */
    public final byte getByteLow() {
        //get
        return (byte)flags;
    }

    /**
     * Gets the high order byte of
     * record instruction flag.
     *
     * @return As described.
     */
    public final byte getByteHigh() {
        //call
        return (byte)((((flags >> 8)) & 255));
    }

    /**
     * Gets the low order byte of
     * record instruction flag.
     *
     * @return As described.
     */
    public final byte getByteLowUnsigned() {
        //call
        return (byte)(flags & 255);
    }

    /**
     * Sets the low order byte of record instruction flag.
     *
     * @param value The value.
     */
    public final void setLowByte(byte value) {
        //unset previous bits in low
        flags &= ~255;

        //set low byte
        flags |= value & 255;
    }

    private int size;
    private int offset;
    private short type;
    /**
     * Flags hold 16 bits. For example, 0x12F0 has high byte 0x12 and low byte 0xF0, which the byte
     * getters return as -16. setLowByte masks its argument with 255 so that a negative byte cannot
     * set the high bits.
     */
    private short flags;

    /**
     * Gets the record size.
     *
     * @return The record size.
     */
    @Override
    public int getSize() {
        return size;
    }

    /**
     * Sets the record size.
     *
     * @param value The record size.
     */
    public void setSize(int value) {
        size = value;
    }

    /**
     * Gets the record offset.
     *
     * @return The record offset.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Sets the record offset.
     *
     * @param value The record offset.
     */
    public void setOffset(int value) {
        offset = value;
    }

    /**
     * Gets the record type.
     *
     * @return The record type.
     */
    public final short getType() {
        return type;
    }

    /**
     * Sets the record type.
     *
     * @param value The record type.
     */
    public final void setType(short value) {
        type = value;
    }

    /**
     * Tests whether specified flag is true.
     *
     * @param attrIndex Bit index in record to test.
     * @return Whether specified flag bit is set.
     */
    public final boolean hasFlag(int attrIndex) {
        //make mask
        int mask = (1 << attrIndex);
        // Meaningful for bit indices 0 to 15; Java uses only the low five bits of a shift count.
        return (flags & mask) == mask;
    }

    /**
     * Sets or resets specified attribute of the record.
     *
     * @param attrIndex Bit index in record to modify.
     * @param value Value to set, either true or false.
     */
    public final void setFlag(int attrIndex, boolean value) {
        //make mask
        int mask = (1 << attrIndex);

        //overwrite with current flags
        short current = getFlags();
        // The short cast drops bits above 15, so indices 16 to 31 leave flags unchanged.
        flags = (short) (value ?
                current | mask :
                current & ~mask); }

    /**
     * Copies type, flags, size and offset; the prototype must not be null.
     */
    public RecordBase(RecordBase prototype) {
        this();

        //cache local data
        type = prototype.type;
        // Flags are read through the overridable getter, while type is read straight from the
        // field.
        flags = prototype.getFlags();

        //cache global data
        size = prototype.getSize();
        offset = prototype.getOffset();
    }

    /**
     * All fields start at zero.
     */
    public RecordBase() {
    }
}
