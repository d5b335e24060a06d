/*
 * Assembles an area's raw pixel rows, delivered one rectangle at a time through visitBytes, into a
 * single buffer that uses the settings' row stride. Each visit copies its packed source rows to
 * the matching row and byte offset of the buffer and drops anything outside the area. getPixelData
 * returns that same buffer, which holds the whole area only after every part has been visited.
 */
package app.geometry.util;

import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;

/**
 * Collects the raw rows it is visited with into one buffer covering the whole area, with the
 * settings' row stride (getRowBytes() bytes a row). The visited rectangle's rows come packed one
 * after another in the data, each (width * bitsPerPixel + 7) / 8 bytes long.
 */
public class RawDataListener implements ByteRectVisitor {

    /**
     * The area the buffer covers; each visited rect is placed relative to this rectangle's
     * top-left corner.
     */
    private final IntRect area;
    private final RenderSettings settings;
    private final byte[] pixelData;

    public RawDataListener(IntRect area, RenderSettings settings) {
        this.area = area;
        this.settings = settings;
        // The buffer is sized from the settings' stride, not from the area width, so getRowBytes
        // must be at least the bytes one area row needs. Rows that no visit reaches stay zero.
        this.pixelData = new byte[settings.getRowBytes() * area.height()];
    }

    public byte[] getPixelData() {
        return this.pixelData;
    }

    @Override
    public void visitBytes(IntRect rect, byte[] data, IntPoint origin, IntPoint size) {
        int bitsPerPixel = this.settings.getColorSpace().getBitsPerPixel();
        int rowBytes = this.settings.getRowBytes();
        // Bytes in one packed source row, rounded up. For example, a rect 10 pixels wide at 1 bit
        // per pixel gives (10 + 7) / 8 = 2.
        int sourceLine = (rect.width() * bitsPerPixel + 7) / 8;
        // Byte offset of the rect's left edge within a target row. The division truncates, so
        // below 8 bits per pixel a rect that starts mid-byte lands on the byte holding its first
        // pixel: 5 pixels in at 1 bit gives 0.
        int targetX = ((rect.x() - this.area.x()) * bitsPerPixel) / 8;
        // A row copies no further than the end of the target row.
        int count = Math.min(sourceLine, rowBytes - targetX);
        // A rect that starts left of the area, or at or past the end of a target row, contributes
        // nothing.
        if (targetX < 0 || count <= 0) {
            return;
        }
        for (int row = 0; row < rect.height(); row++) {
            int targetRow = rect.y() - this.area.y() + row;
            int sourceIndex = row * sourceLine;
            // Rows above or below the area are skipped, and so are rows whose start lies beyond
            // the supplied data.
            if (targetRow < 0 || targetRow >= this.area.height() || sourceIndex >= data.length) {
                continue;
            }
            // The final rows may be cut short when data holds fewer bytes than height *
            // sourceLine.
            System.arraycopy(data, sourceIndex, this.pixelData, targetRow * rowBytes + targetX,
                    Math.min(count, data.length - sourceIndex));
        }
    }

    @Override
    public void visitBytesWith(IntRect rect, byte[] data, IntPoint origin, IntPoint size, ContentState state) {
        // The content state plays no part, so both entry points copy the same way.
        visitBytes(rect, data, origin, size);
    }
}
