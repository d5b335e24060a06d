/*
 * Scales a scene in place by one factor: applyScale stores the factor and starts the node's
 * accept, and each visit method replaces positions, sizes, radii, clips and control points with
 * scaled new objects. Stroke widths are multiplied directly. Font sizes change only when
 * setScaleStroke(true) was called, and each font at most once per visitor, tracked in
 * visitedFonts. Polyline and rule visits do nothing here; a polyline's curves are scaled when the
 * Group traversal reaches them.
 */
package a.a.a.x5.b.a.scene;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.collections.Attributes;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.Brush;
import app.draw.style.DashedStroke;
import app.draw.style.FillSymbolizer;
import app.draw.style.GradientBrush;
import app.draw.style.StrokeBrush;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;

/**
 * A visitor that scales a document scene by a numeric factor
 *
 */
public class ScaleVisitor extends Visitor {
    /**
     * Set only by applyScale and 0 before the first call.
     */
    private float scale;
    private boolean scaleStroke;
    /**
     * Fonts are recorded by identity and never cleared, so a second applyScale on the same visitor
     * leaves the recorded fonts at their size.
     */
    private Attributes visitedFonts = new Attributes();

    private Clip scaleTransform(Clip value) {
        return new Clip(scaleBounds(value.getBounds()), value.getMode());
    }

    private FloatSize scaleSize(FloatSize value) {
        return new FloatSize(value.getWidth() * scale, value.getHeight() * scale);
    }

    private FloatPoint scalePoint(FloatPoint value) {
        return new FloatPoint(value.getX() * scale, value.getY() * scale);
    }

    private void scaleCanvas(Transform canvas) {
        // Applies the factor with a third argument of 1, then its reciprocal with 0; at scale 2
        // the second call uses 0.5.
        canvas.scale(scale, scale, 1);
        canvas.scale((float)(1.0 / scale), (float)(1.0 / scale), 0);
    }

    @Override
    public void visitTextGroup(TextGroup group) {
        // Each optional part of the group is scaled only when present, so null members are
        // skipped.
        if (group.getCache() != null) {
            scaleCanvas(group.getCache());
        }

        if (group.getFill() != null) {
            DashedStroke strk = group.getFill();
            // For example, width 1.5 at scale 2 becomes 3.
            strk.setWidth(strk.getWidth() * scale);
        }

        if (group.getPaint() != null) {
            Brush paint = group.getPaint();
            // coerce gives null when the paint is not a StrokeBrush, and then the kind-specific
            // scaling below is skipped entirely.
            final StrokeBrush stroke = ValueConverter.coerce(paint, StrokeBrush.class);
            if (stroke != null ) {
                scaleCanvas(stroke.getEffect());
                // Kind 3 is cast to FillSymbolizer and kind 4 to GradientBrush, so these casts
                // depend on the kind matching the class. Other kinds only get their effect
                // transform scaled.
                switch (paint.getKind()) {
                    case 3: {
                        FillSymbolizer symbolizer = (FillSymbolizer) paint;
                        symbolizer.setBounds(scaleBounds(symbolizer.getBounds()));
                        break;
                    }

                    case 4: {
                        GradientBrush gb = (GradientBrush) paint;
                        gb.setStart(scalePoint(gb.getStart()));
                        Visitor visitor = this;
                        // The gradient's target node is visited with this same visitor, so its
                        // geometry is scaled as well.
                        gb.getTarget().accept(visitor);
                        break;
                    }
                }
            }
        }

        if (group.getParent() != null) {
            // The group's parent is also accepted with this visitor, so its contents are scaled
            // too.
            group.getParent().accept(this);
        }
    }

    @Override
    public void visitPolyline(Polyline polyline) {
    }

    @Override
    public void visitCurve(Curve curve) {
        GrowableList<FloatPoint> points = curve.getPoints();
        for(int i = 0, sz = points.size(); i < sz; i++) {
            // Each point is replaced with a scaled new point at the same index, for example (3,4)
            // at scale 2 becomes (6,8).
            points.insert(i, scalePoint(points.getItem(i)));
        }
    }

    @Override
    public void visitImage(CacheHandle image) {
        if (image.getClip() != null) {
            // The clip keeps its mode, and only its bounds are scaled.
            image.setClip(scaleTransform(image.getClip()));
        }

        image.setOrigin(scalePoint(image.getOrigin()));
        image.setSize(scaleSize(image.getSize()));
    }

    @Override
    public void visitRect(Rect rect) {
        rect.setOrigin(scalePoint(rect.getOrigin()));
        rect.setSize(scaleSize(rect.getSize()));
    }

    @Override
    public void visitCubic(CubicCurveShape cubic) {
        // The four scaled points are collected in a new ControlPoints and then handed to the cubic
        // through copyInto.
        ControlPoints pts = new ControlPoints();
        pts.setP0(scalePoint(cubic.getControlPoints().getP0()));
        pts.setP1(scalePoint(cubic.getControlPoints().getP1()));
        pts.setP2(scalePoint(cubic.getControlPoints().getP2()));
        pts.setP3(scalePoint(cubic.getControlPoints().getP3()));
        cubic.copyInto(pts);
    }

    @Override
    public void visitPoint(NamedAnchor point) {
        point.setPosition(scalePoint(point.getPosition()));
    }

    @Override
    public void visitMarker(ContainerElement marker) {
        if (marker.getCache() != null) {
            scaleCanvas(marker.getCache());
        }

        if (marker.getClip() != null) {
            marker.setClip(scaleTransform(marker.getClip()));
        }

        if (marker.getWrapped() != null) {
            marker.getWrapped().accept(this);
        }
    }

    @Override
    public void visitCircle(Circle circle) {
        circle.setOrigin(scalePoint(circle.getOrigin()));
        // Discs reach here through visitDisc, so they follow the same rule.
        circle.setRadius(circle.getRadius() * scale);
    }

    @Override
    public void visitDisc(Disc disc) {
        visitCircle(disc);
    }

    @Override
    public void visitTextBlock(TextBlock text) {
        text.setOrigin(scalePoint(text.getOrigin()));
    }

    @Override
    public void visitTextRun(GlyphRun run) {

        if (run.getWrapped() != null) {
            // The wrapped node is visited before the run's own origin and size are scaled.
            run.getWrapped().accept(this);
        }

        if (run.getCache() != null) {
            scaleCanvas(run.getCache());
        }

        if (run.getFont() != null) {
            TextMetrics font = run.getFont();
            // A font shared by several runs is scaled at most once.
            if (!visitedFonts.contains(font)) {
                visitedFonts.put(font, font);
                if (scaleStroke) {
                    font.setSize(font.getSize() * scale);
                }
            }
        }

        run.setOrigin(scalePoint(run.getOrigin()));
        run.setSize(scaleSize(run.getSize()));
    }

    @Override
    public void visitAnchor(Anchor anchor) {
        anchor.setPosition(scalePoint(anchor.getPosition()));
    }

    @Override
    public void visitRule(Drawing rule) {
    }

    @Override
    public boolean shouldVisit(Selector2 sel) {
        return true;
    }

    /**
     * Produces a converted dimension based on the visitor scale multiplier.
     *
     * @param r The subject dimension.
     * @return A scaled copy of the source rectangle.
     */
    public FloatRect scaleBounds(FloatRect r) {
        // Position and size are both scaled, so (1,2,3,4) at scale 2 gives (2,4,6,8).
        return new FloatRect(r.getX() * scale, r.getY() * scale, r.getWidth() * scale, r.getHeight() * scale);
    }

    /**
     * Applies the class scale to the supplied scene using the general visitor pattern.
     * @param node Visitation source, typically the vector drawing
     * @param scale The scaling factor to apply to the source
     */
    public void applyScale(Node2 node, double scale) {
        // The double factor is narrowed to float before any node is visited.
        this.scale = (float) scale;
        node.accept(this);
    }

    /**
     * Determines if font sizes will be scaled along with other items.
     * @param value boolean value indicating whether font sizes will be scaled.
     */
    public void setScaleStroke(boolean value) {
        // This flag controls font sizes only; stroke widths are always scaled.
        scaleStroke = value;
    }
}
