/*
 * Runs a forward crop pass over a rectangle, adds a backward pass when the forward one leaves
 * room, and exposes the bounds the passes found. isComplete is true only when both passes have
 * bounds.
 */
package app.raster.io;

import app.geometry.util.Interlace;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;

public class DualPassFilter extends BaseTransfer {

    private final BackwardCropFilter backwardFilter;

    private final ForwardCropFilter forwardFilter;

    public DualPassFilter(RasterImageBase rasterImageBase, int option) {
        super(rasterImageBase, option);
        this.backwardFilter = new BackwardCropFilter(rasterImageBase, option);
        this.forwardFilter = new ForwardCropFilter(rasterImageBase, option);
    }

    public boolean isComplete() {
        return this.forwardFilter.hasBounds() && this.backwardFilter.hasBounds();
    }

    /**
     * The getters read straight from the passes: the two sizes are the forward pass's minimum Y
     * and X, and the two offsets are the backward pass's maximum Y and X.
     */
    public int getVerticalSize() {
        return this.forwardFilter.getMinY();
    }

    public int getHorizontalSize() {
        return this.forwardFilter.getMinX();
    }

    public int getHorizontalOffset() {
        return this.backwardFilter.getMaxY();
    }

    public int getVerticalOffset() {
        return this.backwardFilter.getMaxX();
    }

    @Override // app.raster.io.BaseTransfer
    public void process(IntRect intRect) {
        // Each pass gets its own copy of the rectangle. The backward pass is skipped when the
        // forward pass found no bounds, or when its minimum Y and X both reach the last row and
        // column. For a rectangle with top 0 and height 100, a minimum Y of 99 reaches it.
        Interlace.processRectangle(intRect.copy(), this.forwardFilter);
        // the backward pass is only needed when the forward pass stopped short of the far edge
        if (this.forwardFilter.hasBounds() && (getVerticalSize() < (intRect.top() + intRect.height()) - 1 || getHorizontalSize() < (intRect.left() + intRect.width()) - 1)) {
            Interlace.processRectangle(intRect.copy(), this.backwardFilter);
        }
    }
}
