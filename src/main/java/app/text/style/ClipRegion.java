/*
 * Holds a region as a list of axis-aligned rectangles plus their enclosing bounds, and moves it
 * between two binary layouts. The first is a 32-byte header followed by 16-byte integer
 * rectangles, handled by read, write and getRecordSize. The second is a banded record of 16-bit
 * scan lines, handled by readRegionRecord, writeRegionRecord and computeRecordSize. The same
 * rectangle list answers java.awt.Shape queries. Only the array constructor and readRegionRecord
 * set origin; while it is null, computeRecordSize returns 0 and writeRegionRecord writes nothing.
 */
package app.text.style;

import codec.bytes.BinaryIo;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import font.table.BlockException;

public final class ClipRegion implements Shape, Cloneable {
    public Rectangle bounds;
    /**
     * Order matters: the banded writer groups only neighbouring entries with equal y into one
     * band, so rectangles of a band must be adjacent.
     */
    public Rectangle rectangles[];
    /**
     * writeRegionRecord takes the header's rectangle count and bounds from this reference rather
     * than from this.
     */
    public ClipRegion origin = null;

    public ClipRegion() {
    }

    /**
     * The array needs at least one element and is kept as given; bounds starts as a copy of the
     * first rectangle and grows by union, e.g. (0,0,5,5) and (10,10,2,2) give (0,0,12,12).
     */
    public ClipRegion(Rectangle rects[]) {
        this.bounds = (Rectangle) rects[0].clone();
        this.rectangles = rects;
        for (int i = 1; i < rects.length; i++) {
            this.bounds = this.bounds.union(rects[i]);
        }
        this.origin = this;
    }

    /**
     * Matches what read consumes and write produces, e.g. 3 rectangles give 32 + 48 = 80 bytes.
     */
    public final int getRecordSize() {
        return 32 + 16 * ((rectangles != null) ? rectangles.length : 0);
    }

    /**
     * Header fields are the header size, an ignored int, the rectangle count, an ignored int and
     * the bounds as four ints. Returns bytes consumed, whereas write returns the end offset.
     */
    public final int read(byte data[], int offset) {
        int startId = offset;

        int rgDataSize = BinaryIo.readInt(data, offset);
        offset += 4;
        BinaryIo.readInt(data, offset);
        offset += 4;
        int nCount = BinaryIo.readInt(data, offset);
        offset += 4;
        offset += 4;        // skipped field
        bounds = BinaryIo.readRectInts(data, offset);
        offset += 16;
        // A positive header size places the rectangle data at startId plus that size; zero or less
        // keeps it right after the 32 bytes read.
        if (rgDataSize > 0) {
            offset = startId + rgDataSize;
        }
        rectangles = new Rectangle[nCount];
        for (int i = 0; i < nCount; i++, offset += 16) {
            rectangles[i] = BinaryIo.readRectInts(data, offset);
        }
        return offset - startId;
    }

    /**
     * Object.clone copies fields shallowly, so bounds and every rectangle are duplicated here,
     * while origin still refers to the region copied from.
     */
    @Override
    public final Object clone() {
        ClipRegion o = null;
        try {
            o = (ClipRegion) super.clone();
            o.bounds = (Rectangle) this.bounds.clone();
            o.rectangles = new Rectangle[o.rectangles.length];
            for (int i = 0; i < o.rectangles.length; i++) {
                o.rectangles[i] = (Rectangle) this.rectangles[i].clone();
            }
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * Predicts writeRegionRecord's output: a 22-byte header, 4 bytes per rectangle and 8 per band.
     * Example: rectangles at y 0, 0 and 10 form 2 bands, giving 22 + 12 + 16 = 50.
     */
    public final int computeRecordSize() {
        int size = 0;
        if (origin == null) {
            return size;
        }
        int rc = 0;
        for (int it = 0; it < rectangles.length; it++, rc++) {
            Rectangle s = rectangles[it];
            while (it + 1 < rectangles.length) {
                Rectangle t = rectangles[it + 1];
                // Equal y bands
                if (s.y == t.y) {
                    it++;
                } else {
                    break;
                }
            }
        }
        size = 22 + 4 * rectangles.length + 8 * rc;
        return size;
    }

    /**
     * Skips 8 bytes, reads data length, band count, an ignored value and 16-bit bounds, then bands
     * of scan count, top, bottom, left/right pairs and the scan count again.
     */
    public final int readRegionRecord(byte data[], int offset) throws BlockException {
        // Shadows the field; it marks the record start for the length check and the result.
        int origin = offset;
        offset += 4 + 2 + 2;

        int dataLength = BinaryIo.readUnsignedShort(data, offset);
        offset += 2;
        int nCount = BinaryIo.readUnsignedShort(data, offset);
        offset += 2;
        BinaryIo.readUnsignedShort(data, offset);
        offset += 2;
        bounds = BinaryIo.readRectShorts(data, offset);
        offset += 8;

        // Count the number of rectangles. Validate record format
        int nrEC = 0;
        // A first pass only counts and validates, so the array is sized exactly; odd scan counts,
        // mismatched trailing counts or bands past dataLength throw BlockException.
        int dwOffset = offset;
        for (int it = 0; it < nCount; it++) {
            int nScans = BinaryIo.readUnsignedShort(data, dwOffset);
            dwOffset += 2;
            if ((nScans & 1) == 1) {
                throw new BlockException("Error reading WMF region");
            }
            nrEC += nScans / 2;
            // Steps over top and bottom (4 bytes) and nScans 16-bit values, written as nScans
            // twice.
            dwOffset += nScans + 4 + nScans;
            int nLastScans = BinaryIo.readUnsignedShort(data, dwOffset);
            dwOffset += 2;
            if (nScans != nLastScans) {
                throw new BlockException("Error reading WMF region");
            }
        }
        if (dwOffset - origin > dataLength) {
            throw new BlockException("Error reading WMF region");
        }
        rectangles = new Rectangle[nrEC];

        // Read the scan lines
        dwOffset = offset;
        // Example band: scan count 4, top 0, bottom 10, pairs (0,5) and (8,12) yield (0,0,5,10)
        // and (8,0,4,10) over 16 bytes.
        for (int i = 0, rit = 0; i < nCount; i++) {
            int nScans = BinaryIo.readUnsignedShort(data, dwOffset);
            dwOffset += 2;
            int rectCount = nScans / 2;
            short top = BinaryIo.readShort(data, dwOffset);
            dwOffset += 2;
            short bottom = BinaryIo.readShort(data, dwOffset);
            dwOffset += 2;
            for (int j = 0; j < rectCount; j++, rit++) {
                short left = BinaryIo.readShort(data, dwOffset);
                dwOffset += 2;
                short right = BinaryIo.readShort(data, dwOffset);
                dwOffset += 2;
                rectangles[rit] = new Rectangle(left, top, (right - left), (bottom - top));
            }
            dwOffset += 2;
        }

        this.origin = this;
        // Never reports less than the declared length, so padding after the bands is consumed too.
        return Math.max(dwOffset - origin, dataLength);
    }

    /**
     * Writes 0x20 as header size and the rectangle bytes in the fourth int; returns the end
     * offset.
     */
    public final int write(byte data[], int offset) {
        BinaryIo.writeInt(data, offset, 0x20);
        offset += 4;
        BinaryIo.writeInt(data, offset, 1);
        offset += 4;
        BinaryIo.writeInt(data, offset, rectangles.length);
        offset += 4;
        BinaryIo.writeInt(data, offset, 0x10 * rectangles.length);
        offset += 4;
        BinaryIo.writeRectInts(data, offset, bounds);
        offset += 16;
        for (int i = 0; i < rectangles.length; i++, offset += 16) {
            BinaryIo.writeRectInts(data, offset, rectangles[i]);
        }
        return offset;
    }

    /**
     * The length, band count and widest band are known only after all bands are written, so those
     * header slots are skipped and patched at the end.
     */
    public final int writeRegionRecord(byte data[], int offset) {
        ClipRegion region = origin;
        if (region == null) {
            return offset;
        }
        int o = offset;
        BinaryIo.writeShort(data, offset, (short) 0);
        offset += 2;
        BinaryIo.writeShort(data, offset, (short) 6);
        offset += 2;
        BinaryIo.writeInt(data, offset, region.rectangles.length);
        offset += 4;
        offset += 6;
        BinaryIo.writeRectShorts(data, offset, region.bounds);
        offset += 16 / 2;

        // rit advances n per band, so it always points at the band's first rectangle when its
        // scans are written.
        int lineCount = 0, maxScanLine = 0, rit = 0;
        for (int j = 0; j < rectangles.length; j++) {
            Rectangle s = rectangles[j];

            // Walk over all rectangle, but at first cluster by scanline
            int n = 1;
            while (j + 1 < rectangles.length) {
                Rectangle t = rectangles[j + 1];
                // Equal y bands
                if (s.y == t.y) {
                    j++;
                    n++;
                } else {
                    break;
                }
            }
            // Update the region descriptor
            if (maxScanLine < n) {
                maxScanLine = n;
            }
            lineCount++;

            // Write the count of scan values
            short s2 = (short) (n << 1);
            BinaryIo.writeShort(data, offset, s2);
            offset += 2;
            // Write y1, y2
            BinaryIo.writeShort(data, offset, (short) s.y);
            offset += 2;
            BinaryIo.writeShort(data, offset, (short) (s.y + s.height));
            offset += 2;

            // Write scans
            for (int i = 0; i < n; i++, rit++) {
                BinaryIo.writeShort(data, offset, (short) rectangles[rit].x);
                offset += 2;
                BinaryIo.writeShort(data, offset, (short) (rectangles[rit].x + rectangles[rit].width));
                offset += 2;
            }
            // Write the count of scan values
            BinaryIo.writeShort(data, offset, s2);
            offset += 2;
        }
        // Patches total length, band count and twice the widest band into the gap after the count
        // int; the short casts wrap values above 32767.
        BinaryIo.writeShort(data, o + 4 + 2 + 2, (short) (offset - o));
        BinaryIo.writeShort(data, o + 4 + 2 + 2 + 2, (short) lineCount);
        BinaryIo.writeShort(data, o + 4 + 2 + 2 + 4, (short) (maxScanLine << 1));
        return offset;
    }

    // Shape queries test each rectangle of the region
    @Override
    public final Rectangle getBounds() {
        return bounds;
    }

    @Override
    public final Rectangle2D getBounds2D() {
        return bounds;
    }

    @Override
    public final boolean contains(double x, double y) {
        for (int i = 0; i < rectangles.length; i++) {
            if (rectangles[i].contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public final boolean intersects(double x, double y, double w, double h) {
        for (int i = 0; i < rectangles.length; i++) {
            if (rectangles[i].intersects(x, y, w, h)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * True only when one rectangle holds the whole area; an area split across two touching
     * rectangles gives false.
     */
    @Override
    public final boolean contains(double x, double y, double w, double h) {
        for (int i = 0; i < rectangles.length; i++) {
            if (rectangles[i].contains(x, y, w, h)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * Each rectangle becomes its own closed subpath, unconnected to the previous one.
     */
    @Override
    public final PathIterator getPathIterator(AffineTransform at) {
        Path2D path = new Path2D.Double();
        for (int i = 0; i < rectangles.length; i++) {
            path.append(rectangles[i], false);
        }
        return path.getPathIterator(at);
    }

    @Override
    public final PathIterator getPathIterator(AffineTransform at, double flatness) {
        return getPathIterator(at);
    }

}
