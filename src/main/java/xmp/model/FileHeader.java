/*
 * Stores a file header's magic, version numbers, flags, counts and offsets, plus two IntRect
 * buffers and two IntSize tables created at construction. isMagicValid and isValid both test magic
 * against one fixed constant, and checkExpectedValue throws ColorException for anything but the
 * fixed expected value. majorVersion doubles as the register count, so both accessor pairs read
 * and write the same field.
 */
package xmp.model;

import app.error.ColorException;
import app.imaging.IntRect;
import app.imaging.IntSize;

public class FileHeader extends BaseItem
{
    /**
     * Defaults to 0, so isMagicValid is false until setMagic stores the constant.
     */
    private int magic;
    private int version;
    private int flags;
    /**
     * Shared by setMajorVersion and setRegisterCount: setting one changes what the other getter
     * returns.
     */
    private short majorVersion;
    private short minorVersion;
    private int entryCount;
    private int dataOffset;
    private int tableSize;
    
    /**
     * These four objects are never reassigned; getters hand out the live instances.
     */
    private IntRect primaryBuffer = new IntRect();
    private IntRect secondaryBuffer = new IntRect();
    private IntSize firstTable = new IntSize(); 
    private IntSize secondTable = new IntSize();
    /**
     * No setter exists, so 0x10000 is the only value checkExpectedValue accepts.
     */
    private int expectedValue = 0x10000;

    /**
     * Each copy*To passes this header's own object to target.copyTo.
     */
    public final void copyFirstTableTo(IntSize target) { target.copyTo(this.firstTable); }
    public final void copySecondTableTo(IntSize target) { target.copyTo(this.secondTable); }
    public final void copyPrimaryBufferTo(IntRect target) { target.copyTo(this.primaryBuffer); }
    public final void copySecondaryBufferTo(IntRect target) { target.copyTo(this.secondaryBuffer); }
    
    // --- Getters/Setters ---
    public final IntRect getPrimaryBuffer() { return this.primaryBuffer; }
    public final IntRect getSecondaryBuffer() { return this.secondaryBuffer; }
    public final IntSize getFirstTable() { return this.firstTable; }
    public final IntSize getSecondTable() { return this.secondTable; }
    public final int getVersion() { return this.version; }
    public final int getMagic() { return this.magic; }
    public final int getFlags() { return this.flags; }
    /**
     * Shorts are signed; 0x8000 and above read back negative.
     */
    public final short getMajorVersion() { return this.majorVersion; }
    public final short getMinorVersion() { return this.minorVersion; }
    public final int getEntryCount() { return this.entryCount; }
    public final int getDataOffset() { return this.dataOffset; }
    public final int getTableSize() { return this.tableSize; }
    public final int getExpectedValue() { return this.expectedValue; }

    public final boolean isMagicValid() { return this.magic == 0x464D4520; }
    /** A valid header: the magic check, under the name the readers use. */
    public final boolean isValid() { return isMagicValid(); }
    
    public final void setVersion(int value) { this.version = value; }
    public final void setMajorVersion(short value) { this.majorVersion = value; }
    public final void setMinorVersion(short value) { this.minorVersion = value; }
    /**
     * The EMF header's nHandles (the object-table size): majorVersion holds it, as the record codec
     * reads and writes it after nRecords.
     */
    public final void setRegisterCount(short value) { setMajorVersion(value); }
    public final short getRegisterCount() { return getMajorVersion(); }
    public final void setMagic(int value) { this.magic = value; }
    public final void setFlags(int value) { this.flags = value; }
    public final void setEntryCount(int value) { this.entryCount = value; }
    public final void setDataOffset(int value) { this.dataOffset = value; }
    public final void setTableSize(int value) { this.tableSize = value; }
    
    /**
     * checkExpectedValue(0x10000) returns normally; checkExpectedValue(0) throws ColorException
     * with the message "Invalid value".
     */
    public final void checkExpectedValue(int value) {
        if (this.expectedValue != value) {
            throw new ColorException("Invalid value");
        }
    }
}
