/*
 * Records a Graphics2D's clip, stroke, paint, font, composite and rendering hints, reading them
 * while a given transform is temporarily applied, and can later put them back on a graphics. The
 * transform in force before construction is kept too, and restore reapplies that one.
 */
package app.render2;

import metadata.reader.ExifReader;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

final class GraphicsSnapshot {
    public GraphicsSnapshot(Graphics2D graphics, AffineTransform transform) {
        savedTransform = graphics.getTransform();
        // finally puts the original transform back even if a getter throws, so the constructor
        // leaves the graphics as it found it.
        try {
            graphics.setTransform(transform);
            clip = graphics.getClip();
            stroke = graphics.getStroke();
            paint = graphics.getPaint();
            font = ExifReader.from(graphics.getFont());
            composite = graphics.getComposite();
            renderingHints = graphics.getRenderingHints();
        }
        finally {
            graphics.setTransform(savedTransform);
        }
    }

    public final void restore(Graphics2D graphics) {
        // The saved transform is set before the clip, so setClip interprets the stored shape in
        // that transform's user space.
        graphics.setTransform(savedTransform);
        graphics.setClip(clip);
        graphics.setStroke(stroke);
        graphics.setPaint(paint);
        graphics.setFont(font);
        graphics.setComposite(composite);
        graphics.setRenderingHints(renderingHints);
    }

    private AffineTransform savedTransform;
    private Shape clip;
    private Stroke stroke;
    private Paint paint;
    private ExifReader font;
    private Composite composite;
    private RenderingHints renderingHints;

    public final Shape getClip() {
        return clip;
    }

}
