package pdf.writer;

/**
 * Represents PDF page list dictionary.
 */
final class PageTree extends PdfObjectBase {
    /**
     * List of page root kids.
     */
    private final PdfStringArray kids;

    /**
     * Dictionary contents.
     */
    private final ResourceDictionary resources;

    /**
     * Creates and initializes new instance of page tree.
     *
     * @param context PDF compilation context
     */
    PageTree(PdfContext context) {
        super(context);
        this.kids = new PdfStringArray();
        this.resources = new ResourceDictionary(context);
    }

    /**
     * Writes content of a pages dictionary.
     */
    @Override
    public final void writeTo(final XrefWriter out) {
        out.beginObject(this);
        out.beginDict();

        out.writeNameValue("/Type", "/Pages");
        // /Count is the number of kids added, so it always matches the /Kids array.
        out.writeNameInt("/Count", this.kids.size());

        out.writeRaw("/Kids");
        this.kids.writeArray(out);

        out.writeRaw("/Resources");
        out.beginDict();
        // The resource dictionary is written inline in the pages dictionary.
        this.resources.writeContents(out);
        out.endDict();

        out.endDict();
        out.endObject();

        // Resource objects are written only after the pages object is closed, because objects
        // cannot nest.
        this.resources.writeObjects(out);
    }

    /**
     * Adds page kid item.
     *
     * @param item Page to add
     */
    final void addKid(String item) {
        this.kids.addItem(item);
    }

    /**
     * Gets the kid count.
     */
    final int kidCount() {
        return this.kids.size();
    }

    /**
     * Gets the page resource dictionary.
     */
    public final ResourceDictionary getResources() {
        return this.resources;
    }
}
