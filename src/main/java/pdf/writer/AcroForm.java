/*
 * Collects a document's form fields and the fonts they use, then writes the interactive form
 * dictionary. Each add method builds a field for a page, attaches it to that page as an annotation
 * and stores it under its field name, rejecting a name already present. writeTo emits /Fields as
 * an array of field references plus optional /DR default resources, closes the form object, and
 * only then writes each field object. loadFont records every font it returns, so
 * writeDefaultResources can list it later.
 */
package pdf.writer;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils;

/**
 * PDF interactive form
 */
final class AcroForm extends PdfObjectBase
{
    private final app.collections.SortedList fields = new app.collections.SortedList();
    private final app.collections.SortedList resourceFonts = new app.util.OrderedStringMap();

    /**
     * Initializes a new instance of the AcroForm class.
     */
    AcroForm(PdfContext context)
    {
        super(context);
    }

    private void addField(FormField field)
    {
        // The page receives the annotation before the name check runs, so a duplicate name throws
        // after the field is already attached to its page.
        field.getParent().addAnnotation(field);
        if (this.fields.containsKeyChecked(field.getFieldName()))
            throw new app.convert.ArgumentException("Names must be unique.");
        // Duplicate names throw above, so each stored name maps to exactly one field.
        this.fields.replace(field.getFieldName(), field);
    }

    /**
     * Write object data to writer specified.
     * 
     * @param writer
     *            The object writer.
     */
    public final void writeTo(XrefWriter writer)
    {
        writer.beginObject(this);
        writer.beginDict();

        // The array is built as text: fields with references A and B give "[ A B  ]".
        app.text.buffer.TextBuilder b = new app.text.buffer.TextBuilder();
        b.appendString("[ ");
        for (Object field : fields.getValueList())
        {
            b.appendString(((FormField) field).getReference());
            b.appendString(" ");
        }
        b.appendString(" ]");

        writer.writeNameValue("/Fields", b.toString());
        writeDefaultResources(writer, "/DR");
        writer.endDict();
        writer.endObject();

        // Field objects are written only after the form object is closed, so no object is nested
        // inside another; the references listed in /Fields point to them.
        for (Object field : fields.getValueList())
            ((FormField) field).writeTo(writer);
    }

    final void writeDefaultResources(ContentWriter writer, String token)
    {
        // With no fonts loaded, nothing is written, not even the token key.
        if (resourceFonts.size() == 0)
            return;

        writer.writeRaw(token);
        writer.beginDict();
        writer.writeRaw("/Font");
        writer.beginDict();
        for (Object item : resourceFonts.getValueList())
        {
            PdfObjectBase font = (PdfObjectBase) item;
            // A font with resource name F1 is written as key /F1 mapped to its reference.
            writer.writeNameValue(app.core.lib.runtime.compat.system.array.StringUtil.formatMessage("/{0}", font.getResourceName()),
                    font.getReference());
        }
        writer.endDict();
        writer.endDict();
    }

    public final void addButton(a.a.a.x5.b.a.scene.Rect box, PdfPage page)
    {
        addField(new TextField(page, box));
    }

    public final void addTextField(a.a.a.x5.b.a.scene.Circle box, PdfPage page)
    {
        addField(new CheckBox(page, box));
    }

    public final void addChoiceField(a.a.a.x5.b.a.scene.TextBlock box, PdfPage page)
    {
        addField(new ChoiceField(page, box));
    }

    final PdfFont loadFont(app.draw.style.TextMetrics font)
    {
        PdfFont form = this.writer.getFontCache().getFont(font, true, getWriter()
                .getSettings().getPdfVersion());
        // A later font with the same resource name replaces the earlier entry.
        this.resourceFonts.put(form.getResourceName(), form);
        return form;
    }

}
