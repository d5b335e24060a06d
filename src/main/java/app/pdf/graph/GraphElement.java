package app.pdf.graph;

import app.collections3.GrowableArrayList;
import app.collections4.ObjectList;
import app.color.colorspace.ColorSpace2;
import app.forms.AffineTransform2;
import app.forms.BaseElement;
import app.forms.Color2;
import app.forms.AnnotationCollection;
import app.forms.FragmentWriter;
import app.forms.GraphicsState;
import app.forms.GraphicsStateSet;
import app.forms.Helpers;
import app.forms.Annotation3;
import app.forms.PageContentWriter;
import app.forms.PdfPageContent;
import app.forms.Point2;
import app.forms.Rectangle3;
import app.page.PageOwner;
import app.pdf.objects2.PdfObjectFactory;
import app.pdf.shading.AxialShadingPattern;
import app.pdf.shading.DualInputFunction;
import app.pdf.shading.ShadingPattern;
import app.value.StringIndex;
import app.value.ValueConverter;
import pdf.function.PdfFunction;

/**
 * Positioned graph element whose render appends page content operations for its child shapes to a
 * list. Calling setLeft or setBottom anchors the element to that coordinate instead of the
 * caller's cursor. Output is wrapped in one save/restore pair: translation, then optional
 * rotation, shear and scale, then each child in its own pair, then the border and element style.
 */
public final class GraphElement extends BaseElement {
    /**
     * Set only by setBottom; when true, render derives the vertical cursor from bottom instead of
     * the caller's value.
     */
    private boolean bottomAnchored;
    private PdfPageContent title;
    private GraphicsStateSet border;
    private double width;
    /**
     * Set only by setLeft; when true, render replaces the caller's x cursor.
     */
    private boolean leftAnchored;
    private double top;
    private double bottom;
    private double left;
    private GraphicsState transform;
    /**
     * Rendered in list order, each child inside its own save/restore pair.
     */
    private ObjectList<ElementStyle> children;
    /**
     * Defaults to true; when true, render ends by passing the element's right edge and lower edge
     * to Helpers.assignCoordinate.
     */
    private boolean clipChildren;

    public final GraphicsStateSet getBorder() {
        return this.border;
    }

    public final GraphicsState getTransform() {
        return this.transform;
    }

    public final double getTop() {
        return this.top;
    }

    public final double getLeft() {
        return this.left;
    }

    public final PdfPageContent getTitle() {
        return this.title;
    }

    public final double getBottom() {
        return this.bottom;
    }

    public final double getWidth() {
        return this.width;
    }

    /**
     * array and array2 act as one-element x and y cursors; y marks the element's top edge and
     * decreases downward. Anchoring writes into them, so the caller sees the updated values.
     * Returns true when content was appended and false when the element was skipped.
     */
    final boolean render(final double[] array, final double[] array2, final boolean b, final GrowableArrayList list, final PageContentWriter writer) {
        // Not rendered when it no longer fits above the bottom margin but would fit on an empty page
        if (!(array2[0] - this.getTop() < writer.getPageBox().getMargins().getBottom() && this.getTop() < writer.getPageBox().getHeight() - writer.getPageBox().getMargins().getBottom() - writer.getPageBox().getMargins().getTop())) {
            // Paired with the RestoreState at the end, so the transforms below do not affect later
            // content.
            list.appendItem(new Annotation3.SaveState());
            if (this.leftAnchored) {
                array[0] = this.getLeft() + writer.getPageBox().getMargins().getLeft();
            }
            if (this.bottomAnchored) {
                // Example: box height 800, bottom 100 and top margin 50 give y = 650.
                array2[0] = writer.getIntersectedBox().getHeight() - this.getBottom() - writer.getPageBox().getMargins().getTop();
            }
            // Moves the origin to the element's lower-left corner (x, y - top). For example, x 60,
            // y 650 and top 200 give (60, 450), and child coordinates become relative to that
            // point.
            list.appendItem(new Annotation3.ConcatMatrix(new AffineTransform2(1.0, 0.0, 0.0, 1.0, array[0], array2[0] - this.getTop())));
            // Raw bits are zero only for +0.0. Angles are stored in degrees and converted to
            // radians.
            if (Double.doubleToRawLongBits(this.getTransform().getAngle()) != 0L) {
                list.appendItem(new Annotation3.ConcatMatrix(AffineTransform2.rotation(this.getTransform().getAngle() * 3.141592653589793 / 180.0)));
            }
            if (Double.doubleToRawLongBits(this.getTransform().getSkew()) != 0L || Double.doubleToRawLongBits(this.getTransform().getSkewValue()) != 0L) {
                list.appendItem(new Annotation3.ConcatMatrix(AffineTransform2.shear(this.getTransform().getSkew() * 3.141592653589793 / 180.0, this.getTransform().getSkewValue() * 3.141592653589793 / 180.0)));
            }
            // Scaling is emitted only when either factor differs from 1.
            if (Double.compare(this.getTransform().getScaleX(), 1.0) != 0 || Double.compare(this.getTransform().getScaleY(), 1.0) != 0) {
                list.appendItem(new Annotation3.ConcatMatrix(AffineTransform2.scale(this.getTransform().getScaleX(), this.getTransform().getScaleY())));
            }
            for (final ElementStyle elementStyle : this.children) {
                list.appendItem(new Annotation3.SaveState());
                // n2 and n3 keep the translated corner in page coordinates; the gradient axis is
                // computed from them.
                final double n2 = array[0];
                final double n3 = array2[0] - this.getTop();
                // A child with zero line width emits nothing except its empty save/restore pair.
                if (Float.floatToRawIntBits(elementStyle.getAttributes().getLineWidth()) != 0) {
                    // The path goes into its own list so it can be appended twice, once for the
                    // fill and once for the stroke, because painting a path consumes it.
                    final GrowableArrayList list2 = new GrowableArrayList();
                    elementStyle.emit(list2);
                    ElementStyle.applyAlpha(writer, elementStyle.getAttributes().getLineColor(), elementStyle.getAttributes().getColor(), list);
                    // A plain line colour with no colour space fills the path, except when it
                    // equals black, in which case no fill is appended.
                    if (elementStyle.getAttributes().getLineColor().getColorSpace() == null && Color2.notEqual(elementStyle.getAttributes().getLineColor(), Color2.BLACK)) {
                        list.appendAll(list2);
                        list.appendItem(new Annotation3.SetFillColor(elementStyle.getAttributes().getLineColor().toNativeColor()));
                        list.appendItem(new Annotation3.FillPath());
                    }
                    else if (ValueConverter.isInstanceOf(elementStyle.getAttributes().getLineColor().getColorSpace(), GraphBox.class)) {
                        // Gradient fill: axial shading from the start colour to the end colour
                        final GraphBox graphBox = ValueConverter.coerceTo(elementStyle.getAttributes().getLineColor().getColorSpace(), GraphBox.class);
                        final PageOwner page = writer.page;
                        final ColorSpace2 colorSpace = PdfObjectFactory.createColorSpace(512, page.getPage().getResources());
                        // Interpolates the first three components of the start colour to the end
                        // colour over the domain 0..1 with exponent 1.
                        final PdfFunction exponentialFunction = PdfObjectFactory.createExponentialFunction(page, new double[] { 0.0, 1.0 }, 1.0, new double[] { graphBox.getTitleColor().getComponents()[0], graphBox.getTitleColor().getComponents()[1], graphBox.getTitleColor().getComponents()[2] }, new double[] { graphBox.getBorderColor().getComponents()[0], graphBox.getBorderColor().getComponents()[1], graphBox.getBorderColor().getComponents()[2] }, null);
                        final ColorSpace2 namedColorSpace = PdfObjectFactory.createNamedColorSpace(2);
                        final double n4 = n2 + graphBox.getOrigin().getX();
                        final double n5 = n3 + graphBox.getOrigin().getY();
                        // Size is added to the corner, not to the start point, so it is an end
                        // point. With n2 60, origin.x 10 and size.x 110, the axis runs from 70 to
                        // 170 and the rectangle is 100 wide.
                        final double n6 = n2 + graphBox.getSize().getX();
                        final double n7 = n3 + graphBox.getSize().getY();
                        final ShadingPattern axialShadingPattern = new AxialShadingPattern(page, namedColorSpace, new DualInputFunction(1.0, 0.0, 0.0), exponentialFunction, new double[] { n4, n5, n6, n7 });
                        // This second pattern refers to the first one by its name.
                        final AxialShadingPattern axialShadingPattern2 = new AxialShadingPattern(page, axialShadingPattern.getPatternName());
                        // Both colours are set to the pattern, and then a rectangle spanning the
                        // axis is filled and used as a clip.
                        page.getResourceSet().getColorBuilder().setFontFlags(colorSpace).setStrokeColor(axialShadingPattern2).setRenderMode(colorSpace).setFillColor(axialShadingPattern2).toPage().getPath().addRect(n4, n5, n6 - n4, n7 - n5).closePath().fillPath().clipToPath().endPath();
                    }
                    list.appendItem(new Annotation3.SetStrokeColor(elementStyle.getAttributes().getColor().toNativeColor()));
                    // 1.0 is the PDF default line width, so it is not restated.
                    if (Float.compare(elementStyle.getAttributes().getLineWidth(), 1.0f) != 0) {
                        list.appendItem(new Annotation3.SetLineWidth(Float.valueOf(elementStyle.getAttributes().getLineWidth()).doubleValue()));
                    }
                    // A dash operation is added when either a dash array or a non-zero phase is
                    // set.
                    if (elementStyle.getAttributes().getDashArray() != null || elementStyle.getAttributes().getDashPhase() != 0) {
                        list.appendItem(new Annotation3.SetDashPattern(elementStyle.getAttributes().getDashArray(), elementStyle.getAttributes().getDashPhase()));
                    }
                    list.appendAll(list2);
                    list.appendItem(new Annotation3.StrokePath());
                    // Text is laid out inside the child's bounds and written through a
                    // FragmentWriter into a separate collection. Its items are then copied into
                    // the list. With null bounds, only that collection's existing items are
                    // copied.
                    if (elementStyle.getGraphInfo() != null) {
                        final AnnotationCollection facetBase = new AnnotationCollection();
                        final GrowableArrayList list3 = new GrowableArrayList();
                        final FragmentWriter fragmentWriter = new FragmentWriter(writer, facetBase);
                        if (elementStyle.getBounds() == null) {
                            list3.appendArray(facetBase.getItems().toArray());
                        }
                        else {
                            fragmentWriter.addText(Helpers.createLayout(elementStyle.getGraphInfo(), elementStyle.getBounds(), writer, true, 2, 2, true));
                            list3.appendArray(facetBase.getItems().toArray());
                        }
                        list.appendAll(list3);
                    }
                }
                list.appendItem(new Annotation3.RestoreState());
            }
            if (this.getTitle() != null) {
                // A title moves the cursor down one unit before the border and style rectangle are
                // computed.
                array2[0] -= 1.0;
            }
            final GraphicsStateSet border = this.border;
            if (border != null) {
                // Drawn in translated coordinates from (0,0) to (width, top), so top also serves
                // as the height.
                Helpers.drawBorders(border, new Point2(0.0, 0.0), new Point2(this.width, this.top), list, 0);
            }
            // The rectangle runs from the cursor (x, y) to (x + width, y - top) in page
            // coordinates.
            Helpers.applyElementStyle(this, writer, new Rectangle3(array[0], array2[0], array[0] + this.width, array2[0] - this.top));
            if (this.clipChildren) {
                final double n8 = array[0];
                Helpers.assignCoordinate(this, array, array2, n8 + this.width, array2[0] - this.getTop(), b);
            }
            list.appendItem(new Annotation3.RestoreState());
            return true;
        }
        return false;
    }

    public final void setBorder(final GraphicsStateSet border) {
        this.border = border;
    }

    public final void setTransform(final GraphicsState transform) {
        this.transform = transform;
    }

    public final void setTop(final double top) {
        this.top = top;
    }

    /**
     * Also sets leftAnchored, so a later render ignores the caller's x cursor.
     */
    public final void setLeft(final double left) {
        this.left = left;
        this.leftAnchored = true;
    }

    public final void setTitle(final PdfPageContent title) {
        this.title = title;
    }

    /**
     * Also sets bottomAnchored, so a later render recomputes y from this value.
     */
    public final void setBottom(final double bottom) {
        this.bottom = bottom;
        this.bottomAnchored = true;
    }

    public final void setWidth(final double width) {
        this.width = width;
    }

    @Override
    public final Object getValue2() {
        // The copy starts with an empty child list and clipChildren set to true. Because it calls
        // setLeft and setBottom, it is anchored on both axes even when the source was not.
        final GraphElement obj = new GraphElement();
        if (this.getTitle() != null) {
            obj.setTitle(ValueConverter.coerceTo(this.getTitle().getValue2(), PdfPageContent.class));
        }
        if (this.getBorder() != null) {
            obj.setBorder(ValueConverter.coerceTo(this.getBorder().getValue2(), GraphicsStateSet.class));
        }
        if (this.getTransform() != null) {
            obj.setTransform(ValueConverter.coerceTo(this.getTransform().getValue2(), GraphicsState.class));
        }
        obj.setWidth(this.getWidth());
        obj.setLeft(this.getLeft());
        obj.setBottom(this.getBottom());
        obj.setTop(this.getTop());
        return obj;
    }

    public GraphElement() {
        this.children = new ObjectList<ElementStyle>();
        this.clipChildren = true;
        // A default transform keeps render's getTransform() calls non-null.
        this.transform = new GraphicsState();
    }

    static {
        new StringIndex("Left", "Top", "Width", "Height", "Title", "Border", "GraphInfo");
    }
}
