package app.fonts.render;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import a.a.a.x5.b.a.paint.BoundsSource;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds static methods for converting between shapes and their
 * representation as a list of rectangles.
 */
@SuppressWarnings("all")
public final class ShapeRegions {
    /**
     * Always true, so the header checks in readRegions never throw.
     */
    private static boolean assertionsDisabled = true;

    /**
     * Identity transform, so getRects yields rectangles in the shape's own coordinates.
     */
    private static final AffineMatrix identityTransform = new AffineMatrix();

    /**
     * Fills the shape into a one-bit image, then merges horizontal pixel runs into rectangles. A
     * rectangle grows downward while the next row has a run with the same start and width;
     * otherwise it is closed and moved to output.
     */
    static final class ShapeRasterizer {
        @SuppressWarnings("javadoc")
        public ShapeRasterizer(Shape shape) {
            this.output = new ArrayList<Rectangle>();
            this.active = new ArrayList<Rectangle>();
            this.scale = 1f;
            this.shape = shape;
            this.bounds = shape.getBounds();
            // Keeps the pixel count within Integer.MAX_VALUE. For 100000 by 100000 bounds the area
            // is 1e10, scale is sqrt(2147483647 / 1e10), about 0.463, and the image is about 46341
            // pixels square.
            double area = bounds.getWidth() * bounds.getHeight();
            final int MaxPixels = Integer.MAX_VALUE;
            if (area > MaxPixels) {
                scale = (float)Math.sqrt(MaxPixels / area);
            }
            image = new BufferedImage((int)(bounds.width * scale),
                (int)(bounds.height * scale),
                BufferedImage.TYPE_BYTE_BINARY);
            // On OutOfMemoryError all references are dropped before rethrowing so the image can be
            // collected.
            try {
                rasterize();
            } catch (OutOfMemoryError ex) {
                release();
                throw ex;
            }
        }

        private void rasterize() {
            try {
                {
                    Graphics2D g = image.createGraphics();
                    try {
                        final float s = scale;
                        // Translate applies to points first, moving the bounds origin to 0,0, and
                        // the result is then scaled into the image.
                        AffineTransform t = AffineTransform.getScaleInstance(s,
                            s);
                        t.translate(-bounds.x, -bounds.y);
                        g.setTransform(t);
                        g.setColor(Color.WHITE);
                        g.fill(shape);
                    } finally {
                        g.dispose();
                    }
                }

                WritableRaster r = image.getRaster();
                final int h = image.getHeight();
                final int h1 = (h);
                final int w = image.getWidth();
                final int w1 = (w);
                int[] pixelRow = new int[image.getWidth()];
                // Each row is split into runs, then matched against the active rectangles from the
                // row above. Both lists are kept in left-to-right order.
                for (int y = 0; y < h1; y++) {
                    r.getPixels(0, y, w1, 1, pixelRow);
                    // extract shape segments in this scan line
                    List<Span> segments = new ArrayList<Span>();
                    {
                        int fx = 0;
                        row: while (fx < w1) {
                            // find where segment starts, i.e. sequence of 1s.
                            while ((fx < w1) && ((pixelRow[fx] == 0))) {
                                ++fx;
                            }

                            // has segment been found?
                            if (fx < w1) {
                                // scan for segment end
                                int tx = fx + 1;
                                while ((tx < w1) && ((pixelRow[tx] != 0))) {
                                    ++tx;
                                }

                                if (tx < w1) {
                                    // add segment to line segment list
                                    segments.add(new Span(fx, tx - 1));

                                    // continue the scan at the segment end
                                    fx = tx;
                                } else
                                // segment reaches the end of the scan line
                                {
                                    // add last segment to list
                                    segments.add(new Span(fx, w1 - 1));

                                    // continue with next row
                                    break row;
                                }
                            }
                        }
                    }

                    // process rectangle active list and new shape segment list
                    if (segments.isEmpty()) {
                        // no segments in current scan line,
                        // so close all active rectangles
                        output.addAll(active);
                        active.clear();
                    } else {
                        // this is the index of an active segment in the active
                        // list
                        int processingSegmentIndex = 0;
                        // this is the index of a scanline segment in current
                        // scan line
                        int currentSegmentIndex = 0;
                        // A segment not consumed in an iteration is compared again with the next
                        // active rectangle, because only the branches that increment
                        // currentSegmentIndex move past it.
                        while (processingSegmentIndex < active.size()) {
                            // active rectangle being processed
                            Rectangle activeSegment;
                            // scan line segment being processed
                            Span currentSegment;
                            // Segments for this row are used up, so every remaining active
                            // rectangle is closed.
                            if (currentSegmentIndex >= segments.size()) {
                                // move active segment to processed segments and
                                // continue loop
                                output.add(active.get(processingSegmentIndex));
                                active.remove(processingSegmentIndex);
                                continue;
                            }

                            // fetch segments for processing
                            currentSegment = segments.get(currentSegmentIndex);
                            activeSegment = active.get(processingSegmentIndex);
                            // segment starts left of the active rectangle and
                            // overlaps it: close the rectangle
                            if (!((currentSegment.start >= activeSegment.x)
                                || (((currentSegment.end < activeSegment.x))
                                    && (currentSegment.end < activeSegment
                                        .getMaxX())))) {
                                // move active segment to processed rectangles
                                output.add(activeSegment);
                                active.remove(processingSegmentIndex);
                                continue;
                            }

                            // The active index is not advanced, so the same rectangle is compared
                            // with the next segment.
                            if (activeSegment.x < currentSegment.start) {
                                // rectangle starts before the segment: insert
                                // the segment as a new rectangle
                                active.add(processingSegmentIndex,
                                    new java.awt.Rectangle(currentSegment.start,
                                        y, currentSegment.length(), 1));
                                currentSegmentIndex++;
                                continue;
                            } else
                            {
                                if (activeSegment.x > currentSegment.start) {
                                    // rectangle starts after the segment:
                                    // insert the segment before it
                                    active.add(processingSegmentIndex,
                                        new java.awt.Rectangle(
                                            currentSegment.start, y,
                                            currentSegment.length(), 1));
                                    processingSegmentIndex++;
                                    currentSegmentIndex++;
                                    continue;
                                } else {
                                    // check if segments are compatible, for
                                    // instance whether they have the same width
                                    if ((activeSegment.x == currentSegment.start)
                                        && (activeSegment.width == currentSegment
                                            .length())) {
                                        // increment segment vertically
                                        activeSegment.height++;
                                        processingSegmentIndex++;
                                        currentSegmentIndex++;
                                        continue;
                                    } else
                                    // same start but another width:
                                    // move the active segment to the processed
                                    // list
                                    {
                                        // The segment index is kept, so this segment is tried
                                        // against the next active rectangle or becomes a new one
                                        // below.
                                        output.add(activeSegment);
                                        active.remove(processingSegmentIndex);
                                        continue;
                                    }
                                }
                            }
                        }
                        // all new segments must be added as active segments now

                        for (currentSegmentIndex = currentSegmentIndex; currentSegmentIndex < segments
                            .size(); currentSegmentIndex++) {
                            Span s = segments.get(currentSegmentIndex);
                            active.add(
                                new java.awt.Rectangle(s.start, y,
                                    s.length(), 1));
                        }
                    }
                    segments.clear();
                }
                // Rectangles still open after the last row are emitted too.
                output.addAll(active);
            } finally {
                // Runs even when rasterizing throws, so no open rectangles are left behind.
                active.clear();
            }
        }

        /**
         * Performs cleanup of the rasterizer.
         */
        public final void release() {
            // Drops every reference; toRects must not be called afterwards.
            image = null;
            if (output != null) {
                output.clear();
            }
            output = null;
            active = null;
            bounds = null;
            shape = null;
        }

        /**
         * Converts the rasterized shape into an array of rectangles.
         *
         * @return An array of rectangles.
         */
        public final FloatRect[] toRects() {
            // Maps pixels back to shape coordinates. With bounds.x 10, scale 0.5 and p.x 4, x
            // becomes 10 + 4 / 0.5 = 18.
            final int count = output.size();
            FloatRect[] result = new FloatRect[count];
            int x = bounds.x;
            int y = bounds.y;
            for (int i = 0; i < count; i++) {
                Rectangle p = output.get(i);
                result[i] = new FloatRect(x + p.x / scale, y + p.y / scale,
                    p.width / scale, p.height / scale);
            }
            return result;
        }

        final class Span {
            int start, end;

            Span(int start, int end) {
                this.start = start;
                this.end = end;
            }

            final int length() {
                return end - start + 1;
            }
        }

        private BufferedImage image;
        private Rectangle bounds;
        private Shape shape;
        private float scale;
        private List<Rectangle> output;
        private List<Rectangle> active;
    }

    /**
     * Converts shape geometry into a
     * {@link TextGroup}.
     *
     * @param shape Must not be {@code null}.
     * @return A group holding one polyline per rectangle.
     */
    public static TextGroup toRegions(BoundsSource shape) {
        TextGroup result = new TextGroup();
        FloatRect[] rects = shape.getRects(identityTransform);
        // Rasterizing is the fallback used only when the geometry yields no rectangles but still
        // has segments; no segments gives an empty group.
        if (rects.length == 0) {
            if (shape.getSegments().isEmpty()) {
                rects = new FloatRect[0];
            } else {
                ShapeRasterizer rasterizer = new ShapeRasterizer(shape.getShape());
                rects = rasterizer.toRects();
                // Releasing right after toRects frees the image before the polylines are built.
                rasterizer.release();
            }
        }
        for (FloatRect rect : rects) {
            result.addChild(Polyline.fromRectangle(rect));
        }
        return result;
    }

    /**
     * Reads shape geometry from a source stream.
     *
     * @param sourceStream A non-{@code null} reader for the data.
     * @return The geometry in the stream.
     */
    public static BoundsSource readRegions(BinaryReader sourceStream) {
        // Read in header
        long hdrSize = sourceStream.readUInt32();
        if (!assertionsDisabled && !(hdrSize == (long)32)) {
            throw new AssertionError();
        }
        long hdrType = sourceStream.readUInt32();
        if (!assertionsDisabled && !(hdrType == (long)1)) {
            throw new AssertionError();
        }
        // Header layout: size, type, region count, one skipped uint32 and a skipped bounding
        // rectangle, followed by the region rectangles.
        long regionCount = sourceStream.readUInt32();
        sourceStream.readUInt32(); // skipped
        readRect(sourceStream); // skipped
        GlyphPath result = new GlyphPath();
        final long n = (ValueConverter.toUnsignedLongByType(regionCount, 10));
        for (int i = 0; i < n; i++) {
            result.addRectangleBounds(readRect(sourceStream));
        }
        return new BoundsSource(result);
    }

    /**
     * Each rectangle is two corners stored as four int32 values, passed to fromCorners in stream
     * order.
     */
    private static FloatRect readRect(BinaryReader sourceStream) {
        return FloatRect.fromCorners(sourceStream.readInt32(),
            sourceStream.readInt32(), sourceStream.readInt32(),
            sourceStream.readInt32());
    }

}
