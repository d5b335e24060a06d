/*
 * Holds the bounds, source and destination rectangles, raster operation, colour usage and bitmap
 * of a type 81 record. The source rectangle is sourceX, sourceY, sourceWidth and sourceHeight, the
 * destination is destX, destY, destWidth and destHeight, and the stretch maps the first onto the
 * second. The setters keep no relation between fields, and bitmap and bounds stay null until set.
 */
package app.protocol.packets;

import app.imaging.IntRect;
import app.protocol.records.ResponseFrame;

/**
 * Record of type 81: stretched device-independent bits with their bounds, placement and bitmap.
 */
public final class TextOutRecord extends BaseRecord {
    private ResponseFrame bitmap;
    private IntRect bounds;
    /**
     * Stored as given, without any check on its value.
     */
    private int rasterOperation;
    /**
     * The horizontal scale of the stretch is destWidth / sourceWidth; for example, a source 50
     * wide drawn 100 wide is doubled, and a zero source width leaves the ratio undefined.
     */
    private int sourceWidth;
    private int destX;
    private int sourceY;
    private int destWidth;
    private int destY;
    private int usage;
    private int sourceHeight;
    /**
     * The vertical scale is destHeight / sourceHeight in the same way; for example, a source 40
     * high drawn 20 high is halved.
     */
    private int destHeight;
    private int sourceX;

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

    public final int getRasterOperation() {
        return this.rasterOperation;
    }

    public final void setRasterOperation(int value) {
        this.rasterOperation = value;
    }

    public final int getSourceWidth() {
        return this.sourceWidth;
    }

    public final void setSourceWidth(int value) {
        this.sourceWidth = value;
    }

    public final int getDestX() {
        return this.destX;
    }

    public final void setDestX(int value) {
        this.destX = value;
    }

    public final int getSourceY() {
        return this.sourceY;
    }

    public final void setSourceY(int value) {
        this.sourceY = value;
    }

    public final int getDestWidth() {
        return this.destWidth;
    }

    public final void setDestWidth(int value) {
        this.destWidth = value;
    }

    public final int getDestY() {
        return this.destY;
    }

    public final void setDestY(int value) {
        this.destY = value;
    }

    public final int getUsage() {
        return this.usage;
    }

    public final void setUsage(int value) {
        this.usage = value;
    }

    public final int getSourceHeight() {
        return this.sourceHeight;
    }

    public final void setSourceHeight(int value) {
        this.sourceHeight = value;
    }

    public final int getDestHeight() {
        return this.destHeight;
    }

    public final void setDestHeight(int value) {
        this.destHeight = value;
    }

    public final int getSourceX() {
        return this.sourceX;
    }

    public final void setSourceX(int value) {
        this.sourceX = value;
    }


    public TextOutRecord() {
        super(81);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public TextOutRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
