/*
 * Holds a stretched device-independent bitmap record as plain fields: a 32-bit raster operation,
 * source and destination rectangles, the color usage and the bitmap data held in frame. No field
 * is checked or derived from another, and frame stays null until setFrame is called.
 */
package app.lib.common.imaging.records;

import app.protocol.records.RecordBase;
import app.protocol.records.ResponseFrame;

/**
 * META_STRETCHDIB (0x0F43): a raster operation with a device-independent bitmap, stretched from a source rectangle to a destination rectangle; colorUsage tells how the DIB colors are given.
 */
public class EllipseRecord extends RecordBase {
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
     * Differing sizes stretch or shrink the image: a 64 by 32 source drawn into a 32 by 32
     * destination halves x and keeps y.
     */
    private short destHeight;
    private short destWidth;
    private short yDest;
    private short xDest;
    /**
     * Stored as given, with no check of its value.
     */
    private short colorUsage;
    private ResponseFrame frame;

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

    public final short getColorUsage() {
        return this.colorUsage;
    }

    public final void setColorUsage(short value) {
        this.colorUsage = value;
    }

    /**
     * Returns the stored object itself, or null when none was set.
     */
    public final ResponseFrame getFrame() {
        return this.frame;
    }

    public final void setFrame(ResponseFrame value) {
        this.frame = value;
    }
}
