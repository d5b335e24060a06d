/*
 * Holds page width, height, margins and a fit-to-page flag, and getValue2 produces a new PageSetup
 * carrying those values. Width and height default to PageSize.defaultSize, the llx and lly margins
 * to 90 and the urx and ury margins to 72.
 */
package app.forms;

import app.convert.ValueSupplier;
import app.value.ValueConverter;

public class PageSetup implements ValueSupplier {
    private boolean fitToPage;
    private Rectangle2 margins = new Rectangle2();
    private double width = PageSize.defaultSize().getWidth();
    private double height = PageSize.defaultSize().getHeight();
    private PaintLayer layout = new PaintLayer();

    public PageSetup() {
        margins.setLlx(90.0);
        margins.setLly(90.0);
        margins.setUrx(72.0);
        margins.setUry(72.0);
    }

    public double getWidth() {
        return width;
    }

    public Rectangle2 getMargins() {
        return margins;
    }

    /**
     * Subtracts the urx and ury margins from the height when fitToPage is set, otherwise from the
     * width; e.g. width 612 with both margins at 72 gives 468.
     */
    public double getContentExtent() {
        return (fitToPage ? height : width)
            - getMargins().getUrx()
            - getMargins().getUry();
    }

    public double getHeight() {
        return height;
    }

    public void setFitToPage(boolean value) {
        fitToPage = value;
    }

    public boolean getFitToPage() {
        return fitToPage;
    }

    public void setWidth(double value) {
        width = value;
    }

    public void setMargins(Rectangle2 value) {
        margins = value;
    }

    public void setHeight(double value) {
        height = value;
    }

    @Override
    public Object getValue2() {
        PageSetup copy = new PageSetup();
        // The margins pass through Rectangle2.getValue2 and are coerced back. layout is not
        // carried over, so the copy keeps the fresh PaintLayer its constructor made.
        copy.setMargins(ValueConverter.coerceTo(margins.getValue2(), Rectangle2.class));
        copy.setHeight(getHeight());
        copy.setWidth(getWidth());
        copy.setFitToPage(getFitToPage());
        return copy;
    }
}
