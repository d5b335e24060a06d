/*
 * Abstract base for ItemProcessor implementations that keep a target raster image and its number
 * of columns per row as the stride.
 */
package app.raster.io;

import app.geometry.util.ItemProcessor;
import app.imaging.RasterImageBase;

abstract class BaseTransfer implements ItemProcessor {
    protected final RasterImageBase target;
    protected final int stride;

    protected BaseTransfer(RasterImageBase target, int columnsPerRow) {
        super();
        this.target = target;
        this.stride = columnsPerRow;
    }
}
