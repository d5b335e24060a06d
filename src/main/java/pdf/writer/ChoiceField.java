/*
 * Builds a combo-box form field from a text block: the constructor widens the field rectangle,
 * clamps it to the page and renders a one-line appearance stream showing the selected option. The
 * overrides later write the option list, current value, default appearance and appearance
 * reference into the field dictionary. The appearance object created in the constructor is written
 * by writeAppearanceStreams, and writeExtras emits its reference, so both refer to the same
 * object.
 */
package pdf.writer;

import a.a.a.x5.b.a.scene.TextBlock;
import a.a.a.x5.b.a.paint.FloatRect;
import app.draw.style.Color2;
import app.draw.style.TextMetrics;
import a.a.a.x5.collections.GrowableList;
import app.io.files.ByteArraySource;

/**
 * Represents the combo box form element.
 */
final class ChoiceField extends FormField {
    /**
     * Form field font color.
     */
    private final Color2 fontColor;

    /**
     * Form field font.
     */
    private final TextMetrics font;

    /**
     * Selected element index.
     */
    private final int selectedIndex;

    /**
     * Form field appearance stream.
     */
    private FormXObject appearance;

    /**
     * Form field items.
     */
    private GrowableList<String> options;

    /**
     * Creates combo box.
     *
     * @param parent Parent PDF page
     * @param field  Field to draw
     */
    ChoiceField(PdfPage parent, TextBlock field) {
        //noinspection ConstantConditions
        super(parent, field);

        /* Default field font color. */
        fontColor = Color2.paletteColor8;

        /* Set selected item index. */
        selectedIndex = field.getSelectedIndex();

        /* Get available options. */
        options = field.getLines();

        /* Determine field height and width. */
        font = field.getFont();
        // The right and top edges are pushed out by 10 and 2 units and then capped at the page
        // size; for example, a field whose max X is 150 on a page 155 wide gets 160, which is
        // clamped to 155.
        float width = getRect().getMaxX() + 10;
        float height = getRect().getMaxY() + 2;
        if (height > getParent().getHeight())
            height = getParent().getHeight();
        if (width > getParent().getWidth())
            width = getParent().getWidth();

        // The rectangle must be replaced before the appearance is built, because the bounding box
        // and the text offset below read getRect() again.
        applyRectangle(FloatRect.fromCorners(getRect().getMinX(), getRect().getMinY(), width, height));

        appearance = new FormXObject(writer);
        appearance.mergeBBox(new FloatRect(0, 0, getRect().getWidth(), getRect().getHeight()));

        ByteArraySource buffer = new ByteArraySource();
        ContentWriter contents = new ContentWriter(buffer);
        drawBackground(contents, appearance.getBBox());
        contents.writeRaw(" /Tx BMC\r\n  q\r\n   BT\r\n    ");
        setFillColor(contents, fontColor);
        PdfFont fnt = selectFont(contents, font);
        // The baseline sits one unit below a font-size line measured from the top: a field 20 high
        // with a 12-point font gives 20 - 12 - 1 = 7.
        float offset = getRect().getHeight() - font.getSize() - 1;
        writeTextPosition(contents, offset);
        moveText(contents, 0, 0);
        // Only the selected option is drawn, so selectedIndex must be a valid index into options.
        writeText(contents, options.getAt(selectedIndex), fnt);
        contents.writeRaw("\r\n   ET\r\n  Q\r\n EMC");
        appearance.setFormData(buffer);
    }

    /**
     * <inheritdoc/>
     */
    @Override
    protected final int getFieldType() {
        return 2;
    }

    /**
     * <inheritdoc/>
     */
    @Override
    protected final void writeExtras(XrefWriter trailer) {
        trailer.writeRaw("/Opt [");
        for (int i = 0; i < this.options.size(); ++i) {
            trailer.writeText(this.options.getAt(i));
            trailer.writeSpace();
        }
        trailer.writeRaw("]");

        trailer.writeNameText("/V", this.options.getAt(this.selectedIndex));

        String fontDeclaration = buildDefaultAppearance(font, fontColor);
        trailer.writeStringValue("/DA", fontDeclaration, false);
        trailer.writeRaw("/AP");
        trailer.beginDict();
        trailer.writeLineText("/N");
        trailer.writeRaw(appearance.getReference());
        trailer.endDict();
    }

    /**
     * <inheritdoc/>
     */
    @Override
    protected final int computeFlags() {
        // Adds 1 << 17 = 131072 on top of the base flags.
        return super.computeFlags()
                | (1 << 17); /* Combo */
    }

    /**
     * <inheritdoc/>
     */
    @Override
    protected final void writeAppearanceStreams(final XrefWriter out) {
        appearance.writeTo(out);
    }
}
