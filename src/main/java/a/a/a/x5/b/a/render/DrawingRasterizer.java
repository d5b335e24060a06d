/*
 * Walks a scene tree as a Visitor and paints it onto a GraphicsContext. Containers and text groups
 * push a saved context state on entry (enter) and pop it on exit (leave), so their transform and
 * clip apply only to their content; the state stack stays balanced only if every visit is matched
 * by its endVisit. Inside a text group, polyline and curve visits are collected into a path that
 * endVisitTextGroup fills and strokes. Images and text runs draw as soon as they are visited. draw
 * maps a viewport onto a target rectangle before walking the tree.
 */
package a.a.a.x5.b.a.render;

import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.Pen;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.paint2.GraphicsState;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.CacheNode;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.b.a.scene.Visitor;
import app.draw.style.Transform;
import app.engine.drawing.ConvertUtil;
import app.fonts.render.AffineConverter;
import app.fonts.render.BrushConverter;
import app.fonts.render.FontConverter;
import app.io.files.ByteArraySource;
import app.render.bounds.BoundsCollector;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Draws a scene (a drawing or any of its nodes) onto a graphics context: each shape's outline is
 * filled with its paint and then stroked with its pen, containers and shapes apply their own
 * transform and clip for their content, images are decoded and drawn into their bounds, and text
 * runs are drawn with their font and fill.
 */
public final class DrawingRasterizer extends Visitor {
    /**
     * The context of the current walk, set by render(Node2, GraphicsContext) before any visit;
     * every visit method draws through it.
     */
    private GraphicsContext graphics;
    /**
     * The outline collector of the innermost open text group; it is null outside a group, and then
     * shape visits draw nothing.
     */
    private BoundsCollector path;
    /**
     * Saved context states, one per open container, text group or text run; leave pops the latest,
     * so states are restored in reverse order.
     */
    private final Deque<GraphicsState> states = new ArrayDeque<GraphicsState>();

    /**
     * Draws the node with the drawing's viewport (in drawing units) mapped onto the rectangle
     * x, y, width, height of the context.
     */
    public void draw(Node2 drawing, FloatSize viewport, GraphicsContext context, float x, float y,
            float width, float height) {
        // The state is saved before the mapping transform is multiplied in and is restored in
        // finally, so the caller's context comes back unchanged even when drawing throws.
        GraphicsState saved = context.save();
        try {
            AffineMatrix map = new AffineMatrix();
            map.translate(x, y);
            // A zero viewport side would divide by zero, so then only the translation is applied.
            // Example: a 100x50 viewport drawn into a 200x100 target at (10,20) translates by
            // (10,20) and scales by 2 on both axes.
            if (viewport.getWidth() != 0.0F && viewport.getHeight() != 0.0F) {
                map.scale(width / viewport.getWidth(), height / viewport.getHeight());
            }
            context.multiplyTransform(map);
            this.render(drawing, context);
        } finally {
            context.restore(saved);
        }
    }

    /** The same drawing as draw, under the name the bitmap export calls it. */
    public void render(Node2 drawing, FloatSize viewport, GraphicsContext context, float x, float y,
            float width, float height) {
        this.draw(drawing, viewport, context, x, y, width, height);
    }

    /** Draws the node in the context's current transform. */
    public void render(Node2 node, GraphicsContext context) {
        // The context is stored before the walk because the visit methods take no context
        // argument; a null or invisible root draws nothing.
        this.graphics = context;
        if (node != null && node.isVisible()) {
            node.accept(this);
        }
    }

    private void enter(CacheNode node) {
        // The saved state is pushed before the transform and clip change, so leave undoes both
        // together.
        this.states.push(this.graphics.save());
        Transform transform = node.getCache();
        if (transform != null && !transform.isIdentity()) {
            this.graphics.multiplyTransform(AffineConverter.fromAffine(transform));
        }
        TextGroup clip = node.getContent();
        if (clip != null) {
            // The clip shape is visited into its own collector, separate from path, so it never
            // adds to a text group's outline.
            BoundsCollector clipPath = new BoundsCollector();
            clip.accept(clipPath);
            // 1 intersects the new clip with the current one.
            this.graphics.setClip(clipPath.toPath(), 1);
        }
    }

    private void leave() {
        // An empty stack means there was no matching enter, so nothing is restored.
        if (!this.states.isEmpty()) {
            this.graphics.restore(this.states.pop());
        }
    }

    @Override
    public void visitMarker(ContainerElement value) {
        this.enter(value);
    }

    @Override
    public void endVisitMarker(ContainerElement value) {
        this.leave();
    }

    @Override
    public void visitTextGroup(TextGroup value) {
        this.enter(value);
        // A fresh collector is opened for each group, after enter, so its outline is later drawn
        // under the group's own transform and clip.
        this.path = new BoundsCollector();
    }

    @Override
    public void visitPolyline(Polyline value) {
        // Shape visits only feed the open group's collector; with no open group they are skipped.
        if (this.path != null) {
            this.path.visitPolyline(value);
        }
    }

    @Override
    public void endVisitPolyline(Polyline value) {
        if (this.path != null) {
            this.path.endVisitPolyline(value);
        }
    }

    @Override
    public void visitCurve(Curve curve) {
        if (this.path != null) {
            this.path.visitCurve(curve);
        }
    }

    @Override
    public void visitCubic(CubicCurveShape cubic) {
        if (this.path != null) {
            this.path.visitCubic(cubic);
        }
    }

    @Override
    public void endVisitTextGroup(TextGroup value) {
        // path is cleared before drawing, so later shape visits outside any group are ignored.
        BoundsCollector collected = this.path;
        this.path = null;
        if (collected != null) {
            GlyphPath outline = collected.toPath();
            // The paint is drawn before the pen, so the outline lands on top.
            if (value.getPaint() != null) {
                AbstractPaint paint = BrushConverter.createPaint(value.getPaint());
                this.graphics.fillPath(paint, outline);
            }
            // A stroke is drawn only when the fill carries a brush; a paint alone gives a filled
            // shape with no outline.
            if (value.getFill() != null && value.getFill().getBrush() != null) {
                Pen pen = FontConverter.toFont(value.getFill());
                this.graphics.drawPath(pen, outline);
            }
        }
        // This leave pairs with the enter in visitTextGroup and runs even when nothing was
        // collected.
        this.leave();
    }

    @Override
    public void visitImage(CacheHandle value) {
        byte[] bytes = value.getBytes();
        // Null or empty image data is skipped before any decoding.
        if (bytes == null || bytes.length == 0) {
            return;
        }
        Bitmap2 image = new Bitmap2(new ByteArraySource(bytes));
        try {
            FloatRect dest = value.getSourceBounds();
            FloatRect source = new FloatRect(0.0F, 0.0F, image.getWidth(), image.getHeight());
            // 2 = pixel units for the source rectangle.
            this.graphics.drawImage(image, dest, source, 2);
        } finally {
            // The decoded bitmap is disposed in finally, so its resources are freed even when
            // drawing fails.
            image.dispose();
        }
    }

    @Override
    public void visitTextRun(GlyphRun run) {
        // Runs without a font, with a font size under 0.1 or without text return before any state
        // is saved, so no push is left unmatched.
        if (run.getFont() == null || run.getFont().getSize() < 0.1F || run.getText() == null) {
            return;
        }
        // This push is matched by the leave in finally, which also undoes the run's transform
        // after drawing.
        this.states.push(this.graphics.save());
        try {
            Transform transform = run.getCache();
            if (transform != null && !transform.isIdentity()) {
                this.graphics.multiplyTransform(AffineConverter.fromAffine(transform));
            }
            // Flag bit 1 fills the text.
            if ((run.getFlags() & 1) == 1 && run.getFill() != null) {
                FontSpec font = new FontSpec(run.getFont().getFontName(), run.getFont().getSize(),
                        ConvertUtil.toFontStyle(run.getFont().getStyle()), 2);
                AbstractPaint paint = BrushConverter.createPaint(run.getFill());
                // The text is placed at the run's x, y in the coordinates after the run's
                // transform.
                this.graphics.drawString(run.getText(), font, paint, new FloatPoint(run.getX(), run.getY()));
            }
        } finally {
            this.leave();
        }
    }
}
