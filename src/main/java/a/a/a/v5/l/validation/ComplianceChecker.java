/*
 * Base for compliance checkers that inspect a PDF document, write each finding as a Problem
 * element to an XML writer and, unless the run is read-only, repair what they find. matches must
 * run first: it stores the writer, format code, content source, read-only flag and page number,
 * and resolves the document context that every other helper reads. Subclasses then call helpers
 * that check ExtGState and transparency entries, re-encode streams of a given filter with Flate,
 * add or check an output intent, and walk all pages through processPage. Any problem reported as
 * not convertable clears the shared convertible flag.
 */
package a.a.a.v5.l.validation;

import app.forms.ContentStream;
import app.forms.ContentStream;
import app.forms.FormXObject;
import app.forms.OperatorList;
import app.forms.PageContentWriter;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfLazyStream;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfString;
import app.pdf.stream.Stream;
import pdf.structure.DocumentContext;
import pdf.structure.PdfDocument;
import pdf.encryption.EncryptionCheckFactory;
import app.crypto.error.CryptException;
import app.pdf.graph.SignatureUtil;
import app.filter.ByteFilter;
import app.filter.IndexedFilter;
import app.stream.flate.FlateFilter;
import app.font.cid.PdfFont;
import app.pdf.objects2.PdfObjectFactory;
import app.convert.ArrayView;
import app.convert.BooleanCodec;
import app.convert.Converter;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import app.collections3.DoubleHashTable;
import app.calendar.format.CultureInfo;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import a.a.a.x5.c.a.reflect.TypeLoader;
import app.pdf.core.internal.system.lang.xml.XmlTextWriter;
import app.value.ValueConverter;
import pdf.xref.registry.XRefTable;

public abstract class ComplianceChecker implements MatchCallback
{
    /**
     * Starts true and is cleared by reportProblem when any problem is reported as not convertable;
     * nothing here sets it back to true.
     */
    protected boolean convertible = true;
    /**
     * Resolved in matches from the source's content sink; it is null until matches has run.
     */
    protected DocumentContext document;
    protected ContentStream pdf;
    /**
     * Page passed to matches; isFixingAllowed permits fixes only when this is 0.
     */
    private int pageNumber;
    /**
     * Target of every Problem element written by reportProblem.
     */
    protected XmlTextWriter reporter;
    /**
     * Format code from matches; checkExtGState applies its opacity, blend mode and soft mask rules
     * only for codes 0 and 1.
     */
    protected int formatCode;
    /**
     * When true, canFix and isFixingAllowed return false, so problems are still reported but the
     * document is left unchanged.
     */
    protected boolean readOnly;

    /**
     * Maps a format code to its conformance letter: 0, 2 and 3 give "A"; 1, 4 and 6 give "B"; 5
     * and 7 give "U"; 14 and 15 give lowercase "a"; 16 gives an empty string. Any other code
     * throws SystemException2. For example, format 4 yields "B".
     */
    public static String getFormatLetter(int format) {
        String letter;
        switch(format) {
            case 0:
            case 2:
            case 3:
                letter = "A";
                break;
            case 1:
            case 4:
            case 6:
                letter = "B";
                break;
            case 5:
            case 7:
                letter = "U";
                break;
            default:
                // Codes outside 0 to 7 reach this nested switch, so 8 through 13 fall to its
                // default and throw.
                switch(format) {
                    case 14:
                    case 15:
                        letter = "a";
                        break;
                    case 16:
                        letter = "";
                        break;
                    default:
                        throw new SystemException2(StringUtil.format("Unknown pdf format {0}", new Object[]{format}));
                }
        }

        return letter;
    }

    /**
     * Groups format codes: 0 to 7 return 0, 13 returns 1, and 15 and 16 return 2. Codes 8 to 12,
     * 14 and any unlisted code fall into the default branch and throw a CryptException that names
     * the code.
     */
    public static int getFormatCategory(int format) {
        String message;
        switch(format) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return 0;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            default:
                message = StringUtil.format("Unknown pdf format {0}", new Object[]{ValueConverter.unwrap(format)});
                throw new CryptException(message);
            case 13:
                return 1;
            case 15:
            case 16:
                return 2;
        }
    }

    /**
     * Replaces a stream's encoding with Flate. It reads the whole decoded content into one array
     * sized from its length, then reinitializes the stream with a new FlateFilter, the given
     * dictionary and the bytes returned by that filter's decode call.
     */
    protected static void recompressStream(Stream stream, PdfDictionary parameters) {
        FlateFilter filter = new FlateFilter();
        byte[] data = new byte[(int)stream.getDecodedData().getLength()];
        // DecodeParms belongs to the filter being replaced, so it is removed from the dictionary
        // before that dictionary is handed to initialize.
        parameters.remove("DecodeParms");
        stream.getDecodedData().read(data, 0, Converter.toInt32(stream.getDecodedData().getLength()));
        stream.initialize(filter, parameters, new MemoryStream(filter.decode(data)));
    }

    /**
     * True only when the list returned by the check built for this font is empty.
     */
    protected static boolean isProfileValid(PdfFont font) {
        return EncryptionCheckFactory.createEncryptionCheckForDocument(font).isEmpty();
    }

    /**
     * Stores the call's arguments in the fields and resolves the document context; subclasses call
     * this first and always get true back. Every helper below reads these fields, so none of them
     * may run before this.
     */
    @Override
    public boolean matches(XmlTextWriter writer, int format, ContentStream source, boolean readOnly, int pageNumber)
    {
        this.reporter = writer;
        this.pdf = source;
        this.document = source.getContentSink().getDocument().getDocumentContext();
        this.pageNumber = pageNumber;
        this.formatCode = format;
        this.readOnly = readOnly;
        return true;
    }

    /**
     * Cross-reference table of the document stored by matches.
     */
    protected final XRefTable getObjectStore() {
        return this.document.getXRefTable();
    }

    /**
     * Allows fixes whenever the run is not read-only, regardless of the page number.
     */
    protected final boolean canFix() {
        return !this.readOnly;
    }

    /**
     * Checks an ExtGState dictionary and reports each violation with convertable set to true; when
     * canFix, it also repairs the entry in place. A null dictionary is ignored.
     */
    protected final void checkExtGState(PdfDictionary dictionary, String context, int page) {
        if (dictionary != null) {
            String pageText;
            // Page 0 leaves pageText null, so reportProblem writes no Page attribute.
            if (page != 0) {
                pageText = IntegerOps.formatInt(page);
            } else {
                pageText = null;
            }

            // TR is removed outright, while a TR2 that is not Default is overwritten with Default.
            if (dictionary.getItem("TR") != null) {
                this.reportProblem("Error", "6.2.8", (String)null, pageText, "The TR attribute is prohibited for ExtGState dictionary", true);
                if (this.canFix()) {
                    dictionary.remove("TR");
                }
            }

            if (dictionary.getItem("TR2") != null && !"Default".equals(dictionary.getItem("TR2").getValue().toString())) {
                this.reportProblem("Error", "6.2.8", (String)null, pageText, "The TR2 attribute have value other than 'Default'", true);
                if (this.canFix()) {
                    dictionary.getItem("TR2").setValue("Default");
                }
            }

            // Only formats 0 and 1 get these rules. For example, with format 0 and ca of 0.5, the
            // value is set to 1.0 and one 6.4 error is written. Values are parsed with
            // Double.valueOf, so a non-numeric value throws NumberFormatException.
            if (this.formatCode == 0 || this.formatCode == 1) {
                if (dictionary.getItem("ca") != null && Double.valueOf(dictionary.getItem("ca").getValue().toString()).doubleValue() != 1.0) {
                    if (this.canFix()) {
                        dictionary.getItem("ca").setValue(ValueConverter.unwrap(1.0));
                    }

                    this.reportProblem("Error", "6.4", (String)null, pageText, StringUtil.format("ExtGState '{0}' value shall be 1.0", new Object[]{"ca"}), true);
                }

                if (dictionary.getItem("CA") != null && Double.valueOf(dictionary.getItem("CA").getValue().toString()).doubleValue() != 1.0) {
                    if (this.canFix()) {
                        dictionary.getItem("CA").setValue(ValueConverter.unwrap(1.0));
                    }

                    this.reportProblem("Error", "6.4", (String)null, pageText, StringUtil.format("ExtGState '{0}' value shall be 1.0", new Object[]{"CA"}), true);
                }

                if (dictionary.getItem("BM") != null && !"Normal".equals(dictionary.getItem("BM").toString()) && !"Compatible".equals(dictionary.getItem("BM").toString())) {
                    if (this.canFix()) {
                        dictionary.getItem("BM").setValue("Normal");
                    }

                    this.reportProblem("Error", "6.4", (String)null, pageText, "ExtGState 'BM' value shall be 'Normal' or 'Compatible'", true);
                }

                if (dictionary.getItem("SMask") != null) {
                    // When SMask is a dictionary, the whole entry is replaced by a named string
                    // None; otherwise the existing value is set to None.
                    boolean replaceEntry = dictionary.getItem("SMask").isDictionary() || dictionary.getItem("SMask").asDictionary() != null;
                    if (StringUtil.compare(dictionary.getItem("SMask").toString(), "None") != 0) {
                        if (this.canFix()) {
                            if (replaceEntry) {
                                dictionary.replaceEntry("SMask", PdfObjectFactory.createNamedString("None", dictionary));
                            } else {
                                dictionary.getItem("SMask").setValue("None");
                            }
                        }

                        this.reportProblem("Error", "6.4", (String)null, pageText, "ExtGState 'SMask' value shall be 'None'", true);
                    }
                }
            }

            // Under canFix the group's S value is cleared; a group whose S is Transparency is also
            // reported.
            if (dictionary.getItem("Group") != null) {
                PdfDictionary group = dictionary.getItem("Group").asDictionary();
                if (group.getItem("S") != null && "Transparency".equals(group.getItem("S").toString())) {
                    this.reportProblem("Error", "6.4", (String)null, pageText, StringUtil.format("The transparency is prohibited ('{0}' key)", new Object[]{"Group"}), true);
                }

                if (this.canFix()) {
                    group.getItem("S").setValue("");
                }
            }
        }
    }

    /**
     * Output intent subtype that hasValidOutputIntent compares against; PdfxChecker overrides it.
     */
    protected String getIdentifier()
    {
        return "";
    }

    /**
     * Visits every cross-reference entry by index with generation 0. For each stream whose Filter
     * equals filterName, or whose Filter array lists it, it reports a conversion to FlateDecode
     * and, under canFix, recompresses the stream. Entries that are null, or whose lookup throws a
     * RuntimeException, are skipped.
     */
    protected final void convertFilters(XRefTable table, String filterName)
    {
        for (int index = 0; index < table.getEntries().size(); index++) {
            Node2 node;
            try {
                node = table.getObject(index, 0);
                if (node == null) {
                    continue;
                }
            } catch (RuntimeException e) {
                continue;
            }

            PdfDictionary dictionary = node.asDictionary();
            if (dictionary != null && dictionary.getItem("Filter") != null) {
                if (!StringUtil.areEqual(dictionary.getItem("Filter").toString(), filterName)) {
                    // the filter may also be one entry of a filter array
                    boolean found = false;
                    // Only a PdfArray is searched. For example, an array of two filters whose
                    // second is filterName matches at index 1.
                    if (dictionary.getItem("Filter") instanceof PdfArray) {
                        PdfArray filters = ValueConverter.coerceTo(dictionary.getItem("Filter"), PdfArray.class);

                        for (int filterIndex = 0; filterIndex < filters.getCount(); filterIndex++) {
                            if (StringUtil.areEqual(filters.getObjectAt(filterIndex).toString(), filterName)) {
                                found = true;
                                break;
                            }
                        }
                    }

                    if (!found) {
                        continue;
                    }
                }

                // Dictionaries that are not streams are left alone even when their Filter matches.
                if (ValueConverter.coerceTo(node.getValue(), PdfObject.class).isStream()) {
                    // The object number goes into ObjectID.
                    this.reportProblem("Error", (String) null, IntegerOps.formatInt(node.getIndex()), "", StringUtil.format("Filter {0} converted to FlateDecode", filterName), true);
                    if (this.canFix()) {
                        recompressStream(ValueConverter.coerceTo(node.getValue(), PdfLazyStream.class).getAccessor(), dictionary);
                    }
                }
            }
        }
    }

    /**
     * Writes one Problem element with Severity, optional Clause, ObjectID and Page (each omitted
     * when null), a Convertable flag, and the message as text. Passing convertable as false clears
     * convertible for the rest of the checker's life.
     */
    protected final void reportProblem(String severity, String clause, String objectId, String page, String message, boolean convertable) {
        if (!convertable) {
            this.convertible = false;
        }

        this.reporter.writeStartElement("Problem");
        this.reporter.writeAttributeString("Severity", severity);
        if (clause != null) {
            this.reporter.writeAttributeString("Clause", clause);
        }

        if (objectId != null) {
            this.reporter.writeAttributeString("ObjectID", objectId);
        }

        if (page != null) {
            this.reporter.writeAttributeString("Page", page);
        }

        this.reporter.writeAttributeString("Convertable", BooleanCodec.formatBoolean(convertable));
        this.reporter.writeString(message);
        this.reporter.writeEndElement();
    }

    /**
     * True only when the catalog's OutputIntents has at least one entry, the first entry resolves
     * to a dictionary, and that dictionary's S text equals getIdentifier. Later entries are never
     * examined.
     */
    protected final boolean hasValidOutputIntent() {
        ObjectTree intents = ValueConverter.coerceTo(((PdfDictionary)(this.document.getCatalog()).getValue()).getItem("OutputIntents"), ObjectTree.class);
        if (intents != null && intents.getCount() > 0) {
            PdfDictionary intent;
            // The first element may be a reference or a direct dictionary, so both forms are
            // resolved.
            if (ValueConverter.coerceTo(intents.getObjectAt(0), Node2.class) == null) {
                intent = ValueConverter.coerceTo(intents.getObjectAt(0), PdfDictionary.class);
            } else {
                intent = ValueConverter.coerceTo(intents.getObjectAt(0), Node2.class).asDictionary();
            }

            if (intent == null) {
                return false;
            } else {
                String identifier = this.getIdentifier();
                return StringUtil.areEqual(intent.getItem("S").toString(), identifier);
            }
        } else {
            return false;
        }
    }

    /**
     * Casts the stored context, so it throws ClassCastException if that context is not a
     * PdfDocument.
     */
    protected final PdfDocument getPdfDocument() {
        return (PdfDocument)this.document;
    }

    /**
     * Stricter than canFix because it also requires page number 0. checkTransparency uses it both
     * to decide whether to remove SMask and to mark most problems as convertable.
     */
    protected final boolean isFixingAllowed() {
        return !this.readOnly && this.pageNumber == 0;
    }

    /**
     * When canFix, feeds every operator list to processPage. It covers pages 1 through the page
     * count; for each page it handles every form XObject in the page resources first, then the
     * page's own content stream. Each list is wrapped in beginUpdate and endUpdate, and the static
     * render depth is raised for the whole walk and lowered after it. Read-only runs do nothing.
     */
    protected final void processAllPages() {
        if (this.canFix()) {
            ContentStream.incrementRenderDepth();

            for (int pageIndex = 1; pageIndex <= this.pdf.getPageStyle().size(); pageIndex++) {
                PageContentWriter page = this.pdf.getPageStyle().getPage(pageIndex);
                java.util.Iterator forms = page.getResources().getForms().iterator();

                while (forms.hasNext()) {
                    FormXObject form = (FormXObject) forms.next();
                    form.getFormHelper().beginUpdate();
                    this.processPage(form.getFormHelper());
                    form.getFormHelper().endUpdate();
                }

                page.getContentStream().beginUpdate();
                this.processPage(page.getContentStream());
                page.getContentStream().endUpdate();
            }

            ContentStream.decrementRenderDepth();
        }
    }

    /**
     * Sets a new OutputIntents array on the catalog, replacing any existing one. The array holds a
     * single indirect OutputIntent whose S is outputCondition and whose DestOutputProfile is a
     * stream built from the ICC resource named by profileName.
     */
    protected final void addOutputIntent(String outputCondition, String profileName)
    {
        PdfArray intents = new PdfArray(((PdfDocument)this.document).getTrailer());
        ((PdfDictionary)(this.document.getCatalog()).getValue()).putEntry("OutputIntents", intents);
        PdfLazyStream profile = new PdfLazyStream(this.document.getCatalog());
        // N of 4 declares a four-component profile.
        profile.putEntry("N", new PdfNumber((double)4));
        IndexedFilter filter = new IndexedFilter(2);
        ByteFilter digest = SignatureUtil.createDigest(2);
        String resourcePath = StringUtil.format("com/aspose/pdf/engine/io/convertstrategies/{0}.icc", new Object[]{profileName});
        SeekableStream resource = TypeLoader.getInstance().getResource(resourcePath);
        // The whole resource is read into one array sized from its length, run through the
        // digest's decode, and stored in the profile stream with an IndexedFilter.
        byte[] data = new byte[(int)resource.getLength()];
        resource.read(data, 0, ArrayView.wrap(data).getCount());
        data = digest.decode(data);
        profile.getAccessor().initialize(filter, profile.getAccessor().getParams(), new MemoryStream(data));
        PdfDictionary intent = new PdfDictionary2(this.document.getCatalog());
        intent.putEntry("DestOutputProfile", profile);
        intent.putEntry("Type", new PdfName("OutputIntent"));
        intent.putEntry("S", new PdfName(outputCondition));
        intent.putEntry("OutputConditionIdentifier", new PdfString(intent, "CGATS TR001"));
        // The intent is wrapped as object number getNextObjectNumber with generation 0 before it
        // is added to the array.
        intents.addObject(new IndirectObject(this.document.getCatalog(), this.document.getXRefTable().getNextObjectNumber(), 0, intent));
    }

    /**
     * Called by processAllPages once per form XObject and once per page content stream;
     * implementations may replace operators in place.
     */
    protected abstract void processPage(OperatorList operators);

    /**
     * Checks a dictionary, or the dictionary under its G key when that key is present, for
     * transparency and ExtGState violations. SMask is removed only when isFixingAllowed, while
     * other fixes need only canFix. TR and TR2 reports are always convertable; the rest are
     * convertable only when isFixingAllowed.
     */
    protected final void checkTransparency(PdfDictionary dictionary, String objectId) {
        if (dictionary != null) {
            PdfDictionary state = dictionary;
            if (dictionary.getItem("G") != null) {
                state = dictionary.getItem("G").asDictionary();
            }

            if (state.getItem("SMask") != null) {
                this.reportProblem("Error", "6.4", objectId, (String)null, StringUtil.format("The transparency is prohibited ('{0}' key)", new Object[]{"SMask"}), this.isFixingAllowed());
                if (this.isFixingAllowed()) {
                    state.remove("SMask");
                }
            }

            if (state.getItem("Group") != null) {
                PdfDictionary group = state.getItem("Group").asDictionary();
                // A Group is reported only when its S is Transparency, and only in that case is S
                // cleared under canFix.
                if (group != null && group.getItem("S") != null && "Transparency".equals(group.getItem("S").toString())) {
                    if (this.canFix()) {
                        group.getItem("S").setValue("");
                    }

                    this.reportProblem("Error", "6.4", objectId, (String)null, StringUtil.format("The transparency is prohibited ('{0}' key)", new Object[]{"Group"}), this.isFixingAllowed());
                }
            }

            // The TR, opacity and blend mode rules apply only when Type is ExtGState, whatever the
            // format code.
            if (state.getItem("Type") != null && "ExtGState".equals(state.getItem("Type").getValue().toString())) {
                if (state.getItem("TR") != null) {
                    this.reportProblem("Error", "6.2.8", objectId, (String)null, "The TR attribute is prohibited for ExtGState dictionary", true);
                    if (this.canFix()) {
                        state.remove("TR");
                    }
                }

                if (state.getItem("TR2") != null && !"Default".equals(state.getItem("TR2").getValue().toString())) {
                    this.reportProblem("Error", "6.2.8", objectId, (String)null, "The TR2 attribute have value other than 'Default'", true);
                    if (this.canFix()) {
                        state.getItem("TR2").setValue("Default");
                    }
                }

                // Parsed with the invariant culture, so a value such as 0.5 reads the same under
                // any locale; any value other than 1.0 is set to 1.0 under canFix.
                if (state.getItem("CA") != null && Converter.toDouble(state.getItem("CA").getValue().toString(), CultureInfo.getInvariantCulture()) != 1.0) {
                    if (this.canFix()) {
                        state.getItem("CA").setValue(1.0);
                    }

                    this.reportProblem("Error", "6.4", objectId, (String)null, StringUtil.format("ExtGState '{0}' value shall be 1.0", new Object[]{"CA"}), this.isFixingAllowed());
                }

                if (state.getItem("ca") != null && Converter.toDouble(state.getItem("ca").getValue().toString(), CultureInfo.getInvariantCulture()) != 1.0) {
                    if (this.canFix()) {
                        state.getItem("ca").setValue(1.0);
                    }

                    this.reportProblem("Error", "6.4", objectId, (String)null, StringUtil.format("ExtGState '{0}' value shall be 1.0", new Object[]{"ca"}), this.isFixingAllowed());
                }

                if (state.getItem("BM") != null && !"Normal".equals(state.getItem("BM").getValue().toString()) && !"Compatible".equals(state.getItem("BM").getValue().toString())) {
                    if (this.canFix()) {
                        state.getItem("BM").setValue("Normal");
                    }

                    this.reportProblem("Error", "6.4", objectId, (String)null, "ExtGState 'BM' value shall be 'Normal' or 'Compatible'", this.isFixingAllowed());
                }

                // When isFixingAllowed is true, the earlier check has already removed SMask; so
                // this only fires, as a second report of the same problem, when fixing is not
                // allowed.
                if (state.getItem("SMask") != null) {
                    this.reportProblem("Error", "6.4", objectId, (String)null, StringUtil.format("The transparency is prohibited ('{0}' key)", new Object[]{"SMask"}), this.isFixingAllowed());
                    if (this.isFixingAllowed()) {
                        state.remove("SMask");
                    }
                }

                if (state.getItem("Group") != null) {
                    PdfDictionary group = state.getItem("Group").asDictionary();
                    if (group.getItem("S") != null && "Transparency".equals(group.getItem("S").toString())) {
                        this.reportProblem("Error", "6.4", objectId, (String)null, StringUtil.format("The transparency is prohibited ('{0}' key)", new Object[]{"Group"}), this.isFixingAllowed());
                    }

                    if (this.canFix()) {
                        group.getItem("S").setValue("");
                    }
                }
            }
        }
    }

    /**
     * Keeps one problem per message text. The first addProblem for a message is stored; later
     * calls with the same message are ignored even if the object, page or severity differ.
     */
    static final class ProblemCollector {
        public DoubleHashTable problems = new DoubleHashTable();

        public final void addProblem(String severity, String clause, int objectId, int page, String message, boolean convertible) {
            if (!this.problems.containsKey(message)) {
                ReportedProblem problem = new ReportedProblem(severity, clause, objectId, page, message, convertible);
                this.problems.add(message, problem);
            }
        }
    }

    /**
     * Plain holder for one problem's fields, with the object id and page stored as ints.
     */
    static final class ReportedProblem {
        public String severity;
        public int objectId;
        public String clause;
        public String message;
        public int page;
        public boolean convertible;

        public ReportedProblem(String severity, String clause, int objectId, int page, String message, boolean convertible) {
            this.severity = severity;
            this.clause = clause;
            this.objectId = objectId;
            this.page = page;
            this.message = message;
            this.convertible = convertible;
        }
    }
}
