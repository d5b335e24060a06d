/*
 * Rasterizes vector content into ARGB BufferedImages, leaving the drawing itself to subclasses
 * through paintInto. Both public render methods work out an output size and a transform that first
 * moves the bounds origin to (0, 0) and then scales. They pass these to renderImage, which merges
 * the instance hints with any caller hints, clears the image and calls paintInto. bounds must be
 * set before any size or render method is called, since getWidth, getHeight and both render
 * methods read it. Raster-editing operations inherited from RasterImage throw
 * UnsupportedOperationException.
 */
package app.canvas;

import app.error.DecodeException;
import app.imaging.RasterImage;
import app.io.files.Stream;
import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.util.HashMap;

/**
 * Abstract base class for rendering vector image data to a raster format.
 * This class provides functionality to render various vector graphics formats
 * to BufferedImage, with support for scaling, resizing, and rendering hints.
 * Subclasses should implement the paintInto method to define how their
 * specific vector format is rendered.
 */
public abstract class ImageRenderer extends RasterImage implements Cloneable {

    /**
     * Custom rendering hint key.
     */
    static RenderingHints.Key HINT_KEY = new HintKey(3, "");

    /**
     * The bounding rectangle of the vector content to be rendered.
     */
    Rectangle2D.Float bounds;

    /**
     * Rendering hints that control the quality and appearance of the rendered output.
     */
    private RenderingHints hints = null;

    /**
     * Child render nodes for hierarchical rendering.
     */
    PenDescriptor[] children = null;

    /**
     * Overlay graphics context used for additional rendering operations.
     */
    GdiGraphics2D overlay = null;

    /**
     * Array of indices used for sorting or ordering render operations.
     */
    int[] indices = null;

    /**
     * Bitmask of flags, initially 0.
     */
    private int flags = 0;

    /**
     * Maximum number of pixels allowed for rendered images.
     * Images exceeding this size will be scaled down.
     */
    int maxPixels = 10000000;

    /**
     * Constructs a new ImageRenderer with default rendering hints.
     * Enables anti-aliasing and LCD subpixel text rendering.
     */
    ImageRenderer() {
        // The default hints turn on shape anti-aliasing and LCD text anti-aliasing; renderImage
        // copies them into every render ahead of caller hints.
        hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR);

        // The LCD text contrast depends on the os.name system property: 150 when it contains win
        // in any letter case, 140 otherwise.
        if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0) {
            hints.put(RenderingHints.KEY_TEXT_LCD_CONTRAST, 150);
        } else {
            hints.put(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
        }
    }

    /**
     * Renders the vector content using the specified transformation and hints.
     * Creates a new BufferedImage of the specified dimensions and renders
     * the content into it.
     *
     * @param width      the width of the output image in pixels
     * @param height     the height of the output image in pixels
     * @param userHints  additional rendering hints to merge with defaults, or null
     * @param transform  the affine transform to apply during rendering
     * @return the rendered image as a RenderedImage, or null if rendering failed
     */
    private RenderedImage renderImage(int width, int height, RenderingHints userHints,
                                      AffineTransform transform) {
        // A fresh map is filled on each call, so caller hints never change the instance defaults;
        // caller hints are added last and win on any shared key.
        RenderingHints mergedHints = new RenderingHints(new HashMap());
        if (hints != null) {
            mergedHints.add(hints);
        }
        if (userHints != null) {
            mergedHints.add(userHints);
        }

        // TYPE_INT_ARGB keeps an alpha channel, so pixels that paintInto does not cover stay
        // transparent.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.addRenderingHints(mergedHints);
        try {
            // Clear the whole image to transparent before painting
            Composite composite = graphics.getComposite();
            graphics.setComposite(AlphaComposite.Clear);
            // The fill starts at (-1, -1) and is 2 pixels larger than the image in each direction,
            // so every pixel is cleared.
            graphics.fillRect(-1, -1, width + 2, height + 2);
            // The saved composite is restored so that paintInto draws with the composite the
            // graphics had before the clear.
            graphics.setComposite(composite);
            paintInto(graphics, transform);
            return image;
        } catch (DecodeException ex) {
            // On a decoding failure the partly painted image is discarded and null is returned.
            return null;
        }
    }

    /**
     * Updates the internal data of this renderer.
     * This is an unsupported operation for ImageRenderer.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public void writeData() {
        throw new UnsupportedOperationException("This method is not applicable for this implementation.");
    }

    /**
     * Resizes the renderer with the specified flags.
     * This is an unsupported operation for ImageRenderer.
     *
     * @param width  ignored
     * @param height ignored
     * @param flags  ignored
     * @throws UnsupportedOperationException always
     */
    @Override
    public void resizeWithFlags(int width, int height, int flags) {
        throw new UnsupportedOperationException("This method is not applicable for this implementation.");
    }

    /**
     * Checks if the internal stream is current with the rendered content.
     *
     * @return true always
     */
    @Override
    public boolean isStreamCurrent() {
        return true;
    }

    /**
     * Reads data from the specified stream.
     *
     * @param stream the stream to read data from
     */
    @Override
    protected void readData(Stream stream) {
        writeTo(stream);
    }

    /**
     * Renders the vector content scaled to fit within the maximum pixel limit.
     * Calculates an appropriate scale factor to ensure the output image doesn't
     * exceed maxPixels in total area.
     *
     * @return the rendered image scaled to fit within size limits
     */
    public final RenderedImage renderScaledToLimit() {
        int width = getWidth();
        int height = getHeight();
        // Negating the bounds origin moves the content's top-left corner to (0, 0) in the output.
        float shiftX = -bounds.x;
        float shiftY = -bounds.y;
        // The product is formed in double so large widths and heights cannot overflow int.
        double totalPixels = (double) width * (double) height;

        float scaleFactor;
        // Empty content is rendered at scale 1.
        if (totalPixels == 0) {
            scaleFactor = 1;
        } else {
            // maxPixels is overwritten here and keeps the new value for later calls on this
            // instance.
            if (totalPixels > 2.147483647E08) {
                maxPixels = 214748364;
            }
            if (totalPixels < 0) {
                scaleFactor = (float) Math.sqrt(0.0 / totalPixels);
            } else if (totalPixels > (double) maxPixels) {
                // Scaling both axes by the square root of maxPixels / totalPixels brings the area
                // down to about maxPixels: 5000 x 4000 = 20,000,000 pixels gives a factor of about
                // 0.7071 and an output of 3536 x 2828 = 9,999,808 pixels.
                scaleFactor = (float) Math.sqrt((double) maxPixels / totalPixels);
            } else {
                scaleFactor = 1;
            }
        }

        AffineTransform transform = AffineTransform.getScaleInstance(scaleFactor, scaleFactor);
        // translate is concatenated after the scale, so points are shifted first and scaled
        // second.
        transform.translate(shiftX, shiftY);
        // Output dimensions are rounded, so they can differ by up to half a pixel from the exact
        // scaled size.
        return renderImage(Math.round(width * scaleFactor),
                Math.round(height * scaleFactor), null, transform);
    }

    /**
     * Renders the vector content to fit the specified dimensions.
     * If only one dimension is specified, the other is calculated to maintain
     * the aspect ratio. If both are zero, an exception is thrown.
     *
     * @param requestedWidth  the desired output width, or 0 for auto
     * @param requestedHeight the desired output height, or 0 for auto
     * @param userHints       additional rendering hints, or null
     * @return the rendered image at the specified size
     * @throws IllegalArgumentException if both dimensions are zero
     */
    public final RenderedImage renderSized(int requestedWidth, int requestedHeight,
                                           RenderingHints userHints) {
        // At least one dimension is needed to derive the other.
        if (requestedWidth == 0 && requestedHeight == 0) {
            throw new IllegalArgumentException("width and height cannot be zero both");
        }
        if (requestedWidth == 0) {
            // Width is derived from height to keep the aspect ratio: content 200 x 100 asked for
            // height 50 gives width round(50 * 2.0) = 100.
            requestedWidth = Math.round(requestedHeight * (getWidth() / (float) getHeight()));
        }
        if (requestedHeight == 0) {
            // Height is derived from width the same way: content 200 x 100 asked for width 50
            // gives height round(50 * 0.5) = 25.
            requestedHeight = Math.round(requestedWidth * (getHeight() / (float) getWidth()));
        }
        // Each axis scales on its own, so when both dimensions are given with a different aspect
        // ratio the content is stretched to fill them.
        AffineTransform transform = AffineTransform.getScaleInstance(
                requestedWidth / (double) getWidth(),
                requestedHeight / (double) getHeight());
        // As in renderScaledToLimit, the origin shift is applied to points before the scale.
        transform.translate(-bounds.x, -bounds.y);
        return renderImage(requestedWidth, requestedHeight, userHints, transform);
    }

    /**
     * Renders the vector content into the specified Graphics2D context.
     * Subclasses must implement this method to define how their vector
     * format is converted to rasterized output.
     *
     * @param graphics  the Graphics2D context to render into
     * @param transform  the affine transform to apply during rendering
     * @throws DecodeException if an error occurs during rendering
     */
    public abstract void paintInto(Graphics2D graphics, AffineTransform transform)
            throws DecodeException;

    /**
     * Returns the current rendering hints.
     *
     * @return the rendering hints used for rendering
     */
    public final RenderingHints getHints() {
        // Returns the live hints object, so changes made to it affect later renders on this
        // instance.
        return hints;
    }

    /**
     * Creates and returns a copy of this renderer.
     * Clones the rendering hints to ensure independent modification.
     *
     * @return a clone of this ImageRenderer instance
     */
    @Override
    public Object clone() {
        ImageRenderer copy = null;
        try {
            copy = (ImageRenderer) super.clone();
        } catch (CloneNotSupportedException ex) {
            // This shouldn't happen since we implement Cloneable
        }
        if (hints != null) {
            // The hints are cloned so that changes through getHints on one copy do not reach the
            // other; other references, such as bounds and children, stay shared.
            copy.hints = (RenderingHints) copy.hints.clone();
        }
        return copy;
    }

    /**
     * Writes the renderer data to the specified stream.
     * Checks that the renderer has not been disposed before writing.
     *
     * @param stream the stream to write to
     */
    @Override
    public void writeTo(Stream stream) {
        checkNotDisposed();
        readData(stream);
    }

    /**
     * Returns the height of the rendered content in pixels.
     *
     * @return the height in pixels
     */
    @Override
    public int getHeight() {
        // Rounds half up, so a bounds height of 99.5 reports 100.
        return Math.round(bounds.height);
    }

    /**
     * Returns the width of the rendered content in pixels.
     *
     * @return the width in pixels
     */
    @Override
    public int getWidth() {
        return Math.round(bounds.width);
    }

    /**
     * Returns the number of frames in the rendered content.
     *
     * @return never returns normally
     * @throws UnsupportedOperationException always for ImageRenderer
     */
    @Override
    public int getFrameCount() {
        throw new UnsupportedOperationException("This method is not applicable for this implementation.");
    }
}
