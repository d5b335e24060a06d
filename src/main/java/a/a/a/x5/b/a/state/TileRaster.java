/*
 * Keeps a list of symbol placements and a width and height, and composes the placed symbols into a
 * RasterView. decodeWith clears all state, then passes this object to a GenericRegionDecoder
 * configured with the reader and the parent dictionary. addTile is the package-level entry for
 * placements and checks each symbol index against the count inherited from SymbolDictionary. Both
 * bitmap methods need a nonzero width and height, allocate a view sized to the requested bounds,
 * and draw every placed symbol that has a view, shifted by the scaled bounds origin. The callback
 * variant also records which tile indices actually drew.
 */
package a.a.a.x5.b.a.state;

import a.a.a.x5.collections.GrowableList;
import app.convert.ArgumentException;
import app.convert.LocalizableException;
import app.io.BinaryReader;
import app.veldevan.IntList;
import image.scale.RasterView;
import image.scale.Rect;

public class TileRaster extends SymbolDictionary {
    private int width;

    private int height;

    /**
     * Placements in insertion order; a tile's position here is the index addTile returns and the
     * index reported to updatedTiles.
     */
    private final GrowableList<Extent> tiles = new GrowableList<>();

    @Override
    public void decodeWith(BinaryReader reader, SymbolDictionary parent) {
        // Clearing first keeps a reused object from appending to earlier tiles or keeping an old
        // size.
        reset();
        GenericRegionDecoder decoder = new GenericRegionDecoder();
        decoder.configure(reader, parent);
        decoder.decodeTo(this);
    }

    @Override
    public void reset() {
        setWidth(0);
        setHeight(0);
        tiles.clear();
        super.reset();
    }

    final int addTile(Extent tile) {
        // Only the upper bound is checked: with 5 symbols in total, index 4 is accepted and index
        // 5 throws.
        if (tile.getSymbolIndex() >= getTotalCount())
            throw new ArgumentException("Image bad shape");
        // The new tile's index is the list size before the add.
        int retVal = tiles.size();
        tiles.add3(tile);
        return retVal;
    }

    public RasterView createBitmap(Rect bounds, int scaleFactor, int rowStride,
                                   int verticalOffset) {
        if (height == 0 || width == 0)
            throw new LocalizableException("Image can not create bitmap");

        // Only left and top are multiplied by scaleFactor; width and height are used unscaled.
        // Example: left 10 and scaleFactor 2 give startX 20, so a tile at x 25 is drawn at offsetX
        // 5.
        int startX = bounds.getLeft() * scaleFactor;
        int startY = bounds.getTop() * scaleFactor;

        int scaledWidth = bounds.getWidth();
        int scaledHeight = bounds.getHeight();

        RasterView destBitmap = new RasterView();

        int bitmapWidth = scaledWidth;
        // row length rounded up to the alignment given by rowStride
        int stride = (scaledWidth + rowStride - 1) & ~(rowStride - 1);

        // Example: width 13 and rowStride 8 give (13 + 7) & ~7 = 16, so 3 padding columns per row
        // are passed. The mask only rounds correctly when rowStride is a power of two.
        destBitmap.allocate(scaledHeight, bitmapWidth, stride - bitmapWidth);
        destBitmap.reserve(scaleFactor * scaleFactor + 1);
        for (int i = 0; i < tiles.size(); i++) {
            Extent tileRef = getTile(i);
            ImageFrame refSymbol = getSymbol(tileRef.getSymbolIndex());
            // Symbols without a view are skipped and leave their area untouched.
            if (refSymbol.getView() == null)
                continue;

            int offsetX = tileRef.getX() - startX;
            // verticalOffset moves every tile before the bounds origin is subtracted.
            int offsetY = tileRef.getY() + verticalOffset - startY;

            destBitmap.drawInto(refSymbol.getView(), offsetX, offsetY, scaleFactor);
        }

        return destBitmap;
    }

    public RasterView createBitmapWithCallback(Rect bounds, int scaleFactor,
                                               int rowStride, int verticalOffset, IntList updatedTiles) {
        // A null list falls back to the plain composition, so no indices are collected.
        if (updatedTiles == null)
            return createBitmap(bounds, scaleFactor, rowStride, verticalOffset);

        if (height == 0 || width == 0)
            throw new LocalizableException("Image can not create bitmap");

        int startX = bounds.getLeft() * scaleFactor;
        int startY = bounds.getTop() * scaleFactor;

        int scaledWidth = bounds.getWidth();
        int scaledHeight = bounds.getHeight();

        RasterView retVal = new RasterView();

        int bitmapWidth = scaledWidth;
        // row length rounded up to the alignment given by rowStride
        int stride = (scaledWidth + rowStride - 1) & ~(rowStride - 1);

        retVal.allocate(scaledHeight, bitmapWidth, stride - bitmapWidth);
        retVal.reserve(scaleFactor * scaleFactor + 1);

        for (int i = 0; i < tiles.size(); i++) {
            Extent tileRef = getTile(i);
            ImageFrame imageFrame = getSymbol(tileRef.getSymbolIndex());
            if (imageFrame.getView() == null)
                continue;

            int offsetX = tileRef.getX() - startX;
            int offsetY = tileRef.getY() + verticalOffset - startY;

            // drawInto's boolean result decides whether tile i is reported; indices are added in
            // increasing order.
            if (retVal.drawInto(imageFrame.getView(), offsetX, offsetY, scaleFactor)) {
                updatedTiles.add(i);
            }
        }

        return retVal;
    }

    public void setWidth(int value) {
        // The setters only store the value; they trigger nothing else.
        if (width != value) {
            width = value;
        }
    }

    public void setHeight(int value) {
        if (height != value) {
            height = value;
        }
    }

    public Extent getTile(int index) {
        return tiles.get5(index);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public GrowableList<Extent> getTiles() {
        return tiles;
    }
}
