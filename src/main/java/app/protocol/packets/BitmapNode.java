/*
 * Data record of type 76 describing a bitmap block transfer: destination rectangle, source origin
 * and matrix, raster operation, background color, usage and the source bitmap. It only stores the
 * values that callers set, and no setter checks sizes or ranges. Unlike the other records here, it
 * owns a transform rectangle from construction.
 */
package app.protocol.packets;

import app.imaging.IntRect;
import app.imaging.Transform2D;
import app.protocol.records.ResponseFrame;

/**
 * Record of type 76: a bitmap block transfer with its bounds, placement and source bitmap.
 */
public final class BitmapNode extends BaseRecord {
    private int backgroundColor;
    /**
     * Starts null, as sourceMatrix does; both getters return the stored object itself, not a copy.
     */
    private ResponseFrame bitmap;
    private int destHeight;
    private int destWidth;
    private int destX;
    private int destY;
    private int rasterOperation;
    private Transform2D sourceMatrix;
    private int sourceX;
    private int sourceY;
    /**
     * Created with the node and never reassigned, so getTransform always returns this same object
     * and changes to it change the node. copyTransformTo fills this object instead of replacing
     * it.
     */
    private IntRect transform = new IntRect();
    private int usage;

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final void setBackgroundColor(int value) {
        this.backgroundColor = value;
    }

    public final ResponseFrame getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(ResponseFrame value) {
        this.bitmap = value;
    }

    public final int getDestHeight() {
        return this.destHeight;
    }

    public final void setDestHeight(int value) {
        this.destHeight = value;
    }

    public final int getDestWidth() {
        return this.destWidth;
    }

    public final void setDestWidth(int value) {
        this.destWidth = value;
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

    public final int getRasterOperation() {
        return this.rasterOperation;
    }

    public final void setRasterOperation(int value) {
        this.rasterOperation = value;
    }

    public final Transform2D getSourceMatrix() {
        return this.sourceMatrix;
    }

    public final void setSourceMatrix(Transform2D value) {
        this.sourceMatrix = value;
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

    public final IntRect getTransform() {
        return this.transform;
    }

    /**
     * Copies t into the node's own transform rectangle, as the other nodes do.
     */
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }

    public final int getUsage() {
        return this.usage;
    }

    public final void setUsage(int value) {
        this.usage = value;
    }


    /**
     * Passing 76 to BaseRecord ties every record built this way to that type number.
     */
    public BitmapNode() {
        super(76);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public BitmapNode(BaseRecord parseSource) {
        super(parseSource);
    }
}
