/*
 * Holds per-pass layout settings and the single PageLayout shared by every visitor in a pass;
 * layoutAll starts one visitor walk per top-level shape, in provider order.
 */
package layout.page;

import app.convert.odf.ModelToRendererTypes;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.FloatSize;
import app.image.composite.FrameNode;
import app.shapes.ShapeStyle;
import odf.draw.ShapeProvider;

public class RenderContext {
    /**
     * Created once per context and reached by visitors through getPage, so drawing state carries
     * over from one shape to the next.
     */
    private final PageLayout page = new PageLayout();
    private boolean visible = true;
    private boolean wrapped;
    private FloatRect bounds = new FloatRect();
    private FloatSize spacing = new FloatSize();
    private ShapeStyle style = new ShapeStyle();
    private FloatPoint[] points;
    private boolean enabled;
    private Defaults defaults = new Defaults();

    public PageLayout getPage() {
        return this.page;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public boolean isWrapped() {
        return this.wrapped;
    }

    public void setWrapped(boolean value) {
        this.wrapped = value;
    }

    /**
     * Bounds and spacing are copied on the way in and out, so callers' objects never alias this
     * context's; style and points are kept by reference.
     */
    public FloatRect getBounds() {
        return this.bounds.copy();
    }

    public void setBounds(FloatRect value) {
        this.bounds = value.copy();
    }

    public FloatSize getSpacing() {
        return this.spacing.copy();
    }

    public void setSpacing(FloatSize value) {
        this.spacing = value.copy();
    }

    public ShapeStyle getStyle() {
        return this.style;
    }

    public void setStyle(ShapeStyle value) {
        this.style = value;
    }

    public FloatPoint[] getPoints() {
        return this.points;
    }

    public void setPoints(FloatPoint[] value) {
        this.points = value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }


    public void layoutAll(ShapeProvider provider) {
        FrameNode[] shapes = provider.getShapes();
        int index = 0;

        for (int count = shapes.length; index < count; ++index) {
            FrameNode shape = shapes[index];
            // Each walk recurses into the shape's children through ContentVisitor.visit, all
            // sharing this context.
            ModelToRendererTypes.toRenderer(shape).visit(this, shape);
        }

    }

}
