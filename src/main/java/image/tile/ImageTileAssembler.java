/*
 * Decodes a rectangular region of a tiled image one band of tile rows at a time, writing the
 * pixels to a RowWriter sink. decodeRegion works out which tile rows and columns the region covers
 * and, for each tile, the part of it that lies inside the region. It asks a TileDecoder for that
 * part in tile-relative coordinates, then shifts it to image coordinates before writing. When a
 * band crosses several tile columns, the pieces are first merged in a PixelRegionCopier and then
 * written to the sink in one call.
 */
package image.tile;

import app.geometry.util.PixelRegionCopier;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

/**
 * Assembles a region of an image from its tiles.
 *
 * <p>When a decoded region spans multiple tiles a temporary accumulator collects all tile contributions
 * before writing to the final target.</p>
 */
public class ImageTileAssembler {
    private final int imageWidth;
    private final int tileWidth;
    private final int tileHeight;
    private final RowWriter sink;

    public ImageTileAssembler(int imageWidth, int tileWidth, int tileHeight, RowWriter sink) {
        this.imageWidth = imageWidth;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.sink = sink;
    }

    /**
     * Decodes a region spanning one or more tiles and writes the result to the sink.
     */
    public void decodeRegion(IntRect region, TileDecoder decoder) {
        // Ceiling division counts partial tiles, e.g. imageWidth 100 and tileWidth 32 give
        // (100+31)/32 = 4 tiles per row.
        int tilesPerRow = (imageWidth + tileWidth - 1) / tileWidth;
        int startRowIdx = region.top() / tileHeight;
        // Uses the last covered pixel row (top+height-1), so with tileHeight 64 a region at top 0
        // of height 64 stays in tile row 0.
        int endRowIdx = (region.top() + region.height() - 1) / tileHeight;
        int startColIdx = region.left() / tileWidth;
        int endColIdx = (region.left() + region.width() - 1) / tileWidth;

        for (int rowIdx = startRowIdx; rowIdx <= endRowIdx; rowIdx++) {
            int tileTop = rowIdx * tileHeight;
            // Only the first tile row can start partway into a tile, e.g. top 100 with tileHeight
            // 64 gives tileTop 64 and sliceTop 36.
            int sliceTop = (rowIdx == startRowIdx) ? (region.top() % tileHeight) : 0;
            // Rows before the last run to the tile's end; the last row stops at region.bottom();
            // both subtract the offset sliceTop.
            int sliceHeight = (rowIdx == endRowIdx
                    ? region.bottom() - tileTop
                    : tileHeight) - sliceTop;

            if (endColIdx > startColIdx) {
                // Multi-tile span — use accumulator
                IntRect workingRegion = new IntRect(region.left(), tileTop + sliceTop, region.width(), sliceHeight);
                PixelRegionCopier accumulator = new PixelRegionCopier(workingRegion.copy());

                for (int colIdx = startColIdx; colIdx <= endColIdx; colIdx++) {
                    int tileLeft = colIdx * tileWidth;
                    int sliceLeft = (colIdx == startColIdx) ? (region.left() % tileWidth) : 0;
                    int sliceWidth = (colIdx == endColIdx
                            ? region.right() - tileLeft
                            : tileWidth) - sliceLeft;

                    // Row-major index into the tile grid.
                    int tileIndex = rowIdx * tilesPerRow + colIdx;
                    IntRect tileSlice = new IntRect(sliceLeft, sliceTop, sliceWidth, sliceHeight);
                    // Slice is tile-relative; a null result leaves that tile's part of the band
                    // unwritten.
                    int[] tilePixels = decoder.decodeTile(tileIndex, colIdx, rowIdx, tileSlice.copy());
                    if (tilePixels != null) {
                        // Shift from tile-relative to image coordinates so it lands correctly in
                        // the accumulator.
                        tileSlice.translate(tileLeft, tileTop);
                        accumulator.writeRows(tileSlice, tilePixels, tileSlice.getTopLeft(), new IntPoint(tileSlice.right(), tileSlice.bottom()));
                    }
                }

                if (accumulator.getPixels() != null) {
                    sink.writeRows(workingRegion, accumulator.getPixels(), workingRegion.getTopLeft(),
                            new IntPoint(workingRegion.right(), workingRegion.bottom()));
                }
            } else if (endColIdx == startColIdx) {
                // Single-tile span — write directly
                int tileLeft = startColIdx * tileWidth;
                // Single tile column: pixels go straight to the sink with no accumulator.
                int sliceLeft = region.left() % tileWidth;
                int sliceWidth = region.right() - tileLeft - sliceLeft;
                IntRect tileSlice = new IntRect(sliceLeft, sliceTop, sliceWidth, sliceHeight);
                int tileIndex = rowIdx * tilesPerRow + startColIdx;
                int[] tilePixels = decoder.decodeTile(tileIndex, startColIdx, rowIdx, tileSlice);
                if (tilePixels != null) {
                    tileSlice.translate(tileLeft, tileTop);
                    sink.writeRows(tileSlice, tilePixels, tileSlice.getTopLeft(),
                            new IntPoint(tileSlice.right(), tileSlice.bottom()));
                }
            }
        }
    }
}
