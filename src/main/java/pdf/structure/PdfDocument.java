package pdf.structure;

import a.a.a.v5.pdfobject.Container2;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.Real;
import app.collections3.GrowableArrayList;
import app.convert.ArgumentOutOfRangeException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.crypto.CryptHandler;
import app.io4.SeekableStream;
import app.io4.StreamReader;
import app.page.ContextHolder;
import app.page.PageCollection;
import app.page.PageTreeNode;
import app.page.StreamObject;
import app.pdf.objects2.PdfObjectFactory;
import app.stream.filter.TokenReader;
import pdf.xref.registry.XRefTable;

/**
 *
 * Represents a PDF document structure.
 *
 */
public final class PdfDocument implements DocumentContext,
        PageModel {

    /**
     *
     * Initializes new document.
     *
     * @param stream             Source stream.
     * @param version            Document version.
     *
     */
    public PdfDocument(SeekableStream stream,
            int version) {
        // Only versions 1 to 7 are accepted; the value becomes the minor number of both the header
        // and the catalog version, so 4 gives "PDF-1.4" and "1.4".
        if (version <= 0 ||
                version > 7)
            throw new ArgumentOutOfRangeException("version");
        this.source = stream;
        this.context = PdfObjectFactory.createParseContext();
        // The reader field is assigned while the argument is evaluated, so it is already set by
        // the time createXRefTable receives this.
        this.xrefTable = PdfObjectFactory.createXRefTable(
                this,
                this.reader = PdfObjectFactory.createRandomAccessReader(
                        stream,
                        true));
        this.xrefSections = new GrowableArrayList();
        this.header = PdfObjectFactory.createHeader(StringUtil.format("PDF-1.{0}", version));

        // create trailer.
        this.trailer = PdfObjectFactory.createDictionary(this);

        // Catalog setup gets the same "1.{n}" version as the header.
        PdfObjectFactory.initDocumentCatalog(
                this,
                StringUtil.format("1.{0}", version));

        // Entry 0 is built over this trailer. getEncryptDictionary, getCryptContext and the getTrailer
        // fallback all read entry 0, so xrefSections must never be left empty.
        this.xrefSections.appendItem(PdfObjectFactory.
                createXrefSection(this, this.trailer));

        PdfObjectFactory.createTrailer(this);
    }

    /**
     *
     * Gets document trailer.
     *
     * @return  Trailer dictionary, or the trailer of the first entry.
     *
     */
    @Override
    public final PdfDictionary getTrailer() {
        PdfDictionary trailer = this.trailer;
        if (trailer != null)
            return trailer;

        // Reached only when trailer is null and needs at least one entry in xrefSections.
        return ((Container2) this.xrefSections.itemAt(0)).getTrailer();
    }

    /**
     *
     * Gets the Encrypt dictionary of the first entry.
     *
     * @return  A PDF dictionary.
     *
     */
    @Override
    public final PdfDictionary getEncryptDictionary() {
        return ((Container2) this.xrefSections.itemAt(0)).getEncryptDictionary();
    }

    /**
     *
     * Gets the trailer's Encrypt dictionary.
     *
     * @return  Encrypt dictionary.
     *
     */
    @Override
    public final PdfDictionary getTrailerEncryptDictionary() {
        // Returns null when the trailer has no Encrypt entry.
        PdfObject object = this.getTrailer().getEntryByName("Encrypt");
        if (object != null)
            return object.asDictionary();

        return null;
    }

    /**
     *
     * Gets document state.
     *
     * @return  true if readonly.
     *
     */
    @Override
    public final boolean isReadOnly() {
        return this.readOnly;
    }

    /**
     *
     * Gets document catalog.
     *
     * @return  Document catalog.
     *
     */
    @Override
    public final StreamObject getCatalog() {
        // The catalog is resolved from the trailer's Root once and cached. While Root is missing
        // it stays null, so the lookup is repeated on every call.
        if (this.catalog == null) {
            PdfObject root = this.getTrailer().getEntryByName("Root");
            if (root != null)
                this.catalog = PdfObjectFactory.createCatalog(root.asIndirectObject());
        }

        return this.catalog;
    }

    /**
     *
     * Gets PDF/A ready compliance state.
     *
     * @return true if PDF/A. otherwise false.
     *
     */
    @Override
    public final boolean isPdfA() {
        // This is a plain substring test on the metadata content. Any occurrence of "pdfaid:part"
        // gives true, whatever part or level follows it.
        if (this.getCatalog().getMetadata() != null)
            return StringUtil.contains(new StreamReader(
                    this.getCatalog().getMetadata().getAccessor().getDecodedData())
                    .getContent(), "pdfaid:part");

        return false;
    }

    @Override
    public final Context2 getBaseContext() {
        return this;
    }

    /**
     *
     * Gets cross-reference table.
     *
     * @return  Cross-reference table.
     *
     */
    @Override
    public final XRefTable getXRefTable() {
        return this.xrefTable;
    }

    /**
     *
     * Gets context holder.
     *
     * @return Context holder.
     *
     */
    @Override
    public final ContextHolder getStyleInfo() {
        return this.outline;
    }

    /**
     *
     * Reads data from source stream.
     *
     * @param buffer                        Target buffer
     * @param filePosition                  File position.
     * @param bufferPosition                Buffer position.
     * @param length                        Length.
     *
     * @returns  The number of byte read.
     */
    public final int readFromPosition(byte[] buffer,
            int filePosition,
            int bufferPosition,
            int length) {
        // The reader position is saved and restored, so a caller in the middle of parsing keeps
        // its place. Origin 0 seeks from the start of the stream.
        long oldpos = reader.getPosition();

        reader.seek(filePosition, 0);
        int read = reader.read(buffer, bufferPosition, length);

        reader.seek(oldpos, 0);

        return read;
    }

    /**
     *
     * Disposes current instance.
     *
     */
    @Override
    public final void dispose() {
        // Every field below is cleared except trailer, readOnly and version. Methods that use
        // xrefSections, reader or the cached objects cannot be used after dispose.
        if (this.reader != null)
            this.reader.close();


        this.header = null;
        this.xrefTable = null;
        this.reader = null;
        this.xrefSections = null;
        this.catalog = null;
        this.pageTree = null;
        this.outline = null;
        this.source = null;
        this.context = null;
    }

    /**
     *
     * Gets document parse context.
     *
     * @return   The parse context.
     *
     */
    @Override
    public final ParseContext getContext() {
        return this.context;
    }

    /**
     *
     * Gets header info
     *
     * @return  Header Info
     *
     */
    @Override
    public final Real getHeader() {
        return this.header;
    }

    /**
     *
     * Gets document page tree.
     *
     * @return The page tree.
     *
     */
    @Override
    public final PageCollection getPageTree() {
        if (this.pageTree == null) {
            // The page tree is resolved once from the catalog's Pages entry and cached.
            PdfObject root = this.getCatalog().asDictionary().asDictionary().getEntryByName("Pages");
            this.pageTree = PdfObjectFactory.createPageNode(root.asIndirectObject());
        }

        return this.pageTree;
    }

    /**
     *
     * Sets document info.
     *
     * @param context  Document info.
     *
     */
    @Override
    public final void setInfo(Node2 context) {
        // Passing null removes Info from the trailer rather than storing a null value.
        if (context != null)
            this.getTrailer().putEntry("Info", context);
        else
            this.getTrailer().remove("Info");
    }

    /**
     *
     * Gets file ID.
     *
     * @return The file ID.
     */
    @Override
    public final ObjectTree getFileId() {
        // Returns null when the trailer has no ID entry.
        PdfObject fid = this.getTrailer().getEntryByName("ID");
        if (fid != null)
            return fid.toArray();

        return null;
    }

    /**
     *
     * Gets encryption context for current document.
     *
     * @return Encryption context.
     *
     */
    @Override
    public final CryptHandler getCryptContext() {
        // Strict mode is relaxed only while entry 0 builds its crypt context. The finally block
        // restores the previous setting even if that call throws.
        boolean strict = this.reader.getContext().isStrict();
        try {
            this.reader.getContext().setStrict(false);
            return ((Container2) this.xrefSections.itemAt(0)).getCryptContext();
        } finally {
            this.reader.getContext().setStrict(strict);
        }
    }

    /**
     *
     * Gets the cross-reference sections.
     *
     * @return The cross-reference sections.
     *
     */
    @Override
    public final GrowableArrayList getXrefSections() {
        return this.xrefSections;
    }

    /**
     *
     * Gets document version string.
     *
     * @return  Version string.
     *
     */
    @Override
    public final String getPrefix() {
        return this.version;
    }

    /**
     *
     * Gets document info.
     *
     * @return  Document info.
     *
     */
    @Override
    public final Node2 getInfo() {
        // A trailer Info entry counts only if its value is non-null. Otherwise entries from index
        // 1 on are searched in order and the first usable Info wins. Entry 0 is not searched here.
        PdfObject info = this.getTrailer().getEntryByName("Info");
        if (info != null && info.getValue() != null)
            return info.asIndirectObject();

        // Fall back to the trailers of the remaining entries.
        for (int i = 1; i < this.xrefSections.size(); i++) {
            info = ((Container2) this.xrefSections.itemAt(i)).getTrailer().getEntryByName("Info");
            if (info != null && info.getValue() != null)
                return info.asIndirectObject();
        }

        return null;
    }

    /**
     *
     * Sets read-only state.
     *
     * @param value New state.
     */
    @Override
    public final void setReadOnly(boolean value) {
        // Passing true makes isReadOnly report the document as read-only.
        this.readOnly = value;
    }

    /**
     *
     * Gets current source for the document.
     *
     */
    @Override
    public final SeekableStream getOutput() {
        return this.source;
    }

    // Document header.
    private Real header;

    // Cached page tree.
    private PageTreeNode pageTree;

    // File source for the document.
    private SeekableStream source;

    // Document parse context.
    private ParseContext context;

    // Document catalog from file.
    private StreamObject catalog;

    // Random access reader over the source stream.
    private TokenReader reader;

    // Cross-reference table.
    private XRefTable xrefTable;

    // Context holder.
    private ContextHolder outline;

    // Read-only flag.
    private boolean readOnly;

    // cross-reference sections.
    private GrowableArrayList xrefSections;

    // Document trailer context.
    private PdfDictionary trailer;

    // PDF document version
    private String version = "";

    private boolean linearized;

    @Override
    public final boolean isLinearized() {
        return linearized;
    }

    @Override
    public final void setLinearized(boolean value) {
        this.linearized = value;
    }
}
