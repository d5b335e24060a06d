/*
 * Lays out one labelled entry into a text container, and for editable entries adds a link to a
 * recorded position. An empty entry text that is expanded gets a generated label from PageLabels,
 * taken from the owner's structure or from a lazily built shared instance. When the owner has a
 * structure, the label, text, dot leaders and depth number are formatted together, and the font
 * size is scaled so the line fills the width. Otherwise label and text are joined, and an editable
 * entry registers itself on its widget and records its own left and bottom position. The link
 * created at the end targets that recorded position.
 */
package app.forms;

import app.convert.Converter;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import encoding.unicode.TextBuilder;

public final class TextRun extends PdfPageContent {
    /**
     * Lazily created and shared by all entries whose owner has no structure.
     */
    private static PageLabels sharedBuffer;

    private int index;
    private String text3;
    private PageContentWriter widget;
    private PageContentWriter owner;
    private double lastValue;
    private double offset;
    private boolean editable;
    private boolean expanded;

    static PageLabels getSharedBuffer() {
        if (sharedBuffer == null)
            sharedBuffer = new PageLabels();
        return sharedBuffer;
    }

    public final PageContentWriter getOwner() {
        return owner;
    }

    public final int getIndex() {
        return index;
    }

    public final PageContentWriter getWidget() {
        return widget;
    }

    public final double getOffset() {
        return offset;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final boolean isEditable() {
        return editable;
    }

    // Lays out the entry text into the container and, for editable entries, adds a link annotation to the target.
    final void layout(double left, double bottom, Rectangle3 pageSize, Rectangle2 margins, double availableWidth, double availableHeight, PageContentWriter owner, TextLayout2 container) {
        // An empty container is left alone, so nothing is laid out or linked.
        if (container.getLines().size() == 0) {
            return;
        }

        FieldProxy prop = this.getPageState();
        if ("".equals(this.text3) && isExpanded()) {
            PageLabels proxy = owner.getStructure() == null ? getSharedBuffer() : owner.getStructure();
            String label = proxy.buildLabel(this.getIndex());

            text3 = StringUtil.replaceChar(label, ' ', ' ');

        }

        PageLabels ledgerContainer = owner.getStructure();
        double lineHeight = 0.0;
        String labelText;
        PaintLayer filledPrice;
        if (ledgerContainer != null) {
            PageLabels clone = owner.getStructure();

            filledPrice = new PaintLayer();
            filledPrice.copyFrom(this.getPageState());

            if (clone.getEntries() != null) {
                int index = clone.getIndex();
                if (index < clone.getCount()) {
                    LabelEntry numberingRange = clone.getEntries()[index];
                    throw new NullPointerException();
                }
            }

            double srcLabelWidth = filledPrice.lookupValue(text3);

            //generate leaders
            double unitWidth = filledPrice.lookupValue(".");
            PageContentWriter dotTarget = this.getOwner();
            String defaultNumber = "0";
            // The free width is availableHeight minus the depth number, the text and the label.
            // With 200, 10, 60 and 20 that gives 110, and with a dot width of 5 the leader count
            // is 110/5 - 1 = 21.
            double xLabelWidth = availableHeight - (dotTarget != null ? filledPrice.lookupValue(IntegerOps.formatInt(this.getOwner().getStructureDepth())) : filledPrice.lookupValue("0")) - filledPrice.lookupValue(getText()) - srcLabelWidth - 0.0 - 0.0;
            int wholeWidthAdjust = Converter.toInt32(xLabelWidth / unitWidth) - 1;

            //padding
            TextBuilder sb = new TextBuilder();
            for (int k = 0; k < wholeWidthAdjust; k++) {
                sb.append(".");
            }

            labelText = StringUtil.format(
                    text3, getText(), sb,
                    this.getOwner() != null ? IntegerOps.formatInt(this.getOwner().getStructureDepth()) : defaultNumber);

            pageSize.setMinX(pageSize.getMinX() + 0.0);

            // stretch the label so that the leaders fill the remaining width
            double labelPrevWidth = filledPrice.lookupValue(labelText);
            // The size becomes the percentage that stretches the label over the width the dots
            // leave free. Leftover 110 - 21*5 = 5 on a label 205 wide gives 210/205*100, about
            // 102.4.
            filledPrice.setSize((float) ((labelPrevWidth + (xLabelWidth - wholeWidthAdjust * unitWidth)) / labelPrevWidth) * 100f);

            pageSize.setMaxX(pageSize.getMaxX() + 1.0);
        } else {
            // An editable entry with a widget records its left and bottom, which the link
            // destination later uses.
            if (this.getWidget() != null && this.isEditable()) {
                this.getWidget().getAnnotations().add(this);
                this.setOwner(owner);
                this.setOffset(bottom);
                lastValue = left;
            }

            labelText = StringUtil.concatAll(this.text3, getText());
            filledPrice = prop;
        }

        container.setBounds(pageSize);
        container.getLines().delete(container.getLines().size());

        PdfPageContent textPrice = new PdfPageContent(labelText);
        textPrice.getPageState().copyFrom(filledPrice);
        textPrice.setStyle(this.getStyle());
        textPrice.getItems().getAt(1).setText(labelText);

        if (owner.getStructure() != null && this.isEditable()) {
            if (this.getStyle() != null) {
                lineHeight = this.getStyle().getTop();
            }
            // The link spans from left to availableWidth minus the right margin and is shifted
            // down by the style's top value.
            LinkAnnotation a = new LinkAnnotation(owner, new Rectangle3(left, bottom - lineHeight, availableWidth - margins.getRight(), bottom - this.getBounds().getHeight() - lineHeight));
            a.setBorder(new AnnotBorder(a));
            a.getBorder().setWidth(0);

            if (this.getOwner() != null) {
                // An XYZ destination with zoom 0 keeps the viewer's current zoom. The link is
                // added only when a target owner is known.
                a.setAction(new GoToAction(new XyzDestination(this.getOwner(), lastValue, this.getOffset(), 0)));
                owner.createWriter().addAnnotation(a);
            }
        }

    }

    public final void setOwner(PageContentWriter value) {
        owner = value;
    }

    public final void setOffset(double value) {
        offset = value;
    }



}
