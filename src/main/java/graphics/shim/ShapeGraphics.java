package graphics.shim;

import metadata.reader.ExifReader;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public final class ShapeGraphics extends Graphics2D {
    /**
     * This 16x16 image and its graphics are static, so every instance shares them.
     */
    private static BufferedImage scratchImage =
            new BufferedImage(16, 16, BufferedImage.TYPE_3BYTE_BGR);
    private static Graphics2D scratchGraphics = scratchImage.createGraphics();
    private Rectangle2D.Double clipRect = null;
    private Shape clipShape = null;
    private Rectangle2D bounds2D = null;
    private Area clipArea = null;
    private AffineTransform transform = null;
    private ExifReader sizeMap = null;
    private Stroke stroke = null;
    private Paint paint = null;
    private Composite composite = null;
    /**
     * Color starts as white rather than null.
     */
    private Color color = Color.WHITE;
    private FontRenderContext fontContext = null;
    private RenderingHints renderingHints = new RenderingHints(null);

    public final Rectangle2D copyClipRect() {
        if (clipRect != null) {
            // Callers get a copy, so changing the returned rectangle leaves the stored clip
            // untouched; the result is null when no rectangle clip is set.
            return (Rectangle2D) clipRect.clone();
        } else {
            return null;
        }
    }
}
