/*
 * Draws a polyline and, when the renderer's layout has lower or upper samples, draws a marker at
 * the start or end. LineEndDecorator splits the main path and shortens its ends by each sample's
 * gap times twice the layout scale, so the line stops short of the markers. Each marker is its own
 * Spacing path, decorated with zero offsets. Its head part is filled and its tail part is stroked
 * in the layout's sample color, under a transform pushed with addElement and closed with
 * applyStyles.
 */
package app.render.path;

import xfa.geometry.Cell;
import xfa.geometry.CellGroup;
import xfa.geometry.Spacing;
import app.imaging.FloatRect;
import app.model.Sample;
import a.a.a.x5.b.a.array.MathOps;
import app.render.model.ContentRenderer;
import app.render.model.RendererBase;
import a.a.a.x5.b.a.scene.TransformApplier;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.DashedStroke;
import app.draw.style.Transform;
import app.util.AngleUtil;

public class PolylineRenderer extends RendererBase<CellGroup> {
    public PolylineRenderer(CellGroup owner) {
        super(owner);
    }

    /**
     * penWidth arrives already divided by the marker scale, so after the scale transform the
     * stroke matches the line's pen width.
     */
    private static void drawArrowHead(ContentRenderer renderer, Spacing sample, float penWidth) {
        LineEndDecorator dec = new LineEndDecorator(sample,
                0,
                0);

        dec.build();

        if (dec.getHeadPath() != null) {
            renderer.clearStyle();
            renderer.setBrush(new ColorBrush(renderer.getElementMap().convert(renderer.getLayout().getSampleValue())));
            renderer.applyStyle(dec.getHeadPath());
        }

        if (dec.getTailPath() != null) {
            renderer.clearStyle();
            DashedStroke pen = new DashedStroke(renderer.getElementMap().convert(renderer.getLayout().getSampleValue()),
                    penWidth);
            renderer.setPen(pen);
            renderer.applyStyle(dec.getTailPath());
        }
    }

    @Override
    public void render(ContentRenderer renderer) {
        Sample layout = renderer.getLayout();
        float startOffset = 0, endOffset = 0;
        if (layout != null) {
            // For example, a scale of 1.5 and a lower gap of 4 give a startOffset of 4 * 3 = 12.
            final float scale = layout.getScale() * 2f;
            startOffset = layout.getLower() != null ? (layout.getLower().getGap() * scale) : 0;
            endOffset = layout.getUpper() != null ? (layout.getUpper().getGap() * scale) : 0;
        }

        LineEndDecorator sample = new LineEndDecorator(this.owner,
                startOffset,
                endOffset);

        sample.build();

        if (sample.getHeadPath() != null) {
            // The head group's bounds from TransformApplier become the layout rectangle. Without a
            // head group, the layout gets an empty rectangle.
            a.a.a.x5.b.a.paint.FloatRect rc = new TransformApplier().apply(sample.getHeadPath());

            renderer.applyLayout(new FloatRect(rc.getX(), rc.getY(), rc.getWidth(), rc.getHeight()));
            renderer.applyStyle(sample.getHeadPath());
        } else {
            renderer.applyLayout(FloatRect.empty());
        }

        if (sample.getTailPath() != null) {
            renderer.applyStyle(sample.getTailPath());
        }
        Cell pnt0, pnt1;
        final Cell[] spoints = this.owner.getCells();
        // Markers need a layout, and at least two points to give a direction.
        if (layout == null || spoints.length < 2) {
            return;
        }

        final float scale = layout.getScale() * 2f;
        final float penWidth = renderer.getPenWidth();

        if (layout.getLower() != null) {
            pnt0 = spoints[0];
            pnt1 = spoints[1];
            // Width is used as x and height as y, and the angle points from the second point back
            // toward the first. For example, (0,0) followed by (10,0) gives atan2(0, -10), which
            // is pi, or 180 degrees.
            double angle = MathOps.atan2(pnt0.getHeight() - pnt1.getHeight(),
                    pnt0.getWidth() - pnt1.getWidth());

            Transform transform = new Transform();
            // The start marker's y scale is negated, while the end marker below uses a positive
            // scale on both axes.
            transform.scale(scale, -scale, 1);
            transform.rotate((float) AngleUtil.toDegrees(angle), 1);
            transform.translate(pnt0.getWidth(),
                    pnt0.getHeight(), 1);

            renderer.addElement(transform);

            drawArrowHead(renderer, layout.getLower(), penWidth / scale);
            renderer.applyStyles();
        }

        if (layout.getUpper() != null) {
            // The end marker's direction runs from the second-to-last point to the last.
            pnt0 = spoints[spoints.length - 1];
            pnt1 = spoints[spoints.length - 2];
            double angle = MathOps.atan2(pnt0.getHeight() - pnt1.getHeight(),
                    pnt0.getWidth() - pnt1.getWidth());

            Transform transform = new Transform();
            transform.scale(scale, scale, 1);
            transform.rotate((float) AngleUtil.toDegrees(angle), 1);
            transform.translate(pnt0.getWidth(),
                    pnt0.getHeight(), 1);

            renderer.addElement(transform);

            drawArrowHead(renderer, layout.getUpper(), penWidth / scale);
            renderer.applyStyles();
        }
    }
}
