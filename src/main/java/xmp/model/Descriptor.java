/*
 * Plain holder for descriptor codes, page and record counts, offsets, a PackedNibbleValue and a
 * label. Setters store values without checks except setHeaderLength, which turns 0 into 12. The
 * metadata object is created once and never reassigned, and copyMetadataTo reaches it through the
 * target's copyTo. copy() stays overridable and adds nothing to the base copy.
 */
package xmp.model;

import a.a.a.x5.b.a.array.StringUtils2;
import app.protocol.records.PackedNibbleValue;
import document.render.CopyableState;

public class Descriptor extends BaseItem
{
    /**
     * Byte codes are signed; values above 127 read back negative.
     */
    private byte categoryCode;
    private byte typeCode;
    private byte subtypeCode;
    private byte statusCode;
    private byte revisionCode;
    private int pageCount;
    /**
     * Stays 0 until setHeaderLength is called, even though that setter never stores 0.
     */
    private int headerLength;
    private int fileOffset;
    private int pageSize;
    private int recordCount;
    private byte checksumCode;
    private byte levelCode;
    /**
     * Never reassigned, so a reference from getMetadata stays this instance's metadata.
     */
    private PackedNibbleValue metadata = new PackedNibbleValue();
    /**
     * setLabel does not check its argument, so getLabel returns null after setLabel(null).
     */
    private String label = StringUtils2.EMPTY;

    // Getters
    public final byte getCategoryCode() { return this.categoryCode; }
    public final byte getTypeCode() { return this.typeCode; }
    public final byte getSubtypeCode() { return this.subtypeCode; }
    public final byte getStatusCode() { return this.statusCode; }
    public final byte getRevisionCode() { return this.revisionCode; }
    public final byte getChecksumCode() { return this.checksumCode; }
    public final byte getLevelCode() { return this.levelCode; }
    public final int getPageCount() { return this.pageCount; }
    public final int getHeaderLength() { return this.headerLength; }
    public final int getPageSize() { return this.pageSize; }
    public final int getRecordCount() { return this.recordCount; }
    public final int getFileOffset() { return this.fileOffset; }
    public final PackedNibbleValue getMetadata() { return this.metadata; }
    public final String getLabel() { return this.label; }

    // 0 verilirse varsayılan 12 kullanılır.
    public final void setHeaderLength(int value) {
        // Negative values are kept as passed, e.g. -4 stays -4; only exactly 0 is replaced.
        if (value != 0) { 
            this.headerLength = value;
            return;
        }
        this.headerLength = 12;
    }

    // Setters
    public final void setCategoryCode(byte value) { this.categoryCode = value; }
    public final void setTypeCode(byte value) { this.typeCode = value; }
    public final void setSubtypeCode(byte value) { this.subtypeCode = value; }
    public final void setStatusCode(byte value) { this.statusCode = value; }
    public final void setRevisionCode(byte value) { this.revisionCode = value; }
    public final void setChecksumCode(byte value) { this.checksumCode = value; }
    public final void setLevelCode(byte value) { this.levelCode = value; }
    public final void setPageCount(int value) { this.pageCount = value; }
    public final void setPageSize(int value) { this.pageSize = value; }
    public final void setRecordCount(int value) { this.recordCount = value; }
    public final void setFileOffset(int value) { this.fileOffset = value; }
    public final void setLabel(String value) { this.label = value; }

    @Override
    public CopyableState copy() {
        return super.copy();
    }
    
    public final void copyMetadataTo(PackedNibbleValue target) { 
        target.copyTo(this.metadata); 
    }
}
