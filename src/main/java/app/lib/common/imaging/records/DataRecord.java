/*
 * Holds a stretching bit-block transfer record as plain fields: a 32-bit raster operation, a
 * source rectangle, a destination rectangle and an optional source bitmap. No field is checked or
 * derived from another. Keeping bitmap and bits both set or both null is left to the caller.
 */
package app.lib.common.imaging.records;

import app.protocol.records.DataHeader0;
import app.protocol.records.RecordBase;

/**
 * META_STRETCHBLT (0x0B23): a raster operation from a source rectangle to a destination rectangle; bitmap and bits hold the Bitmap16 source when the record has one, else both stay null.
 */
public class DataRecord extends RecordBase {
    private int rasterOperation;
    /**
     * The source rectangle is xSrc, ySrc, srcWidth and srcHeight. The destination rectangle is
     * xDest, yDest, destWidth and destHeight.
     */
    private short srcHeight;
    private short srcWidth;
    private short ySrc;
    private short xSrc;
    /**
     * When the two sizes differ, the image is stretched: a 10 by 10 source drawn into a 20 by 40
     * destination scales x by 2 and y by 4.
     */
    private short destHeight;
    private short destWidth;
    private short yDest;
    private short xDest;
    private DataHeader0 bitmap;
    private byte[] bits;

    public final int getRasterOperation() {
        return this.rasterOperation;
    }

    public final void setRasterOperation(int value) {
        this.rasterOperation = value;
    }

    public final short getSrcHeight() {
        return this.srcHeight;
    }

    public final void setSrcHeight(short value) {
        this.srcHeight = value;
    }

    public final short getSrcWidth() {
        return this.srcWidth;
    }

    public final void setSrcWidth(short value) {
        this.srcWidth = value;
    }

    public final short getYSrc() {
        return this.ySrc;
    }

    public final void setYSrc(short value) {
        this.ySrc = value;
    }

    public final short getXSrc() {
        return this.xSrc;
    }

    public final void setXSrc(short value) {
        this.xSrc = value;
    }

    public final short getDestHeight() {
        return this.destHeight;
    }

    public final void setDestHeight(short value) {
        this.destHeight = value;
    }

    public final short getDestWidth() {
        return this.destWidth;
    }

    public final void setDestWidth(short value) {
        this.destWidth = value;
    }

    public final short getYDest() {
        return this.yDest;
    }

    public final void setYDest(short value) {
        this.yDest = value;
    }

    public final short getXDest() {
        return this.xDest;
    }

    public final void setXDest(short value) {
        this.xDest = value;
    }

    public final DataHeader0 getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(DataHeader0 value) {
        this.bitmap = value;
    }

    /**
     * Returns the stored array itself, so changes made through it alter this record.
     */
    public final byte[] getBits() {
        return this.bits;
    }

    public final void setBits(byte[] value) {
        this.bits = value;
    }
}
