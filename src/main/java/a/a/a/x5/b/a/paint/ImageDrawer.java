/*
 * Draws a raster or metafile image onto a destination parallelogram given by three corner points,
 * on the Graphics2D of the owning context. renderImageFull checks its arguments and converts the
 * source rectangle to unit 2. It then may tile the source, or run per-pixel effects from a
 * GraphicsState on a locked copy of the bitmap. It moves each corner by the offset that snaps it
 * to whole device pixels and passes the result to drawParallelogram. drawParallelogram builds the
 * clip area, the source-to-destination matrix and downscale factors, and drawTransformed does the
 * drawing. Every drawing path saves the Graphics2D transform and clip and puts them back before it
 * returns; metafile images are handed to context.drawPageImage instead.
 */
package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.array.PackedId;
import app.lib.core.imaging.render.engine.cms.ColorChannels;
import app.lib.core.imaging.render.engine.cms.ColorConverter;
import a.a.a.x5.b.a.convert.Holder;
import app.convert.ArgumentException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import shape.path.CurvePath;
import shape.path.Geometry;
import a.a.a.x5.b.a.icc.ColorTransform2;
import app.handle.Handle;
import app.imaging.Matrix5;
import app.pdf.graphics.ColorInfo;
import app.pdf.graphics.GraphicsState;
import app.pdf.graphics.MetafileImage;
import app.render.transform.TransformOp;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import app.graphics.units.ImageUnits;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Draws images into the graphics context of the owning {@link Java2DGraphics}, mapping
 * source rectangles onto destination parallelograms given by three points.
 */
final class ImageDrawer {
    /** Render state (backref). */
    private final Java2DGraphics context;

    /**
     * Keeps the owning graphics object. Every drawing step reads its Graphics2D, its world
     * transform and its interpolation, pixel-offset and compositing settings through this
     * reference.
     */
    ImageDrawer(Java2DGraphics graphics) {
        this.context = graphics;
    }

    /**
     * Builds the affine Matrix transform from a destination rectangle and the current state,
     * replacing the degenerate case with identity. Used by multiple helpers.
     */
    private AffineMatrix buildTransform(FloatPoint[] points, FloatRect rect,
                                                boolean mapped) {
        AffineMatrix matrix;
        // With mapped true the matrix maps the rectangle onto the three points. With mapped false
        // only the world and image-unit transforms are left, which gives the reference matrix that
        // pixelOffset uses for destination points.
        if (mapped) {
            matrix = new AffineMatrix(rect, points);
        } else {
            matrix = AffineMatrix.IDENTITY.copy();
        }
        // A degenerate mapping, such as collinear points or a zero-sized rectangle, can't be
        // inverted. It is swapped for identity so that pixelOffset can still invert the composed
        // matrix later.
        if (!matrix.isInvertible()) {
            matrix = AffineMatrix.IDENTITY.copy();
        }
        // Adds the context's world transform with order flag 1. drawTransformed composes its
        // matrix in the same way, so both places give the same device mapping.
        matrix.concatenateWithOrder(context.getTransform(), 1);
        AffineTransform zoomAt = ImageUnits.getImageTransform(context);
        // Because the matrix is concatenated onto the image-unit transform, a point goes through
        // the rectangle-to-points matrix and the world transform first and through the image-unit
        // transform last.
        zoomAt.concatenate(matrix.getTransform());
        return AffineMatrix.wrap(zoomAt);
    }

    /**
     * Snaps the outline of a clip area to pixel-aligned corners and recompiles the path.
     */
    private static Area normalizeArea(Area area) {
        // The path is built before the empty check, but an empty area is handed back unchanged and
        // its points are never read.
        GlyphPath gi = GlyphPath.fromShape(area);
        if (area.isEmpty()) {
            return area;
        }
        FloatPoint[] origPoints = gi.getPoints();
        byte[] origTypes = gi.getPointTypes();
        FloatPoint[] translatedPoints = new FloatPoint[origPoints.length];
        for (int i = 0; i < origPoints.length; ++i) {
            float x = origPoints[i].getX();
            float y = origPoints[i].getY();
            // Each coordinate is rounded to three decimals before the ceiling, so float noise does
            // not push a whole-pixel edge over by one. For example 10.0004 becomes 10.0 and stays
            // 10, while 10.3 goes up to 11.
            float round1 = (float)Math.round(x * 1000.0f) / 1000.0f;
            float round2 = (float)Math.round(y * 1000.0f) / 1000.0f;
            float ceil1 = (float)Math.ceil(round1);
            float ceil2 = (float)Math.ceil(round2);
            translatedPoints[i] = new FloatPoint(ceil1, ceil2);
        }
        // The original point types are reused, so the snapped outline keeps the same segments
        // (moves, lines, curves, closes) as the clip it came from.
        CurvePath curvePath = new GlyphPath(translatedPoints, origTypes).getPath();
        return new Area(curvePath);
    }

    /**
     * Draws an image with the given matrix under an optional clip area; when the image is
     * drawn smaller than its size it may be resampled first.
     */
    private void drawTransformed(ImageEncoder source, Area area, AffineMatrix matrix,
                                 boolean drawToBounds, boolean bounds, float[] lineWidth) {
        // The current transform and clip are saved here and restored in the finally block. That
        // holds even when the metafile branch returns early or drawing throws.
        AffineTransform savedContext = context.getGraphics2D().getTransform();
        AffineTransform translate = ImageUnits.getImageTransform(context);
        Shape redrawTransform = context.getGraphics2D().getClip();
        // The image-unit transform is made current so that the area given to setClip below is read
        // in that coordinate space.
        context.getGraphics2D().setTransform(translate);
        // A matrix that can't be inverted is replaced by identity, as in buildTransform, before
        // the world and image-unit transforms are composed onto it.
        AffineMatrix matrix2 = (!matrix.isInvertible()) ?
                AffineMatrix.IDENTITY.copy() :
                matrix;
        try {
            matrix2.concatenateWithOrder(context.getTransform(), 1);
            AffineTransform finalMatrix = ImageUnits.getImageTransform(context);
            finalMatrix.concatenate(matrix2.getTransform());
            matrix2 = AffineMatrix.wrap(finalMatrix);
            // Half-pixel alignment runs only when the caller asks for drawing to bounds, the
            // context has legible text set and the matrix is not identity. The matrix is shifted
            // back by half of (scaleX+shearX, scaleY+shearY); for a plain 2x scale that is
            // (-1,-1).
            if (drawToBounds && context.isTextLegible() && !matrix2.isIdentity()) {
                double matrixOffsetX = (matrix2.getTransform().getScaleX() + matrix2.getTransform().getShearX());
                double matrixOffsetY = (matrix2.getTransform().getScaleY() + matrix2.getTransform().getShearY());
                matrix2.translateWithOrder((float)-matrixOffsetX / 2.0f, (float)-matrixOffsetY / 2.0f, 1);
                // The top-left, top-right and bottom-left source corners are mapped and then moved
                // half a pixel. The matrix is rebuilt from them so that the full source pixel
                // rectangle lands exactly on the adjusted corners.
                FloatPoint[] pts = new FloatPoint[] {
                    new FloatPoint(0, 0),
                    new FloatPoint(source.getWidth(), 0),
                    new FloatPoint(0, source.getHeight())
                };
                matrix2.transformPoints(pts);
                for (int i = 0; i < 3; i++) {
                    pts[i].setX(pts[i].getX() + 0.5f);
                    pts[i].setY(pts[i].getY() + 0.5f);
                }
                matrix2 = new AffineMatrix(FloatRect.fromIntRect(new IntRect(0, 0, source.getWidth(), source.getHeight())), pts);
            }
            // Resampling is looked at only when bounds is false. In that case the caller must pass
            // lineWidth as the two scale factors from drawParallelogram, and it may be null only
            // when bounds is true.
            if (!bounds) {
                boolean smoothInterpolation = context.getGraphics2D().getRenderingHints().get(RenderingHints.KEY_INTERPOLATION) !=
                                          RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
                if ((context.interpolationType.intValue() != 1 || context.getPixelOffsetMode() != 3 || context.getCompositingQuality() != 0)
                        && source instanceof Bitmap2
                        && (lineWidth[0] < 1.0f || lineWidth[1] < 1.0f)
                        && (!smoothInterpolation || context.getPixelOffsetMode() == 3 || context.getPixelOffsetMode() == -1
                                || context.getCompositingQuality() == -1)
                        && (!smoothInterpolation || context.getCompositingQuality() == 0 || context.getCompositingQuality() == -1)
                        && context.getInterpolationMode() == 3 && context.getPixelOffsetMode() == 3) {
                    context.getCompositingQuality();
                }
                // The image is scaled down first when either scale factor is below 1, for example
                // 0.5 for a 200-pixel side drawn at 100. This happens only for a Bitmap2 source
                // and when the context's interpolation mode is 2, 6 or 7. The new size comes from
                // the composed matrix's scale entries.
                if ((lineWidth[0] < 1.0f || lineWidth[1] < 1.0f) && source instanceof Bitmap2
                        && (context.getInterpolationMode() == 2 || context.getInterpolationMode() == 7 || context.getInterpolationMode() == 6)) {
                    source = Java2DGraphics.scaleImage((Bitmap2)source, (float)matrix2.getTransform().getScaleX(), (float)matrix2.getTransform().getScaleY());
                }
            }
            // The clip area is set while the image-unit transform is current, so it is read in
            // image space. After the saved transform is restored, getClip returns that same clip
            // in the restored user space.
            if (area != null) {
                context.getGraphics2D().setClip(area);
            }
            context.getGraphics2D().setTransform(savedContext);
            Shape clip = context.getGraphics2D().getClip();
            // A null clip means no clipping and is kept null. Any other clip has its corners
            // rounded up to whole pixels by normalizeArea.
            Shape clip1 = (clip == null) ? clip : normalizeArea(new Area(clip));
            context.getGraphics2D().setClip(clip1);
            // A metafile is replayed with the final matrix instead of being drawn as pixels. The
            // finally block still restores the transform and clip.
            if (source instanceof MetafileImage) {
                ((MetafileImage)source).playAll(context, matrix2.getTransform());
                return;
            }
            // A matrix whose determinant is NaN, meaning some entry is NaN, is replaced by a
            // freshly built matrix so that drawImage gets finite values.
            if (Double.isNaN(matrix2.getTransform().getDeterminant())) {
                matrix2 = new AffineMatrix();
            }
            // The path is chosen by the pixel format of the destination raster, not the source.
            // With alpha, the first frame is drawn through the matrix. Without alpha, the source
            // must be a Bitmap2, because it is resampled by TransformOp (mode 3) into a new image
            // that is drawn at the origin.
            if (ImageEncoder.hasAlpha(context.rasterImage.getPixelFormat())) {
                context.getGraphics2D().drawImage(source.getFrames().getFrame(0)
                        .getImage(), matrix2.getTransform(), null);
            } else {
                TransformOp op = new TransformOp(matrix2.getTransform(), 3);
                BufferedImage copy = op.filter(((Bitmap2)source).getBufferedImage(), null);
                context.getGraphics2D().drawImage(copy, null, 0, 0);
            }
        }
        finally {
            // Restoring the transform before the clip is what brings back the original clip in its
            // original space.
            context.getGraphics2D().setTransform(savedContext);
            context.getGraphics2D().setClip(redrawTransform);
        }
    }

    /**
     * Passes the request on with useClip true and the last flag false. So drawParallelogram later
     * works out scale factors and drawTransformed may downscale the image first.
     */
    private void renderImage(ImageEncoder source, FloatPoint[] points, FloatRect rect, int sourceUnit,
                             GraphicsState graphics, boolean flag) {
        renderImageFull(source, points, rect, sourceUnit, graphics, true, false);
    }

    /**
     * Checks the arguments, applies the optional graphics-state effects to the source, snaps the
     * corners to device pixels and hands off to drawParallelogram. Null image or points, a point
     * count other than 3, and unit 1 are all rejected before anything is drawn.
     */
    private void renderImageFull(ImageEncoder source, FloatPoint[] destPoints, FloatRect sourceRect,
                             int srcUnit, GraphicsState gstate, boolean useClip, boolean flag) {
        if (source == null) {
            throw new NullArgumentException("Value of 'image' cannot be null");
        }
        if (destPoints == null) {
            throw new NullArgumentException("Value of 'destPoints' cannot be null");
        }
        int length = destPoints.length;
        // Four points pass this check but are rejected just below with NotSupportedException. Any
        // other count other than three throws ArgumentException.
        if (length != 3 && length != 4) {
            throw new ArgumentException("Value of 'destPoints' is invalid");
        }
        if (length > 3) {
            throw new NotSupportedException();
        }
        if (srcUnit == 1) {
            throw new ArgumentException("Invalid parameter", "srcUnit");
        }
        // Metafiles skip unit conversion and effects. The context draws them page by page, with a
        // SpanApplier bound to this drawer.
        if (source instanceof MetafileImage) {
            context.drawPageImage((MetafileImage)source, destPoints, sourceRect, srcUnit, new SpanApplier(this));
        } else {
            FloatRect targetRect = ImageUnits.convertVector(srcUnit, 2, sourceRect);
            // Source units that are not pixels are scaled by the ratio of image resolution to
            // ImageUnits DPI. For example, an image at twice that DPI turns a 10-wide rectangle
            // into a 20-wide one.
            if (!ImageUnits.isPixelUnit(srcUnit)) {
                Rectangle2D transformedRect = AffineTransform.getScaleInstance(source.getHorizontalResolution() /
                                                                               ImageUnits.getDpiX(), source
                        .getVerticalResolution() / ImageUnits.getDpiY()).createTransformedShape(targetRect.getRectangle())
                        .getBounds2D();
                targetRect = new FloatRect(transformedRect);
            }
            if (gstate != null) {
                // Every later effect casts to Bitmap2, so any other raster source is wrapped once
                // here.
                if (!(source instanceof Bitmap2)) {
                    source = new Bitmap2(source);
                }
                if (gstate.isInitialized()) {
                    FloatRect[] rect = new FloatRect[] {targetRect};
                    source = (Bitmap2)source;
                    FloatRect rect3 = rect[0];
                    Rectangle2D rect2D = rect3.getRectangle().getBounds2D();
                    // Tiling or edge filling happens only when the source rectangle runs past the
                    // right or bottom edge of the image.
                    if (rect2D.getX() + rect2D.getWidth() > source.getWidth() ||
                        rect2D.getY() + rect2D.getHeight() > source.getHeight()) {
                        // When precision is not 4, the image is tiled to cover the rectangle. For
                        // a 100x80 image and rectangle (30,10,150,60): offsetX is 30 and offsetY
                        // is 10, the brush takes rows 10 to 80, a 180x60 bitmap is filled and then
                        // cropped at x 30 to 150x60. The rectangle then becomes (0,0,150,60).
                        if (gstate.precision != 4) {
                            float offsetX;
                            if (rect3.getX() > source.getWidth()) {
                                // When the rectangle starts past the image edge the offset is the
                                // image size modulo the start. For width 100 and x 250 that is 100
                                // % 250, which is 100.
                                offsetX = source.getWidth() % rect3.getX();
                            } else {
                                offsetX = rect3.getX();
                            }
                            float offsetY;
                            if (rect3.getY() > source.getHeight()) {
                                offsetY = source.getHeight() % rect3.getY();
                            } else {
                                offsetY = rect3.getY();
                            }
                            source.getWidth();
                            float remainingHeight = source.getHeight() - offsetY;
                            FloatRect wrapRect = new FloatRect(0.0f, offsetY, source.getWidth(), remainingHeight);
                            TextureBrush texture = new TextureBrush(source, gstate.precision, wrapRect);
                            float tmpWidth = rect[0].getWidth() + offsetX;
                            float tmpHeight = rect[0].getHeight();
                            Bitmap2 tiled = new Bitmap2(Math.round(tmpWidth), Math.round(tmpHeight));
                            GraphicsContext.fromTarget(tiled).fillRectangle(texture, 0.0f, 0.0f, tmpWidth, tmpHeight);
                            source = tiled.crop(new IntRect(Math.round(offsetX), 0, Math.round(rect[0].getWidth()),
                                    Math.round(rect[0].getHeight())));
                            rect[0] = new FloatRect(0.0f, 0.0f, source.getWidth(), source.getHeight());
                        } else if (gstate.matrix != null) {
                            AffineMatrix matrix = buildTransform(destPoints, rect3, true);
                            BoundsSource bx = new BoundsSource(rect3.copy());
                            bx.exclude(FloatRect.fromIntRect(new IntRect(0, 0, source.getWidth(), source.getHeight())));
                            bx.transform(matrix);
                            context.fillRegion(new SolidBrush(gstate.matrix), bx);
                        }
                    }
                    // targetRect changes only in the tiling branch. In every other case rect[0]
                    // still holds the converted rectangle.
                    targetRect = rect[0];
                }
                boolean matched;
                // matched says whether any pixel effect is on: colour remap stops, a non-zero
                // gamma weight, threshold (active), channel separation (visible), a colour-key
                // range, or a colour matrix. Because gsDefault is fetched with the same index 0 as
                // entry, each fallback choice takes entry 0 too.
                GraphicsState.StateEntry entry = gstate.getEntry(0);
                if (entry != null) {
                    GraphicsState.StateEntry gsDefault = gstate.getEntry(0);
                    GraphicsState.StateEntry gsRemapping = ((entry.stops != null) && (entry.stops.length > 0)) ? entry : gsDefault;
                    GraphicsState.StateEntry gsTransparency = (entry.weight != 0.0f) ? entry : gsDefault;
                    GraphicsState.StateEntry gsTransparencyMaskTolerances = (entry.altColorValue.isEmpty() || entry.colorValue
                            .isEmpty()) ? gsDefault :
                            entry;
                    GraphicsState.StateEntry gsColorMatrix = (entry.brush != null) ? entry : gsDefault;
                    matched = (((gsRemapping.stops != null) && (gsRemapping.stops.length > 0)) ||
                               (gsTransparency.weight != 0.0f) || entry.active || entry.visible
                               || ((!entry.altColorValue.isEmpty()) && (!entry.colorValue.isEmpty())) ||
                               (gsColorMatrix.brush != null) ||
                               ((!gsTransparencyMaskTolerances.colorValue.isEmpty()) && (!gsTransparencyMaskTolerances
                                               .altColorValue
                                               .isEmpty()))
                               || (gsColorMatrix.brush != null));
                } else {
                    matched = false;
                }
                if (matched) {
                    // A zero id means there is no new pixel data. It becomes non-zero once the
                    // copy is locked and again when an effect rewrites the buffer, and the code
                    // below reads it to decide whether to build a new bitmap.
                    Holder<PackedId> objectId = new Holder<>(new PackedId(0L));
                    Bitmap2 original = (Bitmap2) source;
                    // A single scratch colour is reused for every pixel the colour matrix writes,
                    // so no object is created per pixel.
                    ColorValue rgb = ColorValue.EMPTY.copy();
                    ImageEncoder unchanged;
                    GraphicsState.StateEntry gs = gstate.getEntry(0);
                    if (gs != null) {
                        GraphicsState.StateEntry gsDefault = gstate.getEntry(0);
                        GraphicsState.StateEntry gsRemapping = ((gs.stops != null) && (gs.stops.length > 0)) ? gs : gsDefault;
                        GraphicsState.StateEntry gsTransparency = (gs.weight != 0.0f) ? gs : gsDefault;
                        GraphicsState.StateEntry gsTransparencyMaskTolerances = (gs.altColorValue.isEmpty() || gs.colorValue
                                .isEmpty()) ? gsDefault :
                                gs;
                        GraphicsState.StateEntry gsColorMatrix = (gs.brush != null) ? gs : gsDefault;
                        byte[] buffer = null;
                        ColorInfo ids;
                        if (((gsRemapping.stops != null) && (gsRemapping.stops.length > 0)) ||
                            (gsTransparency.weight != 0.0f) || gs.active
                            || gs.visible ||
                            ((!gs.altColorValue.isEmpty()) && (!gs.colorValue.isEmpty()))
                            || (gsColorMatrix.brush != null)) {
                            // The original and a new bitmap made from its current frame are both
                            // locked over the full bounds with mode 3 and the same pixel format,
                            // and their data is joined through copyFrom. The original's id is
                            // recorded first.
                            IntRect bounds = new IntRect(0, 0, original.getWidth(), original.getHeight());
                            ColorInfo info = original.lockRegion(bounds, 3, 2498570);
                            objectId.value = info.getId();
                            Bitmap2 anImg = new Bitmap2(ImageEncoder
                                                                  .fromImage(original
                                                                                 .getCurrentFrame()
                                                                                 .getImage(), original
                                                                          .getFormatType(),
                                                                          original
                                                                                  .getPixelFormat()));
                            ids = anImg.lockRegion(bounds, 3, 2498570);
                            info.copyFrom(ids);
                            anImg.unlockRegion(ids);
                            original.unlockRegion(info);
                        } else {
                            ids = null;
                        }
                        if (ids != null) {
                            // The buffer comes from the copy's lock info. The loops below read it
                            // as four bytes per pixel in blue, green, red, alpha order, with rows
                            // getStride() bytes apart.
                            buffer = (byte[]) ids.getId().getValue().getData();
                        }
                        boolean change = false;
                        // Each pixel is checked against every stop using the values read before
                        // any stop is applied. So A→B followed by B→C does not chain to C, and if
                        // two stops share the same from-colour the later to-colour is the one
                        // kept. A zero-length stops array changes nothing.
                        if (gsRemapping.stops != null) {
                            int[] pix = new int[4];
                            int offset = 0;
                            for (int y = 0; y < ids.getHeight(); y++) {
                                int offset2 = offset;
                                for (int x = 0; x < ids.getWidth(); x++) {
                                    pix[0] = buffer[offset2];
                                    pix[1] = buffer[offset2 + 1];
                                    pix[2] = buffer[offset2 + 2];
                                    pix[3] = buffer[offset2 + 3];
                                    for (int i = 0; i < gsRemapping.stops.length; i++) {
                                        ColorValue from = gsRemapping.stops[i].from();
                                        ColorValue to = gsRemapping.stops[i].to();
                                        if (((pix[0] & 0xFF) == (from.getBlue() & 0xFF))
                                                && ((pix[1] & 0xFF) == (from.getGreen() & 0xFF))
                                                && ((pix[2] & 0xFF) == (from.getRed() & 0xFF))
                                                && ((pix[3] & 0xFF) == (from.getAlpha() & 0xFF))) {
                                            buffer[offset2] = to.getBlue();
                                            buffer[offset2 + 1] = to.getGreen();
                                            buffer[offset2 + 2] = to.getRed();
                                            buffer[offset2 + 3] = to.getAlpha();
                                            change = true;
                                        }
                                    }
                                    offset2 += 4;
                                }
                                offset += ids.getStride();
                            }
                        }
                        unchanged = source;
                        // Gamma is applied only for a positive weight other than 1. All four
                        // channels go through gammaCorrectChannel, alpha included.
                        if (gsTransparency != null) {
                            float dGamma = gsTransparency.weight;
                            if ((dGamma > 0.0f) && (dGamma != 1.0f)) {
                                change = true;
                                double gamma2 = dGamma;
                                int offset = 0;
                                for (int y = 0; y < ids.getHeight(); y++) {
                                    int offset2 = offset;
                                    for (int x = 0; x < ids.getWidth(); x++) {
                                        buffer[offset2] = (byte) ImageUnits
                                                .gammaCorrectChannel(buffer[offset2], gamma2);
                                        buffer[offset2 + 1] = (byte) ImageUnits
                                                .gammaCorrectChannel(buffer[offset2 + 1], gamma2);
                                        buffer[offset2 + 2] = (byte) ImageUnits
                                                .gammaCorrectChannel(buffer[offset2 + 2], gamma2);
                                        buffer[offset2 + 3] = (byte) ImageUnits
                                                .gammaCorrectChannel(buffer[offset2 + 3], gamma2);
                                        offset2 += 4;
                                    }
                                    offset += ids.getStride();
                                }
                            }
                        }
                        // The threshold level is the fractional part of limit scaled to 0-255,
                        // with negative fractions moved up by 1. Limit 0.5 gives 127.5, so channel
                        // 128 becomes 255 and 127 becomes 0. Limit -0.25 gives 191.25. A positive
                        // whole limit such as 2 gives 255 and turns every colour channel to 0.
                        // Alpha is left alone.
                        if (gs.active) {
                            change = true;
                            float threshold = gs.limit;
                            float fraction = threshold - (int) threshold;
                            float level = (fraction < 0.0f ? fraction + 1.0f : fraction) * 255.0f;
                            if ((fraction == 0.0f) && (threshold > 0.0f)) {
                                level = 255.0f;
                            }
                            int offset = 0;
                            for (int y = 0; y < ids.getHeight(); y++) {
                                int offset2 = offset;
                                for (int x = 0; x < ids.getWidth(); x++) {
                                    buffer[offset2] = (byte) (((buffer[offset2] & 0xFF) > level) ? 255 : 0);
                                    buffer[offset2 + 1] = (byte) (((buffer[offset2 + 1] & 0xFF) > level) ? 255 : 0);
                                    buffer[offset2 + 2] = (byte) (((buffer[offset2 + 2] & 0xFF) > level) ? 255 : 0);
                                    offset2 += 4;
                                }
                                offset += ids.getStride();
                            }
                        }
                        // Each pixel is converted from sRGB to the target profile, and one ink
                        // channel (flags 0 to 3: cyan, magenta, yellow, black) is written as gray
                        // 255·(1-ink). So full ink gives 0 (black) and no ink gives 255. Any other
                        // flags value leaves ink at 0, so the pixel turns white. Alpha is kept.
                        if (gs.visible) {
                            change = true;
                            app.io.files.Stream sourceProfile = app.geometry.util.IccProfiles.loadSrgbProfile().getStream();
                            app.io.files.Stream targetProfile;
                            if (gs.label != null) {
                                File file = new File(gs.label);
                                // A label must name an existing absolute file, otherwise
                                // NotSupportedException is thrown before any pixel changes. With
                                // no label the profile from loadSwopProfile is used.
                                if (!file.isFile() || !file.isAbsolute() || !file.exists()) {
                                    throw new NotSupportedException(
                                            "File path is not exist or is not absolute. " +
                                            "Color-profile's filepath must be absolute.");
                                }
                                targetProfile = new app.io.files.FileStream(gs.label, 3);
                            } else {
                                targetProfile = app.geometry.util.IccProfiles.loadSwopProfile().getStream();
                            }
                            ColorTransform2 instance = new ColorTransform2(sourceProfile, targetProfile);
                            int offset = 0;
                            for (int y = 0; y < ids.getHeight(); y++) {
                                int offset2 = offset;
                                for (int x = 0; x < ids.getWidth(); x++) {
                                    int alpha = buffer[offset2 + 3] & 0xFF;
                                    int red = buffer[offset2 + 2] & 0xFF;
                                    int green = buffer[offset2 + 1] & 0xFF;
                                    int blue = buffer[offset2] & 0xFF;
                                    ColorChannels argbConverted = ColorConverter.convert(alpha, red, green, blue, instance);
                                    int col = gs.flags;
                                    byte channelconverted = 0;
                                    float f = 0.0f;
                                    if (col == 0) {
                                        channelconverted = argbConverted.getCyan();
                                        f = (channelconverted & 0xFF) / 255.0f;
                                    } else if (col == 1) {
                                        channelconverted = argbConverted.getMagenta();
                                        f = (channelconverted & 0xFF) / 255.0f;
                                    } else if (col == 2) {
                                        channelconverted = argbConverted.getYellow();
                                        f = (channelconverted & 0xFF) / 255.0f;
                                    } else if (col == 3) {
                                        channelconverted = argbConverted.getBlack();
                                        f = (channelconverted & 0xFF) / 255.0f;
                                    }
                                    byte b = (byte) ((1.0f - f) * 255.0f);
                                    buffer[offset2] = b;
                                    buffer[offset2 + 1] = b;
                                    buffer[offset2 + 2] = b;
                                    offset2 += 4;
                                }
                                offset += ids.getStride();
                            }
                        }

                        int[] pixel = new int[4];
                        // Pixels whose three channels fall inside the inclusive range from
                        // colorValue to altColorValue, compared as blue, green and red, get alpha
                        // 0. For example, range 0-10 on every channel makes near-black pixels
                        // transparent.
                        if ((!gsTransparencyMaskTolerances.colorValue.isEmpty()) && (!gsTransparencyMaskTolerances
                                .altColorValue
                                .isEmpty())) {
                            int min0 = gsTransparencyMaskTolerances.colorValue.getBlue() & 0xFF;
                            int max0 = gsTransparencyMaskTolerances.altColorValue.getBlue() & 0xFF;
                            int min1 = gsTransparencyMaskTolerances.colorValue.getGreen() & 0xFF;
                            int max1 = gsTransparencyMaskTolerances.altColorValue.getGreen() & 0xFF;
                            int min2 = gsTransparencyMaskTolerances.colorValue.getRed() & 0xFF;
                            int max2 = gsTransparencyMaskTolerances.altColorValue.getRed() & 0xFF;
                            int rows = ids.getHeight();
                            int cols = ids.getWidth();
                            for (int rowIdx = 0; rowIdx < rows; ++rowIdx) {
                                for (int colIdx = 0; colIdx < cols; ++colIdx) {
                                    ids.getPixel(colIdx, rowIdx, pixel);
                                    int channel0 = pixel[0] & 0xFF;
                                    int channel1 = pixel[1] & 0xFF;
                                    int channel2 = pixel[2] & 0xFF;
                                    if (channel0 >= min0 && channel0 <= max0
                                            && channel1 >= min1 && channel1 <= max1
                                            && channel2 >= min2 && channel2 <= max2) {
                                        // clear the alpha byte of the matching pixel
                                        buffer[(rowIdx * cols + colIdx << 2) + 3] = 0;
                                    }
                                }
                            }
                            change = true;
                        }
                        if (gsColorMatrix.brush != null) {
                            // brushIndex 0 runs brush on every pixel. Any other value singles out
                            // gray pixels (blue = green = red): value 1 leaves them as they are,
                            // and every other value sends them through altBrush.
                            int matrixFlags = gsColorMatrix.brushIndex;
                            int offset = 0;
                            for (int y = 0; y < ids.getHeight(); y++) {
                                int offset2 = offset;
                                for (int x = 0; x < ids.getWidth(); x++) {
                                    int b = buffer[offset2] & 0xFF;
                                    int g = buffer[offset2 + 1] & 0xFF;
                                    int r = buffer[offset2 + 2] & 0xFF;
                                    int a = buffer[offset2 + 3] & 0xFF;
                                    if ((a < 0) || (b < 0) || (r < 0) ||
                                        (g < 0)) {
                                        throw new ArgumentException(
                                                "a=" + a + ", r=" + r + ", g=" + g + ", b=" +
                                                b);
                                    }
                                    // The label lets a skipped gray pixel leave the block early.
                                    // offset2 still moves forward because it is advanced outside
                                    // the block.
                                    matrixPixel:
                                    {
                                        Matrix5 coeff;
                                        if (matrixFlags != 0 && b == g && b == r) {
                                            // gray pixels are left as they are or use the second matrix
                                            if (matrixFlags == 1) {
                                                break matrixPixel;
                                            }
                                            coeff = gsColorMatrix.altBrush;
                                        } else {
                                            coeff = gsColorMatrix.brush;
                                        }
                                        float red = r;
                                        float green = g;
                                        float blue = b;
                                        float alpha = a;
                                        // This is the row vector [r g b a 1] times the 5x5 matrix,
                                        // with the last row scaled by 255 as an offset. Alpha is
                                        // worked out first so that a result of 0 can clear the
                                        // whole pixel. For example, m33 = 0.5 with every other
                                        // alpha term zero turns alpha 200 into 100.
                                        int newA = (int) (red * coeff.m03() + green * coeff.m13() + blue * coeff.m23()
                                                + alpha * coeff.m33() + coeff.m43() * 255.0f);
                                        if (newA != 0) {
                                            int newR = (int) (red * coeff.m00() + green * coeff.m10() + blue * coeff.m20()
                                                    + alpha * coeff.m30() + coeff.m40() * 255.0f);
                                            int newG = (int) (red * coeff.m01() + green * coeff.m11() + blue * coeff.m21()
                                                    + alpha * coeff.m31() + coeff.m41() * 255.0f);
                                            int newB = (int) (red * coeff.m02() + green * coeff.m12() + blue * coeff.m22()
                                                    + alpha * coeff.m32() + coeff.m42() * 255.0f);
                                            // The int cast cuts toward zero before clamping, so
                                            // -0.7 becomes 0 and 300.2 is clamped to 255.
                                            newR = newR > 255 ? 255 : newR;
                                            newG = newG > 255 ? 255 : newG;
                                            newB = newB > 255 ? 255 : newB;
                                            newA = newA > 255 ? 255 : newA;
                                            newR = newR < 0 ? 0 : newR;
                                            newG = newG < 0 ? 0 : newG;
                                            newB = newB < 0 ? 0 : newB;
                                            newA = newA < 0 ? 0 : newA;

                                            rgb.setArgb(ColorValue.fromArgb(newA, newR, newG, newB)
                                                    .getIntArgb());

                                            buffer[offset2] = rgb.getBlue();
                                            buffer[offset2 + 1] = rgb.getGreen();
                                            buffer[offset2 + 2] = rgb.getRed();
                                            buffer[offset2 + 3] = rgb.getAlpha();
                                        } else {
                                            for (int i = 0; i < 4; i++) {
                                                buffer[offset2 + i] = 0;
                                            }
                                        }
                                    }
                                    offset2 += 4;
                                }
                                offset += ids.getStride();
                            }
                            change = true;
                        }
                        if (change) {
                            // The changed buffer is wrapped in a handle, and its id replaces the
                            // one recorded from the locked original.
                            objectId.value = new PackedId(Handle.ofObject(buffer));
                        }
                    } else {
                        unchanged = source;
                    }
                    PackedId result = objectId.value;
                    // A non-zero id means a fresh bitmap of the same size and resolution is built,
                    // and its pixel data is set from that id through an internal lock. With a zero
                    // id the source is left as it is.
                    if ((result != null) && (!result.isZero())) {
                        Bitmap2 target = new Bitmap2(unchanged.getWidth(), unchanged
                                .getHeight());
                        source = target;
                        source.setResolution(unchanged.getHorizontalResolution(), unchanged
                                .getVerticalResolution());
                        ColorInfo out = target.lockRegionInternal(new IntRect(0, 0, source.getWidth(), source
                                                .getHeight()), 3, 2498570, true);
                        out.setId(objectId.value);
                        target.unlockRegion(out);
                    } else {
                        source = unchanged;
                    }
                }
            }

            // Each point is moved by the offset that puts it on the next whole device pixel.
            // Destination corners use the reference matrix and source-rectangle corners use the
            // rectangle-to-points matrix, so the source rectangle and the parallelogram snap
            // together.
            float dx = targetRect.getX();
            float dy = targetRect.getY();
            float dw = targetRect.getWidth();
            float dh = targetRect.getHeight();
            AffineMatrix refMatrix = buildTransform(destPoints, targetRect, false);
            AffineMatrix transform = buildTransform(destPoints, targetRect, true);
            float[] scrap = pixelOffset(destPoints[0].getX(), destPoints[0].getY(), refMatrix.copy());
            float offsetX1 = scrap[0];
            float offsetY1 = scrap[1];
            scrap = pixelOffset(dx, dy, transform.copy());
            float offsetX2 = scrap[0];
            float offsetY2 = scrap[1];
            scrap = pixelOffset(destPoints[1].getX(), destPoints[1].getY(), refMatrix.copy());
            float x1 = scrap[0];
            float y1 = scrap[1];
            // Only the x offset of the right edge and the y offset of the bottom edge are used.
            // They grow the width and height so that both far edges snap as well.
            float rightOffset = pixelOffset(dx + dw, dy, transform.copy())[0];
            scrap = pixelOffset(destPoints[2].getX(), destPoints[2].getY(), refMatrix.copy());
            float x2 = scrap[0];
            float y2 = scrap[1];
            float bottomOffset = pixelOffset(dx, dy + dh, transform.copy())[1];
            // With a left offset of 0.3, a right offset of 0.6 and a width of 10, the rectangle
            // starts at dx+0.3 and is 10.3 wide. Its right edge then sits at dx+10.6.
            targetRect = new FloatRect(dx + offsetX2, dy + offsetY2, dw - offsetX2 + rightOffset,
                    dh - offsetY2 + bottomOffset);
            FloatPoint[] coords = new FloatPoint[] {
                new FloatPoint(destPoints[0].getX() + offsetX1, destPoints[0].getY() + offsetY1),
                new FloatPoint(destPoints[1].getX() + x1, destPoints[1].getY() + y1),
                new FloatPoint(destPoints[2].getX() + x2, destPoints[2].getY() + y2)
            };
            // useClip goes to drawParallelogram's flag and flag goes to its drawToBounds. So this
            // path computes downscale factors only when flag is false, and drawRectTo passes true.
            drawParallelogram(toRasterImage(source), coords, targetRect, 2, useClip,
                         flag);
        }
    }

    /**
     * Builds the clip polygon from the three corners and a source-to-destination matrix. When not
     * drawing to bounds it also works out how much the image shrinks on each axis, then hands
     * everything to drawTransformed.
     */
    private void drawParallelogram(ImageEncoder image, FloatPoint[] destPoints, FloatRect srcRect,
                             int sourceUnit, boolean flag, boolean drawToBounds) {
        if (image == null) {
            throw new NullArgumentException("Value of 'image' cannot be null");
        }
        // Metafiles are handed to the context with a RunApplier and never reach drawTransformed.
        if (image instanceof MetafileImage) {
            context.drawPageImage((MetafileImage)image, destPoints, srcRect, 2,
                             new RunApplier(this));
            return;
        }
        AffineTransform old = context.getGraphics2D().getTransform();
        AffineTransform cloneTrans = ImageUnits.getImageTransform(context);
        // The image-unit transform is made current only so that getClip below returns the clip in
        // that space. The saved transform is put back once the area is built.
        context.getGraphics2D().setTransform(cloneTrans);

        Shape oldClip = context.getGraphics2D().getClip();

        // fourth corner of the parallelogram
        FloatPoint floatPoint = new FloatPoint(destPoints[1].getX() + destPoints[2].getX() - destPoints[0].getX(),
                destPoints[1].getY() + destPoints[2].getY() - destPoints[0].getY());
        // The fourth corner is p1+p2-p0; for (0,0), (10,0) and (0,5) that is (10,5). The corners
        // are listed as p0, p1, fourth, p2 so the polygon runs round the edge without crossing
        // itself.
        FloatPoint[] aFloatPoint2 = new FloatPoint[] {
            destPoints[0], destPoints[1], floatPoint, destPoints[2]
        };
        GlyphPath path = new GlyphPath();
        path.addPolyline(aFloatPoint2);
        path.closePath();
        // The polygon is mapped to device space by the world transform. If a clip exists, the
        // polygon is also mapped by the saved transform and cut down to that clip.
        Area area = new Area(path.getPath().getPath()).createTransformedArea(context.getTransform().getTransform());
        if (oldClip != null) {
            area = area.createTransformedArea(old);
            area.intersect(new Area(oldClip));
        }
        context.getGraphics2D().setTransform(old);
        AffineMatrix matrix = new AffineMatrix(srcRect, destPoints);
        float[] scale = null;
        // scale is left null when drawing to bounds. drawTransformed reads it only when bounds is
        // false.
        if (!drawToBounds) {
            FloatRect imgRect = new FloatRect();
            imgRect.setX(destPoints[0].getX());
            imgRect.setY(destPoints[0].getY());
            imgRect.setWidth(geometry.CurveMath.distance(destPoints[1], destPoints[0]));
            imgRect.setHeight(geometry.CurveMath.distance(destPoints[2], destPoints[0]));
            float width = imgRect.getWidth();
            float height = imgRect.getHeight();
            scale = new float[] {
                1.0f, 1.0f
            };
            float d = geometry.CurveMath.distance(destPoints[1], destPoints[2]);
            float p = (width + height + d) / 2.0f;
            // parallelogram height over the first side, from the triangle area (Heron's formula)
            float S = (float)Math.pow((p - width) * p * (p - height) * (p - d), 0.5) * 2.0f / width;
            scale[0] = width / srcRect.getWidth();
            scale[1] = S / srcRect.getHeight();
        }
        drawTransformed(image, area, matrix, flag, drawToBounds, scale);
    }

    /**
     * Draws the whole image in its unit-2 bounds onto three points, snapping edges as
     * renderImageFull does. It calls drawParallelogram with both flags true, so no downscale
     * factors are computed and drawTransformed may apply half-pixel alignment.
     */
    private void drawImageBounds(ImageEncoder source, FloatPoint[] destPoints, boolean flag) {
        if (source == null) {
            throw new NullArgumentException("Value of 'image' cannot be null");
        }
        if (destPoints == null) {
            throw new NullArgumentException("Value of 'destPoints' cannot be null");
        }
        int length = destPoints.length;
        if (length != 3 && length != 4) {
            throw new ArgumentException("Value of 'destPoints' is invalid");
        }
        if (length > 3) {
            throw new NotSupportedException();
        }
        FloatRect targetRect = source.getBoundsInUnit(new int[] {2});
        float dx = targetRect.getX();
        float dy = targetRect.getY();
        float dw = targetRect.getWidth();
        float dh = targetRect.getHeight();
        AffineMatrix refMatrix = buildTransform(destPoints, targetRect, false);
        AffineMatrix transform = buildTransform(destPoints, targetRect, true);
        float[] scrap = pixelOffset(destPoints[0].getX(), destPoints[0].getY(), refMatrix.copy());
        float x0 = scrap[0];
        float y0 = scrap[1];
        scrap = pixelOffset(dx, dy, transform.copy());
        float x00 = scrap[0];
        float y00 = scrap[1];
        scrap = pixelOffset(destPoints[1].getX(), destPoints[1].getY(), refMatrix.copy());
        float x1 = scrap[0];
        float y1 = scrap[1];
        scrap = pixelOffset(destPoints[2].getX(), destPoints[2].getY(), refMatrix.copy());
        float x2 = scrap[0];
        float y2 = scrap[1];
        // As in renderImageFull, only the x offset of the right edge and the y offset of the
        // bottom edge are kept, so both far edges snap to whole pixels.
        float x3 = pixelOffset(dx + dw, dy, transform.copy())[0];
        float y3 = pixelOffset(dx, dy + dh, transform.copy())[1];
        float width = dw - x00 + x3;
        float height = dh - y00 + y3;
        targetRect = new FloatRect(dx + x00, dy + y00, width, height);
        FloatPoint[] updatedDest = new FloatPoint[] {
            new FloatPoint(destPoints[0].getX() + x0, destPoints[0].getY() + y0),
            new FloatPoint(destPoints[1].getX() + x1, destPoints[1].getY() + y1),
            new FloatPoint(destPoints[2].getX() + x2, destPoints[2].getY() + y2)
        };
        drawParallelogram(toRasterImage(source), updatedDest, targetRect, 2, true, true);
    }

    /**
     * Turns an offset given in page units into unit 2 using the context DPI against ImageUnits
     * DPI. It multiplies by the page scale unless the page unit is 1, and reduces the result
     * further for images whose resolution is lower than the reference DPI.
     */
    private float[] scaleDistance(float width, float height, ImageEncoder source) {
        float targetWidth = (float)ImageUnits.convertUnitsWithDpi(context.getPageUnit(), 2, width,
                                                                      context.getDpiX(), ImageUnits.getDpiX());
        float targetHeight = (float)ImageUnits.convertUnitsWithDpi(context.getPageUnit(), 2, height,
                                                                       context.getDpiY(), ImageUnits
                        .getDpiY());
        if (context.getPageUnit() != 1) {
            targetWidth = context.getPageScale() * targetWidth;
            targetHeight = context.getPageScale() * targetHeight;
        }
        // A lower-resolution image needs a smaller offset in source pixels. At half the reference
        // DPI the offset is halved.
        if (source.getHorizontalResolution() < ImageUnits.getDpiX()) {
            targetWidth *= source.getHorizontalResolution() / ImageUnits.getDpiX();
        }
        if (source.getVerticalResolution() < ImageUnits.getDpiX()) {
            targetHeight *= source.getVerticalResolution() / ImageUnits.getDpiX();
        }
        return new float[] {
            targetWidth, targetHeight
        };
    }

    /**
     * Returns how far the point moves when its transformed position is rounded up to whole
     * pixels and mapped back.
     */
    private static float[] pixelOffset(float x, float y, AffineMatrix transform) {
        // The matrix is copied so that the invert below does not change the caller's matrix. The
        // callers already pass copies of their reference matrices as well.
        AffineMatrix transformInv = transform.copy();
        FloatPoint[] points = new FloatPoint[] {
            new FloatPoint(x, y)
        };
        transformInv.transformPoints(points);
        // Rounding up per axis means the offset is never negative in device space. With identity,
        // (2.3, 5.0) goes to (3, 5), giving an offset of (0.7, 0).
        float result1 = (float)Math.ceil(points[0].getX());
        float result2 = (float)Math.ceil(points[0].getY());
        points = new FloatPoint[] {
            new FloatPoint(result1, result2)
        };
        // Mapping the snapped point back through the inverse gives the offset in the caller's own
        // coordinates. That offset can then be added straight to points and rectangle edges.
        transformInv.invert();
        transformInv.transformPoints(points);
        return new float[] {
            points[0].getX() - x, points[0].getY() - y
        };
    }

    /**
     * Metafiles are returned as they are. For interpolation types 2, 6 and 7 the image is returned
     * unchanged too; any other type copies the current frame at the origin into a new bitmap one
     * pixel wider and taller than the image.
     */
    private ImageEncoder toRasterImage(ImageEncoder src) {
        ImageEncoder image = src;
        if (image instanceof MetafileImage) {
            return image;
        }
        if (context.interpolationType.intValue() != 2 && context.interpolationType.intValue() != 7 && context.interpolationType.intValue() != 6) {
            Bitmap2 rasterImage = new Bitmap2(image.getWidth() + 1, image.getHeight() + 1);
            GraphicsContext graphics = GraphicsContext.fromTarget(rasterImage);
            graphics.getGraphics2D().drawImage(image.getCurrentFrame().getImage(), new AffineTransform(), null);
            graphics.dispose();
            return rasterImage;
        }
        return image;
    }

    /**
     * Draws the image at its natural unit-2 bounds with its top-left corner at (x, y). A copy of
     * the bounds is passed on.
     */
    public final void drawNatural(ImageEncoder image, float x, float y) {
        if (image == null) {
            throw new NullArgumentException("Value of 'image' cannot be null");
        }
        drawWithUnit(image, x, y, image.getBoundsInUnit(new int[] {
                2
            }).copy(), 2);
    }

    public final void drawScaled(ImageEncoder source, float x, float y, float width, float height) {
        ImageEncoder image = source;
        if (source == null) {
            throw new NullArgumentException("Value of 'image' cannot be null");
        }
        // The ratios compare the requested size with the current frame's pixel size. Drawing
        // 200x100 at 50x100 gives 0.25 and 1.0.
        FloatSize size = new FloatSize(width, height);
        int iWidth = source.getCurrentFrame().getImage().getWidth(null);
        int iHeight = source.getCurrentFrame().getImage().getHeight(null);
        double widthRatio = (double) size.getWidth() / iWidth;
        double heightRatio = (double) size.getHeight() / iHeight;
        int compareX = ImageUnits.compare(widthRatio, 1.0);
        int compareY = ImageUnits.compare(heightRatio, 1.0);
        boolean isInterp1 = context.getGraphics2D()
                .getRenderingHints()
                .get(RenderingHints.KEY_INTERPOLATION) !=
                            RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;

        double[] scari = {Math.abs(widthRatio), Math.abs(heightRatio)};
        // plainDraw collects the cases where the image is drawn without pre-shrinking. These
        // include a non-Bitmap2 source, compareX and compareY both not -1, and several
        // interpolation, pixel-offset and compositing combinations. The next condition shrinks the
        // image only when plainDraw is false or the explicit downscale case holds.
        boolean plainDraw = context.interpolationType.intValue() == 1 && context.getPixelOffsetMode() == 3 && context.getCompositingQuality() == 0
                || !(source instanceof Bitmap2)
                || compareX != -1 && compareY != -1
                || (!isInterp1 || context.getPixelOffsetMode() == 3 || context.getPixelOffsetMode() == -1 || context.getCompositingQuality() == -1)
                        && (!isInterp1 || context.getCompositingQuality() == 0 || context.getCompositingQuality() == -1)
                        && (context.getInterpolationMode() != 3 || context.getPixelOffsetMode() != 3 || context.getCompositingQuality() != 0);
        if ((context.interpolationType.intValue() != 3
                || context.getAntialiasMode() != 3 && context.getAntialiasMode() != 0
                || context.getCompositingQuality() != 0)
                && (!plainDraw || (compareX == -1 || compareY == -1) && source instanceof Bitmap2
                        && (scari[0] < 1.0 || scari[1] < 1.0) && context.getInterpolationMode() != 5
                        && (context.getInterpolationMode() == 2 || context.getInterpolationMode() == 7 || context.getInterpolationMode() == 6))) {
            // Only the axes with a ratio below 1 are shrunk. In the 200x100 to 50x100 example, the
            // frame is scaled smoothly to 50x100 and stretched back to 200x100, which softens
            // detail while keeping the original pixel size. A ratio so small that the size
            // truncates to 0, such as 0.004 of 200, skips this step.
            int w2 = (int) (iWidth * scari[0]);
            int h2 = (int) (iHeight * scari[1]);
            if (w2 > 0 && h2 > 0) {
                w2 = scari[0] < 1.0 ? w2 : iWidth;
                h2 = scari[1] < 1.0 ? h2 : iHeight;
                Image scaled = source.getCurrentFrame().getImage()
                        .getScaledInstance(w2, h2, Image.SCALE_SMOOTH);
                Bitmap2 newImage = new Bitmap2(source.getWidth(), source.getHeight(), 2498570);
                Graphics2D g = newImage.getBufferedImage().createGraphics();
                g.drawImage(scaled, 0, 0, source.getWidth(), source.getHeight(), null);
                g.dispose();
                double ratioX2 = w2 / (double) source.getWidth();
                double ratioY2 = h2 / (double) source.getHeight();
                // Indexed-format images that were actually shrunk on either axis also go through
                // smoothImage before drawing.
                boolean smooth = ImageEncoder.isIndexedFormat(source.getPixelFormat()) && ((ratioX2 < 1.0) || (ratioY2 < 1.0));
                image = smooth ? ImageUnits.smoothImage(newImage) : newImage;
            }
        }
        // The three corners are the top-left, top-right and bottom-left of the requested
        // rectangle. The last argument is true, which enables half-pixel alignment when the
        // context has legible text set.
        drawImageBounds(image, new FloatPoint[] {
            new FloatPoint(x, y), new FloatPoint(x + width, y), new FloatPoint(x, y + height)
        }, true);
    }

    /**
     * Draws a source rectangle at (x, y) at its physical size in the current page units. Unit 1 is
     * rejected. When there is no rotation, the corners and source edges are snapped to whole
     * device pixels.
     */
    public final void drawWithUnit(ImageEncoder source, float x, float y,
                                   FloatRect srcRect, int sourceUnit) {
        if (source == null) {
            throw new NullArgumentException("Value of 'image' cannot be null");
        }
        if (sourceUnit == 1) {
            throw new ArgumentException("Invalid parameter", "srcUnit");
        }
        FloatRect targetRect = ImageUnits.convertVector(sourceUnit, 2, srcRect);
        // The size is taken before the resolution scaling below. The destination size depends on
        // the unit, not on the image's pixel count.
        float origWidth = targetRect.getWidth();
        float origHeight = targetRect.getHeight();
        if (!ImageUnits.isPixelUnit(sourceUnit)) {
            Rectangle2D transformedRect = AffineTransform.getScaleInstance(source.getHorizontalResolution() /
                                                                           ImageUnits.getDpiX(), source
                        .getVerticalResolution() / ImageUnits.getDpiY()).createTransformedShape(targetRect.getRectangle())
                        .getBounds2D();
            targetRect = new FloatRect(transformedRect);
        }
        float dx = targetRect.getX();
        float dy = targetRect.getY();
        float dw = targetRect.getWidth();
        float dh = targetRect.getHeight();
        float width;
        float height;
        if (ImageUnits.isPixelUnit(context.getPageUnit()) && ImageUnits
                .isPixelUnit(sourceUnit)) {
            // When both units are pixels the size follows the ratio of context DPI to image
            // resolution. For example, 100 pixels at context DPI 96 from a 192-DPI image gives 50.
            width = origWidth * (context.getDpiX() / source.getHorizontalResolution());
            height = origHeight * (context.getDpiY() / source.getVerticalResolution());
        } else if (ImageUnits.isPixelUnit(sourceUnit)) {
            width = (float) ImageUnits.convertUnitsWithDpi(
                                                                                          2,
                                                                                          context.getPageUnit(),
                                                                                          origWidth,
                                                                                          source.getHorizontalResolution(),
                                                                                          context.getDpiX()
                                                              );
            height = (float)ImageUnits.convertUnitsWithDpi(2, context.getPageUnit(), origHeight,
                                                               source.getVerticalResolution(), context.getDpiY());
        } else {
            width = (float)ImageUnits.convertUnitsWithDpi(2, context.getPageUnit(), origWidth,
                                                              ImageUnits.getDpiX(), context.getDpiX());
            height = (float)ImageUnits.convertUnitsWithDpi(2, context.getPageUnit(), origHeight,
                                                               ImageUnits.getDpiY(), context.getDpiY());
        }
        // Except for page unit 1, the size is divided by the page scale. scaleDistance multiplies
        // its offsets by the same scale.
        if (context.getPageUnit() != 1) {
            width = width / context.getPageScale();
            height = height / context.getPageScale();
        }
        FloatPoint[] destPoints = new FloatPoint[] {
            new FloatPoint(x, y), new FloatPoint(x + width, y), new FloatPoint(x, y + height)
        };
        AffineMatrix af = buildTransform(destPoints, targetRect, false);
        buildTransform(destPoints, targetRect, true);
        // When the reference matrix has rotation, the snapping is skipped and the unsnapped points
        // are used.
        boolean hasRotation = (af.getTransform().getType() & AffineTransform.TYPE_MASK_ROTATION) != 0;
        float[] scrap = pixelOffset(destPoints[0].getX(), destPoints[0].getY(), af.copy());
        float x00 = scrap[0];
        float y00 = scrap[1];
        float[] sScari = scaleDistance(x00, y00, source);
        float scaleX = sScari[0];
        float scaleY = sScari[1];
        scrap = pixelOffset(destPoints[1].getX(), destPoints[1].getY(), af.copy());
        float x01 = scrap[0];
        float y01 = scrap[1];
        // The offsets of the second and third corners are kept relative to the first corner's
        // offset. scaleDistance turns them into extra source width and height.
        float rx = x01 - x00;
        float ry = y01 - y00;
        scrap = pixelOffset(destPoints[2].getX(), destPoints[2].getY(), af.copy());
        float x02 = scrap[0];
        float y02 = scrap[1];
        float dx02 = x02 - x00;
        float dy02 = y02 - y00;
        float[] sScari2 = scaleDistance(rx, ry, source);
        float drx = sScari2[0];
        sScari2 = scaleDistance(dx02, dy02, source);
        float dry = sScari2[1];
        FloatPoint[] pts = null;
        if (!hasRotation) {
            // Adding the relative offsets puts each corner at its own snapped spot. The top-right
            // x ends up at x+width+x01 and the bottom-left y at y+height+y02, while the top-right
            // y uses the first corner's offset.
            targetRect = new FloatRect(dx + scaleX, dy + scaleY, dw + drx, dh + dry);
            float px = x + x00;
            float py = y + y00;
            pts = new FloatPoint[] {
                new FloatPoint(px, py), new FloatPoint(width + px + rx, py), new FloatPoint(px, py + height + dy02)
            };
        } else {
            pts = destPoints;
        }
        // The last flag is false, so drawParallelogram works out downscale factors and
        // drawTransformed may shrink the image before drawing.
        drawParallelogram(toRasterImage(source), pts, targetRect, 2, true, false);
    }

    public final void drawAt(ImageEncoder image, int x, int y) {
        // The integer position is widened to float and drawn at natural size.
        drawNatural(image, x, y);
    }

    public final void drawRegion(ImageEncoder source, IntRect destRect,
                                 int x, int y, int width, int height, int unit, GraphicsState gs) {
        // The destination rectangle becomes its top-left, top-right and bottom-left corners. The
        // source rectangle and the graphics state go on to renderImageFull through renderImage, so
        // the state's effects can apply.
        renderImage(source, FloatPoint.fromIntPoints(new IntPoint[] {
            new IntPoint(destRect.getX(), destRect.getY()), new IntPoint(destRect.getX() + destRect.getWidth(), destRect.getY()), new IntPoint(destRect
                            .getX(), destRect.getY() + destRect.getHeight())
        }), new FloatRect(x, y, width, height), unit, gs, true);
    }

    public final void drawBetween(ImageEncoder source, IntRect targetRect, IntRect sourceRect, int unit2) {
        // Both integer rectangles are widened to float rectangles, and the unit is passed through
        // unchanged.
        drawRectTo(source, FloatRect.fromIntRect(targetRect), FloatRect.fromIntRect(sourceRect), unit2);
    }

    public final void drawRectTo(ImageEncoder image, FloatRect targetRect,
                                 FloatRect sourceRect, int sourceUnit) {
        // No graphics state is passed, so every pixel effect is skipped. With both flags true, no
        // downscale factors are computed and the image is never shrunk before drawing.
        renderImageFull(image, new FloatPoint[] {
            new FloatPoint(targetRect.getX(), targetRect.getY()),
            new FloatPoint(targetRect.getX() + targetRect.getWidth(), targetRect.getY()),
            new FloatPoint(targetRect.getX(), targetRect.getY() + targetRect.getHeight())
        }, sourceRect, sourceUnit, null, true, true);
    }

    final void drawWithTransform(ImageEncoder image, AffineMatrix transform, boolean drawToBound) {
        if (image == null) {
            throw new NullArgumentException("Value of 'image' cannot be null");
        }
        // There is no clip area here and bounds is true, so the null scale array is never read and
        // no resampling happens.
        drawTransformed(image, null, transform, drawToBound, true, null);
    }

    public final void drawPoints(ImageEncoder image, FloatPoint destPoints[],
                                 FloatRect srcRect, int srcUnit) {
        // Has the same behaviour as drawPointsWithEffects but with no graphics state, so only unit
        // conversion and pixel snapping apply.
        drawPointsWithEffects(image, destPoints, srcRect, srcUnit, null);
    }

    /**
     * Draws an image with a graphics state and the specified units. The destPoints array
     * supplies three destination coordinates defining a parallelogram.
     */
    public final void drawPointsWithEffects(ImageEncoder image, FloatPoint destPoints[],
                                 FloatRect srcRect, int srcUnit, GraphicsState gs) {
        // Only three destination points are accepted. Four points throw NotSupportedException in
        // renderImageFull, and any other count throws ArgumentException.
        renderImage(image, destPoints, srcRect, srcUnit, gs, true);
    }
}
