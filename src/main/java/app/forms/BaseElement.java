/*
 * Base for layout elements that carries shared placement state: z-order, rotation, a lazily
 * created Rectangle2 style, a hidden flag, keep-with-next, the owning page and a parent
 * LinkAnnotation. As a ValueSupplier it supplies no value. applyStyle does nothing until the
 * element has a page.
 */
package app.forms;

import app.convert.ValueSupplier;
import app.value.StringIndex;

public abstract class BaseElement
        implements ValueSupplier
{

    static {
        new StringIndex(
                "Id",
                "id",
                "IsInLineParagraph",
                "IsInNewPage",
                "IsKeptWithNext",
                "IsFirstParagraphInColumn",
                "ZIndex",
                "HorizontalAlignment",
                "VerticalAlignment",
                "Margin", "Hyperlink");
    }


    /**
     * Out-parameter helper that writes one value into slot 0 of either x or y and leaves the other
     * array untouched. With assignX true, xWhenRotatedBy9Degrees goes into x[0]; with assignX
     * false, yWhenRotatedBy9Degrees goes into y[0].
     */
    static void assignCoordinate(double[] x, double[] y, double xWhenRotatedBy9Degrees, double yWhenRotatedBy9Degrees, boolean assignX)
    {
        if (assignX)
        {
            (x)[0] = xWhenRotatedBy9Degrees;
            return;
        }
        (y)[0] = yWhenRotatedBy9Degrees;
    }

    private Rectangle2 style;

    private int rotation;


    public boolean isHidden()
    {
        return hidden;
    }

    /** Whether the layout keeps this paragraph on the page of the one after it. */
    public boolean isKeepWithNext()
    {
        return keepWithNext;
    }

    public void setKeepWithNext(boolean value)
    {
        keepWithNext = value;
    }

    private boolean keepWithNext;

    final void setParentNode(LinkAnnotation value) {
        parentNode = value;
    }


    /**
     * Returns silently when no page is set; otherwise it hands the page to FormLayout, not this
     * element's style.
     */
    final void applyStyle(PageContentWriter stream, Rectangle3 wrapping)
    {
        if (getPage() == null) {
            return;
        }

        FormLayout.layoutForm(stream, wrapping, this.getPage());
    }

    final LinkAnnotation getParentNode() {
        return this.parentNode;
    }

    private LinkAnnotation parentNode;

    public void setZIndex(int zIndex)
    {
        this.zIndex = zIndex;
    }

    public void setStyle(Rectangle2 style)
    {
        this.style = style;
    }

    public void setRotation(int rotation)
    {
        this.rotation = rotation;
    }

    public int getZIndex()
    {
        return this.zIndex;
    }

    private CacheOwner page;

    private boolean hidden;

    private int zIndex;

    /**
     * Both zIndex and rotation start at 1 rather than 0.
     */
    public BaseElement()
    {
        this.zIndex = 1;
        this.rotation = 1;
    }

    @Override
    public Object getValue2()
    {
        return null;
    }

    public CacheOwner getPage() {
        return this.page;
    }

    /**
     * Never returns null: a missing style, including one cleared with setStyle(null), is replaced
     * by a new Rectangle2 that later calls share.
     */
    public Rectangle2 getStyle()
    {
        if (this.style == null) {
            this.style = new Rectangle2();
        }
        return this.style;
    }

    public int getRotation()
    {
        return this.rotation;
    }
}
