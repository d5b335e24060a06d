/*
 * Base for widget form fields. The constructor copies an element's name, origin, visibility and
 * bounds, and writeTo emits the combined field and widget annotation dictionary. writeTo hands off
 * to subclass hooks for the field type, extra entries, flags and appearance streams. The static
 * helpers write content-stream operators for frames, fills, fonts and text, for subclasses to use
 * when they build appearance streams.
 */
package pdf.writer;

import app.draw.style.Color2;
import app.draw.style.TextMetrics;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.scene.Element2;
import a.a.a.x5.b.a.array.StringUtils;

abstract class FormField extends PdfObjectBase {
    private int flags;

    private final FloatPoint borderStyle = FloatPoint.ORIGIN.copy();
    private boolean visible = true;
    private FloatRect rect = FloatRect.EMPTY.copy();
    private final String fieldName;
    protected final PdfPage parent;

    protected FormField(PdfPage parent, Element2 element) {
        super(parent.getWriter());
        // The superclass constructor has already set the object number, so a field from element
        // "box" that got object 12 is named box_12.
        fieldName = StringUtils.formatMessage("{0}_{1}", element.getName(), getObjectNumber());

        element.getOrigin().copyTo(borderStyle);
        visible = element.isVisible();
        element.bounds().copyTo(rect);
        this.parent = parent;
    }

    protected static void writeTextPosition(ContentWriter contentWriter, float leftPadding) {
        // Sets the text matrix to unscaled, translated 2 horizontally and by the given value
        // vertically.
        contentWriter.writeRaw("1 0 0 1 2 ");
        contentWriter.writeFloat(leftPadding);
        contentWriter.writeRaw(" Tm ");
    }

    protected static void moveText(ContentWriter contentWriter, float x, float y) {
        contentWriter.writeSpace();
        contentWriter.writeFloat(0);
        contentWriter.writeSpace();
        contentWriter.writeFloat(y);
        contentWriter.writeRaw(" Td ");
    }

    protected static void setFillColor(ContentWriter contentWriter, Color2 fillColor) {
        contentWriter.writeRaw(ContentWriter.formatRgb(fillColor));
        contentWriter.writeRaw(" rg ");
    }

    protected static void drawBackground(ContentWriter contentWriter, FloatRect bounds) {
        // Fills the whole rectangle black and then fills a white rectangle inset by 1. The four
        // values are the re operands x y width height, so bounds of 20 by 12 at the origin give a
        // white area of 1,1,18,10 and leave a one-unit black frame.
        contentWriter.writeRaw("0 g ");
        contentWriter.writeFloat(bounds.getMinX());
        contentWriter.writeSpace();
        contentWriter.writeFloat(bounds.getMinY());
        contentWriter.writeSpace();
        contentWriter.writeFloat(bounds.getMaxX());
        contentWriter.writeSpace();
        contentWriter.writeFloat(bounds.getMaxY());
        contentWriter.writeRaw(" re f ");
        contentWriter.writeRaw("1 g ");
        contentWriter.writeFloat(bounds.getMinX() + 1);
        contentWriter.writeSpace();
        contentWriter.writeFloat(bounds.getMinY() + 1);
        contentWriter.writeSpace();
        contentWriter.writeFloat(bounds.getMaxX() - 2);
        contentWriter.writeSpace();
        contentWriter.writeFloat(bounds.getMaxY() - 2);
        contentWriter.writeRaw(" re f ");
    }

    protected static void writeText(ContentWriter contentWriter, String text, PdfFont font) {
        // A font that converts to Type0Font writes its own encoding of the text. Any other font
        // must be a TrueTypeFont, or the cast throws, and the text is then written as given.
        Type0Font type0Font = ValueConverter.coerce(font, Type0Font.class);
        if (type0Font != null) {
            contentWriter.writeRaw("(");
            type0Font.writeEncoded(text, contentWriter);
        } else {
            TrueTypeFont trueTypeFont = (TrueTypeFont) font;
            contentWriter.writeRaw("(");
            trueTypeFont.encodeText(text);
            contentWriter.writeRaw(text);
        }
        contentWriter.writeRaw(") Tj ");
    }

    @SuppressWarnings("unused")
    @Override
    public void writeTo(XrefWriter out) {
        // The per-object key is set before anything is written, so strings in this dictionary are
        // encrypted with it; it is null when encryption is off.
        out.setCipher(getXrefEntry());
        out.beginObject(this);
        out.beginDict();
        out.writeNameValue("/Type", "/Annot");
        out.writeNameValue("/Subtype", "/Widget");
        out.writeNameValue("/P", parent.getReference());
        out.writeNameValue("/FT", PdfNames.fieldTypeName(getFieldType()));
        // Annotation flag 4 is the print flag, so the widget prints with the page.
        out.writeNameInt("/F", 4);
        // Converts the element's top-based y to a bottom-up page y: on a page 792 high, an element
        // at y 100 gets a rect y of 692.
        FloatRect pdfRect = new FloatRect(rect.getX(), parent.getHeight() - rect.getY(), rect.getWidth(), rect.getHeight());
        out.writeNameRect("/Rect", pdfRect.copy());

        // Flags are OR-ed into the field, so bits set by an earlier writeTo stay set. /Ff is left
        // out when no bit is set.
        flags |= computeFlags();
        if (flags != 0) {
            out.writeNameInt("/Ff", flags);
        }
        out.writeNameText("/T", fieldName);
        writeExtras(out);

        out.endDict();
        out.endObject();

        // Appearance streams are separate indirect objects, so they are written only after this
        // object is closed.
        writeAppearanceStreams(out);
    }

    protected abstract int getFieldType();

    protected abstract void writeExtras(XrefWriter out);

    protected int computeFlags() {
        // Returns 1 for an element that is not visible and 0 otherwise; subclasses can override
        // this.
        if (!visible)
            return 1;
        else
            return 0;
    }

    protected abstract void writeAppearanceStreams(XrefWriter out);

    final PdfPage getParent() {
        return parent;
    }

    final String getFieldName() {
        return fieldName;
    }

    protected final PdfFont selectFont(ContentWriter contentWriter, TextMetrics metrics) {
        // Writes a "/Name size Tf" operator for the font that the form state loads for these
        // metrics. It returns that font so the caller can encode text with it.
        contentWriter.writeRaw("/");
        PdfFont font = this.writer.getFormState().loadFont(metrics);
        contentWriter.writeRaw(font.getResourceName());
        contentWriter.writeSpace();
        contentWriter.writeFloat(metrics.getSize());
        contentWriter.writeRaw(" Tf ");
        return font;
    }

    final FloatRect getRect() {
        return rect;
    }

    final void applyRectangle(FloatRect rectangle) {
        rectangle.copyTo(rect);
    }

    protected final String buildDefaultAppearance(TextMetrics metrics, Color2 fillColor) {
        // Builds the same font selection as selectFont as a string, preceded by the rg fill
        // colour, instead of writing it.
        PdfObjectBase font = this.writer.getFormState().loadFont(metrics);
        return StringUtils.formatMessage("{0} rg /{1} {2} Tf ", ContentWriter.formatRgb(fillColor), font.getResourceName(), ContentWriter.formatFloat(metrics.getSize()));
    }
}
