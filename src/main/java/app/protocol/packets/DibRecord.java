/*
 * Data record of type 77 for a bitmap transfer that has both a destination size and a source size,
 * plus bounds, flags, raster operation, background color, a source matrix and the source bitmap.
 * It only stores values set by its users. No setter checks ranges, so zero or negative sizes are
 * kept as given.
 */
package app.protocol.packets;

import app.imaging.IntRect;
import app.imaging.Transform2D;
import app.protocol.records.ResponseFrame;

/**
 * Record of type 77: a stretched bitmap block transfer with its bounds, placement and source bitmap.
 */
public final class DibRecord extends BaseRecord {
    /**
     * bitmap, bounds and sourceMatrix start null and are stored and returned by reference, so
     * edits made to a returned object reach this record.
     */
    private ResponseFrame bitmap;
    private IntRect bounds;
    private int backgroundColor;
    private Transform2D sourceMatrix;
    private int flags;
    private int destX;
    private int destY;
    private int destWidth;
    private int destHeight;
    private int rasterOperation;
    private int sourceX;
    private int sourceY;
    /**
     * Together with destWidth and destHeight, this lets the source and destination be sized
     * independently, for example a 100 by 50 source with a 200 by 100 destination.
     */
    private int sourceWidth;
    private int sourceHeight;

    public final ResponseFrame getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(ResponseFrame value) {
        this.bitmap = value;
    }

    public final IntRect getBounds() {
        return this.bounds;
    }

    public final void setBounds(IntRect value) {
        this.bounds = value;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final void setBackgroundColor(int value) {
        this.backgroundColor = value;
    }

    public final Transform2D getSourceMatrix() {
        return this.sourceMatrix;
    }

    public final void setSourceMatrix(Transform2D value) {
        this.sourceMatrix = value;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final int getDestX() {
        return this.destX;
    }

    public final void setDestX(int value) {
        this.destX = value;
    }

    public final int getDestY() {
        return this.destY;
    }

    public final void setDestY(int value) {
        this.destY = value;
    }

    public final int getDestWidth() {
        return this.destWidth;
    }

    public final void setDestWidth(int value) {
        this.destWidth = value;
    }

    public final int getDestHeight() {
        return this.destHeight;
    }

    public final void setDestHeight(int value) {
        this.destHeight = value;
    }

    public final int getRasterOperation() {
        return this.rasterOperation;
    }

    public final void setRasterOperation(int value) {
        this.rasterOperation = value;
    }

    public final int getSourceX() {
        return this.sourceX;
    }

    public final void setSourceX(int value) {
        this.sourceX = value;
    }

    public final int getSourceY() {
        return this.sourceY;
    }

    public final void setSourceY(int value) {
        this.sourceY = value;
    }

    public final int getSourceWidth() {
        return this.sourceWidth;
    }

    public final void setSourceWidth(int value) {
        this.sourceWidth = value;
    }

    public final int getSourceHeight() {
        return this.sourceHeight;
    }

    public final void setSourceHeight(int value) {
        this.sourceHeight = value;
    }


    /**
     * The fixed 77 separates this record from BitmapNode's 76, which has the same placement fields
     * but no source size and no flags.
     */
    public DibRecord() {
        super(77);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public DibRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
