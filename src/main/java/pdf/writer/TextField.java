package pdf.writer;

import a.a.a.x5.b.a.scene.Rect;
import a.a.a.x5.b.a.paint.FloatRect;
import app.util.BinaryUtils;
import app.draw.style.Color2;
import app.draw.style.TextMetrics;
import a.a.a.x5.b.a.array.StringUtils2;
import app.io.files.ByteArraySource;

/**
 * Represents the text box form element.
 */
final class TextField extends FormField {
    /**
     * Default line break characters.
     */
    private static final char[] LINE_BREAKS = new char[]{'\n', '\r'};

    /**
     * Single/multiline flag.
     */
    private final boolean multiline;

    /**
     * Default text field value.
     */
    private final String value;

    /**
     * Text field font.
     */
    private final TextMetrics font;

    /**
     * Initial text color.
     */
    private final Color2 defaultFont;

    /**
     * Maximum text length or zero to disable.
     */
    private final int maxLength;

    /**
     * Field text content.
     */
    private final String text;

    /**
     * Field appearance stream.
     */
    private FormXObject appearance;

    /**
     * Creates new instance of the text field.
     *
     * @param parent Parent PDF page
     * @param field  Field to draw
     */
    TextField(PdfPage parent, Rect field) {
        //noinspection ConstantConditions
        super(parent, field);

        /* Copy data from the input field. */
        this.multiline = field.isMultiline();
        this.value = field.getValue();
        this.font = field.getFont();
        this.defaultFont = field.getFontColor();
        this.maxLength = field.getMaxLength();
        this.text = field.getText();

        /* Setup appearance stream. */
        this.appearance = new FormXObject(this.writer);
        // The bounding box starts at the origin, so text positions are field-local.
        this.appearance.mergeBBox(new FloatRect(0, 0, getRect().getWidth(), getRect().getHeight()));

        FormXObject stream = this.appearance;
        ByteArraySource source = new ByteArraySource();
        ContentWriter contentWriter = new ContentWriter(source);
        contentWriter.writeRaw(" /Tx BMC\r\n  q\r\n   BT\r\n    ");
        setFillColor(contentWriter, this.defaultFont);
        PdfFont pdfFont = selectFont(contentWriter, this.font);
        float maxHeight = getRect().getHeight();
        // First baseline: field height minus font size minus 1. A height of 20 at size 12 gives 7.
        writeTextPosition(contentWriter, maxHeight - this.font.getSize() - 1);

        String[] lines = StringUtils2.split(this.text, TextField.LINE_BREAKS);
        int i = 0;
        // offset steps down by the font size per line, for example 0, -12, -24 at size 12.
        for (float offset = 0; i < lines.length && !(offset > maxHeight); offset -= this.font.getSize(), i++) {
            // Empty lines are not drawn but still use up a line step.
            if (BinaryUtils.isNonEmpty(lines[i])) {
                moveText(contentWriter, 0, offset);
                writeText(contentWriter, lines[i], pdfFont);
            }
        }

        contentWriter.writeRaw("\r\n   ET\r\n  Q\r\n EMC");
        stream.setFormData(source);
    }

    /**
     * Gets field type.
     */
    @Override
    protected final int getFieldType() {
        return 1;
    }

    /**
     * Writes additional field data to the dictionary.
     *
     * @param trailer Trailer object
     */
    @Override
    protected final void writeExtras(final XrefWriter trailer) {
        // A maxLength of zero means no limit, so /MaxLen is omitted.
        if (this.maxLength != 0)
            trailer.writeNameInt("/MaxLen", this.maxLength);

        if (this.multiline) {
            // value must be non-null here, since isEmpty is called on it. Multiline fields get /RV
            // and /DS, while single-line fields get /DA and /DV.
            if (!this.value.isEmpty()) {
                trailer.writeNameText("/RV", this.value);
                trailer.writeNameText("/DS", "font: 12pt Arial");
            }
        } else {
            String fontDeclaration = buildDefaultAppearance(this.font, this.defaultFont);
            trailer.writeStringValue("/DA", fontDeclaration, false);
            if (!this.value.isEmpty())
                trailer.writeNameText("/DV", this.value);
        }

        // Multiline fields report the field text as /V; single-line fields report value.
        trailer.writeNameText("/V", this.multiline ? this.text : this.value);

        trailer.writeRaw("/AP");
        trailer.beginDict();
        trailer.writeLineText("/N");
        trailer.writeRaw(this.appearance.getReference());
        trailer.endDict();
    }

    /**
     * Writes field flags.
     */
    @Override
    protected final int computeFlags() {
        int flags = 0;
        // Sets zero-based bit 12 for multiline fields. All other bits come from the base class.
        flags |= (this.multiline ? 1 : 0) << 12; /* Multiline */
        return flags | super.computeFlags();
    }

    /**
     * Writes field appearance stream.
     *
     * @param out Trailer writer
     */
    @Override
    protected final void writeAppearanceStreams(final XrefWriter out) {
        this.appearance.writeTo(out);
    }
}
