package app.forms;

import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;
import app.collections3.ExtendedList;
import app.collections3.GrowableArrayList;
import app.collections3.OrderedMap;
import app.collections3.Stack2;
import app.collections4.ObjectList;
import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.TypeBase;
import app.convert.ObjectDisposedException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.chart.layout.ChartLayout;
import app.chart.layout.ShapeElement;
import app.errors.RestrictionException;
import app.font.cid.CidFontType2;
import app.font.cid.FontDescriptor;
import app.font.cid.FontInstaller;
import app.font.cid.FontRegistry;
import app.font.cid.PdfFont;
import app.font.cid.SimpleFont;
import app.font.cid.Type0Font;
import com.privetor.sdk.pdf.fontmatch.FontResolver;
import app.io4.FileStream;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.pdf.objects2.PdfObjectFactory;
import app.pdf.core.internal.system.lang.xml.XmlTextWriter;
import app.value.ValueConverter;
import font.table.FontFactory;
import font.table.FontNames;
import pdf.page.content.PageContentBuilder;
import pdf.page.content.PageResources;
import pdf.stream.monitor.CountingStream;
import pdf.stream.monitor.License;
import pdf.stream.monitor.StreamMetrics;
import pdf.stream.monitor.UsageTracker;
import pdf.xref.registry.XrefObjectRegistry;
import document.core.DocumentWrapper;
import document.core.EngineDocument;
import document.core.PdfUtil;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.TextObject;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Abstract base for a document that owns the engine root and its page, form, outline, metadata and
 * resource helpers. Its static checks cap lists, operator views and maps at four entries whenever
 * the document is not rendering, not in evaluation mode and not restricted. Saving runs
 * flushChanges, then preparePages, then the root's save.
 */
abstract class DocumentCore implements DocumentContext {
    // Nesting depth of internal operations on the current thread
    private static ThreadLocal<Integer> renderDepth = new ThreadLocal<Integer>();
    /**
     * Compared with 1 in preparePages to decide whether unused font resources are pruned before
     * saving.
     */
    private int level;

    static {
        new ReentrantLock();
    }

    public DocumentCore() {
        // Gives the constructing thread a depth of 0. incrementRenderDepth unboxes the stored
        // Integer, so a thread with no value would throw a NullPointerException there.
        renderDepth.set(0);
        disposed = false;
        largeFonts = false;
        // The root must exist before initialize, because initialize registers this document as the
        // trailer of the root context's xref table.
        root = new DocumentWrapper(7, "", "", "");
        initialize();
        pages = new PageCollection(this);
        // Deletes from position 1 until nothing is left, so the new collection starts empty. Page
        // positions are 1-based, as in flushChanges' loops.
        while (pages.size() > 0) {
            pages.delete(1);
        }
        // These replace the helpers that initialize already created. The resourceCache and dirty
        // values set by initialize are kept.
        resources = new Widget(this);
        writer = new OutlineTree(this);
        actions = new ScriptFonts(this);
        formFields = new AcroForm(this);
        metadata = new DocumentInfo(this);
    }

    public int getLevel() {
        return level;
    }
    private PagedAnnotations resourceCache;
    private String name = "";

    /**
     * When the descriptor dictionary has the key, its value is recorded in the list for later
     * release, but only if it converts to an indirect object. The key is removed whether it was
     * indirect or not.
     */
    private static void detachFontFile(FontDescriptor descriptor, String name,
            GrowableArrayList list) {
        PdfDictionary d = descriptor.asDictionary();
        if (d.hasName(name)) {
            IndirectObject obj = d.getItem(name).toIndirect();
            if (obj != null) {
                list.add(obj);
            }
            d.remove(name);
        }
    }

    static boolean exceedsPageLimit(Context2 ctx, int count) {
        // Finds the document as the trailer object of the context's xref table, which initialize
        // registered. The cast fails if some other object was stored there.
        return exceedsLimit((DocumentCore) ctx.getXRefTable().getTrailer(), count);
    }

    private void removeFormField(String name) {
        // getAcroForm creates the name map on first use and throws if the document is disposed.
        if (getAcroForm() != null && getAcroForm().containsName(name)) {
            getAcroForm().removeName(name);
        }
    }

    static void enforcePageLimit(Context2 ctx, int count) {
        // For example, a count of 5 throws when the document is unrestricted and not rendering,
        // and a count of 4 passes.
        if (exceedsPageLimit(ctx, count)) {
            throw new RestrictionException(PdfUtil.getEvaluationLimitMessage());
        }
    }

    /**
     * The evaluation check before one more entry of the map is wrapped: as enforceLimitForEntries,
     * with the document found through the context's registry.
     */
    static void syncFormIndex(Context2 ctx, HashMap map) {
        enforceLimitForEntries((DocumentCore) ctx.getXRefTable().getTrailer(), map);
    }

    /** The same check as syncFormIndex, before a field of the map is created. */
    static void clearFieldCache(Context2 ctx, HashMap map) {
        syncFormIndex(ctx, map);
    }

    /**
     * Reads this thread's nesting depth, resetting a negative value to 0. On a thread that never
     * stored a value, the unboxing comparison throws. That exception is caught, the depth is set
     * to 0, and the method returns false.
     */
    private static boolean isRendering() {
        try {
            if (renderDepth.get() < 0){
                renderDepth.set(0);
            }
            return renderDepth.get() > 0;
        } catch (Exception e) {
            renderDepth.set(0);
        }
        return renderDepth.get() > 0;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new ObjectDisposedException("Document");
        }
    }

    /**
     * Called by saveTo after flushChanges and before the root is written. In order, it may prune
     * unused fonts, replace substituted embedded fonts on encrypted documents, and stamp text
     * operators on every page. It then sets the form name tree as the stream filter and resets one
     * metadata entry.
     */
    public static void preparePages(PageCollection pageList) {
        if (pageList.owner.getLevel() == 1) {
            // Drop font resources that no text operator refers to
            DoubleHashTable fontUsage = new DoubleHashTable();
            // Gathers, per font dictionary, the font names that text-show operators use, both in
            // each page's content and in each form object returned by getImages.
            for (PageContentWriter page : (Iterable<PageContentWriter>) pageList) {
                OperatorList ops = page.getContentStream();
                collectFontUsage(page.getResources(), fontUsage, ops);
                for (FormXObject form : (Iterable<FormXObject>) page.getResources().getImages()) {
                    collectFontUsage(form.getResources(), fontUsage,
                            form.getFormHelper());
                }
            }
            GrowableArrayList toRemove = new GrowableArrayList();
            for (PdfDictionary fontDict : (ElementCollection<PdfDictionary>) fontUsage.keys()) {
                GrowableArrayList unused = new GrowableArrayList();
                DoubleHashTable used = (DoubleHashTable) fontUsage.get(fontDict);
                // Unused keys are collected first and removed in a second loop, so the dictionary
                // is not changed while its keys are being iterated.
                for (String s : (ElementCollection<String>) fontDict.getKeys()) {
                    if (!used.containsKey(s))
                        unused.add(s);
                }
                for (String s : (Iterable<String>) unused) {
                    PdfObject obj = fontDict.getItem(s);
                    IndirectObject fontObj;
                    PdfFont font;
                    // If the entry converts to an indirect object, that object is loaded directly.
                    // Otherwise the direct value is wrapped in a new indirect object with a
                    // freshly allocated id and generation 0, and added to the xref table so
                    // loadFont can read it.
                    if (obj.isNumber()) {
                        fontObj = obj.toIndirect();
                        font = PdfObjectFactory.loadFont(fontObj);
                    } else {
                        fontObj = (IndirectObject) PdfObjectFactory.createIndirectObject(pageList.owner.getContentSink().getContext2(),
                                pageList.owner.getContentSink().getContext2().getXRefTable().allocateId(), 0);
                        fontObj.setValue(obj);
                        pageList.owner.getContentSink().getContext2().getXRefTable().addObject(fontObj);
                        font = PdfObjectFactory.loadFont(fontObj);
                    }
                    if (font != null) {
                        toRemove.add(fontObj);
                        // An embedded font with a descriptor loses its FontFile, FontFile2 and
                        // FontFile3 entries. Failing that, a Type0 font has the files of its
                        // descendant CID font's descriptor removed.
                        if (font.isEmbedded() && font.getDescriptor() != null)
                            removeFontFiles(toRemove, font.getDescriptor());
                        else if (font instanceof Type0Font) {
                            Type0Font type0 = (Type0Font) font;
                            if (type0.getDescendantFont() != null) {
                                CidFontType2 cid = (CidFontType2) type0.getDescendantFont();
                                if (cid.getDescriptor() != null)
                                    removeFontFiles(toRemove, cid.getDescriptor());
                            }
                        }
                    }
                    fontDict.remove(s);
                }
                // Released only after all unused keys of this dictionary have been removed.
                for (IndirectObject obj : (Iterable<IndirectObject>) toRemove) {
                    fontDict.getXRefTable().releaseObject(obj);
                }
            }
        }
        // The encrypted field decides this. flattenPageText replaces substituted embedded fonts in
        // each page's text.
        if (pageList.owner.isEncrypted()) {
            for (PageContentWriter page : (Iterable<PageContentWriter>) pageList) {
                flattenPageText(page);
            }
        }
        // Raising the depth makes isRendering true, so limit checks reached while the operators
        // are added neither trim nor throw. The depth check also keeps this block from running
        // again inside itself.
        if (!isEvaluation() && !pageList.owner.isRestricted() && renderDepth.get() <= 0) {
            incrementRenderDepth();
            try {
                // A template of operators shared by all pages. Slots 3, 4 and 7 are left null and
                // filled for each page with the text matrix, the font selection and the encoded
                // text.
                Annotation3[] ops = new Annotation3[] { new Annotation3.SaveState(),
                        new Annotation3.Transform(1.0, 0.0, 0.0, 1.0, 0.0, 0.0),
                        new Annotation3.BeginText(), null, null,
                        new Annotation3.SetGray(1.0, 0.0, 0.4),
                        new Annotation3.SetStrokeGray(1.0, 0.0, 0.4), null,
                        new Annotation3.EndText(), new Annotation3.RestoreState() };
                // Three font names are tried in turn. If none is registered, nothing is drawn and
                // an ArgumentException is thrown.
                FontNames font = FontRegistry.getInstance().find("Arial");
                if (font == null)
                    font = FontRegistry.getInstance().find("BPGArial");
                if (font == null)
                    font = FontRegistry.getInstance().find("LiberationSans");
                if (font == null)
                    throw new ArgumentException("Arial or LiberationSans font was not found. Please check if your font path is present in Document.getLocalFontPath() if not - add it with Document.addLocalFontPath(string)");
                FontFactory factory = FontFactory.create(font);
                // Distance of the text from the page edge: 15, or 55 when largeFonts is set.
                int i2 = 15;
                if (pageList.owner.largeFonts)
                    i2 = 55;
                TextObject fontEncoding = null;
                String s = null;
                for (PageContentWriter z : (Iterable<PageContentWriter>) pageList) {
                    if (z != null) {
                        // The page's resource set is coerced to a PageContentBuilder and pointed
                        // at a PageResources that wraps this page's resource dictionary before the
                        // font is installed.
                        ValueConverter.coerceTo(z.page.getResourceSet(),
                                PageContentBuilder.class)
                                .setResources(new PageResources(z.getResources()
                                        .getDictionary()));
                        int rotation = z.getRotation();
                        // Place the text in a corner that matches the page rotation
                        switch (rotation) {
                        case 2:
                            ops[3] = new Annotation3.TextMatrix(-1.0, 0.0,
                                    0.0, -1.0,
                                    z.getMediaBox().getWidth() - 10.0, i2);
                            break;
                        case 3:
                            ops[3] = new Annotation3.TextMatrix(0.0, -1.0,
                                    1.0, 0.0,
                                    z.getMediaBox().getWidth() - i2,
                                    z.getMediaBox().getHeight() - 10.0);
                            break;
                        case 1:
                            ops[3] = new Annotation3.TextMatrix(0.0, 1.0,
                                    -1.0, 0.0, i2, 10.0);
                            break;
                        default:
                            ops[3] = new Annotation3.TextMatrix(1.0, 0.0,
                                    0.0, 1.0, 10.0,
                                    z.getMediaBox().getHeight() - i2);
                            break;
                        }
                        // The one-element array is an in/out parameter. install receives the name
                        // chosen for the previous page (null at first) and writes back the name it
                        // used, which is then carried to the next page.
                        String[] names = { s };
                        SimpleFont font1 = FontInstaller
                                .forDocument(z.page)
                                .install(z.page
                                        .getResourceSet()
                                        .getResources(),
                                        factory,
                                        true, names);
                        s = names[0];

                        // The encoded text object is built only on the first page and reused on
                        // every later page.
                        if (fontEncoding == null) {
                            TextObject[] encodings = { fontEncoding };
                            font1.createEncoding(PdfUtil.getLicense(pageList.owner), encodings);
                            fontEncoding = encodings[0];
                        }
                        Annotation3.FontEncoding fe = new Annotation3.FontEncoding();
                        fe.setObject(fontEncoding);
                        ops[7] = fe;
                        // A Font dictionary is added to the resources when it is missing, so that
                        // the installed font can be stored under name s.
                        if (z.page.getResourceSet().getResources().getFontResources() == null) {
                            PdfDictionary fontDict = new PdfDictionary2(
                                    z.page);
                            z.page.getResourceSet().getResources().putEntry("Font", fontDict);
                        }
                        z.page
                                .getResourceSet()
                                .getResources()
                                .getFontResources()
                                .putEntry(s, font1);

                        // Selects the installed font at size 8.
                        ops[4] = new Annotation3.SetFont(s, 8.0);
                        // The template is queued between a save-state and a restore-state, and
                        // flush commits the operators to page z.
                        ActionBuffer buffer = new ActionBuffer(z);
                        buffer.addPending(new Annotation3.SaveState());
                        buffer.addDocument(new Annotation3.RestoreState());
                        buffer.addDocumentArray(ops);
                        buffer.flush();
                    }
                }
            } finally {
                // Runs even when font lookup throws, so the thread's depth does not stay raised.
                decrementRenderDepth();
            }
        }
        DocumentWrapper doc = ValueConverter.coerceTo(pageList.owner.getContentSink(),
                DocumentWrapper.class);
        // Only a name map that was created and is non-empty becomes the stream filter. The second
        // argument is true when the root is not optimized.
        NameTreeMap info = pageList.owner.acroForm;
        if (info != null && info.getNameTree().size() > 0) {
            doc.getContext2().setStreamFilter(info.getNameTree(),
                    !doc.isOptimized());
        }
        // Overwrites one metadata entry with a fixed string built by concatenation.
        pageList.owner.getMetadata().resetEntry(StringUtil.concat(
                "Aspose.PDF", " for Android via Java ",
                "20.11"));
    }

    static void enforceLimit(DocumentCore doc, int count) {
        if (exceedsLimit(doc, count))
            throw new RestrictionException(PdfUtil.getEvaluationLimitMessage());
    }

    /**
     * Counts the map values that do not coerce to PdfObject, plus one for the entry about to be
     * added. For example, four such values give a count of 5, which throws when unrestricted. A
     * map whose values are all PdfObject gives 1 and passes.
     */
    static void enforceLimitForEntries(DocumentCore doc, HashMap map) {
        int count = 0;
        for (String key : (Set<String>) map.keySet()) {
            if (ValueConverter.coerceTo(map.get(key),
                    PdfObject.class) == null)
                count++;
        }
        count++;
        enforceLimit(doc, count);
    }

    /**
     * True only when all three states are off and the count is above four. While rendering, any
     * count is allowed.
     */
    static boolean exceedsLimit(DocumentCore doc, int count) {
        return (!isRendering() && !isEvaluation() &&
                !doc.isRestricted()) && count > 4;
    }

    /**
     * Unless the list is exempt, removes from the end until four items remain. For example, a list
     * of 6 loses its items at indices 5 and then 4.
     */
    static void trimPageList(DocumentCore doc, ExtendedList list) {
        if (!isEvaluation() && !doc.isRestricted() && !isRendering() && !list.isExempt())
            while (list.size() > 4)
                list.removeAt(list.size() - 1);
    }

    /**
     * Floors at zero, so a decrement without a matching increment cannot make the depth negative.
     */
    public static void decrementRenderDepth() {
        if (renderDepth.get() > 0)
            renderDepth.set(renderDepth.get() - 1);
    }

    /**
     * Calls must be paired with decrementRenderDepth in a finally block, as preparePages and
     * flushChanges do. Otherwise the limit checks stay off on this thread.
     */
    public static void incrementRenderDepth() {
        renderDepth.set(renderDepth.get() + 1);
    }

    /**
     * Same test as the value returned by isRestricted, so the two conditions in the limit checks
     * agree.
     */
    private static boolean isEvaluation() {
        return RuntimeEnv.getMode() == 2 ||
                StreamMetrics.getState() == 1;
    }

    private void initialize() {
        // Registering this document in the registry is how the helpers that start from a Context2
        // find it again through ctx.getEncryption().getTrailer().
        UsageTracker.getInstance().addBytesRead(1L);
        ValueConverter.coerceTo(root.getContext2().getXRefTable(),
                XrefObjectRegistry.class).setTrailer(this);
        pages = new PageCollection(this);
        resources = new Widget(this);
        writer = new OutlineTree(this);
        actions = new ScriptFonts(this);
        formFields = new AcroForm(this);
        metadata = new DocumentInfo(this);
        resourceCache = new PagedAnnotations(this);
        dirty = false;
    }

    /**
     * Same trimming as trimPageList, applied to an operator view.
     */
    static void trimOperators(DocumentCore doc, ArrayView view) {
        if (!isEvaluation() && !doc.isRestricted() && !isRendering() && !view.isExempt())
            while (view.size() > 4)
                view.removeAt(view.size() - 1);
    }

    /**
     * Does nothing unless some entry from the page's font resources has a widget that is both
     * substituted and embedded. Then it lays out the page text and, for each shape element whose
     * font is substituted and embedded, swaps in the font's fallback object. If there is no
     * fallback, it uses a standard font built from the resolved family name.
     */
    private static void flattenPageText(PageContentWriter page) {
        if (page == null || page.getResources() == null ||
                page.getResources().getFont() == null)
            return;
        boolean hasFreeText = false;
        for (FormField field : page.getResources().getFont()) {
            if (field.getWidget() != null && field.getWidget().isSubstituted() &&
                    field.getWidget().isEmbedded()) {
                hasFreeText = true;
                break;
            }
        }
        if (!hasFreeText)
            return;
        OperatorList ops = page.getContentStream();
        ChartLayout layout = new ChartLayout(page,
                page.getResources(), ops);
        if (ops == null || ops.isEmpty())
            return;
        ChartLayout.LayoutEntry[] entries = layout.layoutText(StringUtil.EMPTY,
                false);
        // beginBatch and endBatch are paired in try/finally, so the batch is closed even when a
        // replacement fails.
        try {
            layout.getResult().beginBatch();
            for (ChartLayout.LayoutEntry entry : entries) {
                for (ShapeElement element : entry.entries) {
                    PdfFont font = element.getView().getFont();
                    if (font.isSubstituted() && font.isEmbedded()) {
                        PdfObject fontObject = font.getFallback() != null ? font
                                .getFallback()
                                : PdfObjectFactory.createStandardFont(font,

                                        FontResolver.getFontFor(
                                                font)
                                                .getOwner().getFamilyName());
                        element.replaceFont(fontObject, true, true,
                                element.getView().getFontSize(), 1);
                        font = element.getView().getFont();
                    }
                }
            }
        } finally {
            layout.getResult().endBatch();
        }
    }

    /**
     * Walks the operators and tracks the current font selection across save and restore states
     * with a stack. Each set-font operator is recorded by its position, and each text-show
     * operator adds one use and records the font name under the resource's font dictionary.
     * Afterwards, set-font operators that no text-show used are deleted.
     */
    private static void collectFontUsage(ResourceCache res, DoubleHashTable fontUsage,
            OperatorList ops) {
        OrderedMap fontMap = new OrderedMap();
        Stack2 stack = new Stack2();
        FontRef current = null;
        // Seeded with null, so an unmatched restore sets no current font instead of failing on an
        // empty stack.
        stack.push(null);

        // The operator list is read from position 1, matching its 1-based deletion.
        for (int i2 = 1; i2 < ops.size(); i2++) {
            Annotation3 op = ops.get(i2);
            if (op instanceof Annotation3.SaveState)
                stack.push(current);
            else if (op instanceof Annotation3.RestoreState) {
                if (stack.size() > 0)
                    current = (FontRef) stack.pop();
            } else if (op instanceof Annotation3.SetFont) {
                current = new FontRef(
                        (Annotation3.SetFont) op, i2);
                if (!fontMap.containsKey(current.index))
                    fontMap.add(current.index, current);
                // Replaces the top entry with the new selection. For example, after save, set F1,
                // show, restore, the current font is F1.
                if (stack.size() > 0)
                    stack.pop();
                stack.push(current);
            }
            if (op instanceof Annotation3.ShowText && current != null) {
                current.usageCount++;
                // The inner table serves as a set of font names, with each name stored as both key
                // and value.
                if (!fontUsage.containsKey(res.getFont().fontDict))
                    fontUsage.add(res.getFont().fontDict,
                            new DoubleHashTable());
                DoubleHashTable usage = (DoubleHashTable) fontUsage
                        .get(res.getFont().fontDict);
                if (!usage.containsKey(current.setFont.getFontName()))
                    usage.add(current.setFont.getFontName(), current.setFont.getFontName());
            }
        }
        // Delete unused font selections from the end so earlier indices stay valid
        GrowableArrayList indices = new GrowableArrayList();
        // Each key goes to position 0, reversing the order. Keys 3, 8, 12 become 12, 8, 3.
        for (Iterator it2 = fontMap.keys()
                .iterator(); it2.hasNext();)
            indices.insertAt(0, ((Integer) it2.next()).intValue());
        for (Iterator it2 = indices.iterator(); it2.hasNext();) {
            FontRef entry = (FontRef) fontMap
                    .get(((Integer) it2.next()).intValue());
            if (entry.usageCount == 0)
                ops.delete(entry.index);
        }
    }
    private PageCollection pages;
    private Widget resources;
    private OutlineTree writer;
    private ScriptFonts actions;
    private AcroForm formFields;
    private DocumentInfo metadata;
    private boolean encrypted;

    /**
     * Same as trimOperators, with the document found through the context's xref trailer.
     */
    static void trimOperatorsOf(Context2 ctx, ArrayView view) {
        DocumentCore doc = (DocumentCore) ctx.getXRefTable().getTrailer();
        if (!isEvaluation() && !doc.isRestricted() && !isRendering() && !view.isExempt())
            while (view.size() > 4)
                view.removeAt(view.size() - 1);
    }

    static void trimDictionaryOf(Context2 ctx, HashMap map) {
        DocumentCore doc = (DocumentCore) ctx.getXRefTable().getTrailer();
        enforceLimitForEntries(doc, map);
    }

    /**
     * Unlike the other trimming methods, a raw list has no exemption check.
     */
    static void trimRawList(Context2 ctx, List list) {
        DocumentCore doc = (DocumentCore) ctx.getXRefTable().getTrailer();
        if (!isEvaluation() && !doc.isRestricted() && !isRendering()) {
            while (list.size() > 4)
                list.remove(list.size() - 1);
        }
    }

    /**
     * Clears all three font-file keys, so the embedding is removed whatever its type.
     */
    private static void removeFontFiles(GrowableArrayList list, FontDescriptor descriptor) {
        detachFontFile(descriptor, "FontFile", list);
        detachFontFile(descriptor, "FontFile2", list);
        detachFontFile(descriptor, "FontFile3", list);
    }

    /**
     * Returns the resources helper and throws if the document is disposed.
     */
    @Override
    public EmbeddedFiles getXmlRoot() {
        checkNotDisposed();
        return resources;
    }
    EngineDocument root;

    @Override
    public EngineDocument getContentSink() {
        return root;
    }

    public boolean isOptimized() {
        checkNotDisposed();
        return root.isOptimized();
    }
    private NameTreeMap acroForm = null;
    private PageResolver outlines = null;
    private DoubleHashTable pageInfos = new DoubleHashTable();

    /**
     * The argument is ignored. Any call marks the document for the next flushChanges.
     */
    final void markDirty(boolean z) {
        dirty = true;
    }
    private boolean inProgress = false;

    /**
     * True once the sections field exists, because building SectionHolder assigns section.
     */
    final boolean hasSection() {
        return section != null;
    }

    public boolean isLinearized() {
        return root.isLinearized();
    }

    public void setLinearized(boolean value) {
        root.setLinearized(value);
    }

    public boolean isReadOnly() {
        return root.isReadOnly();
    }

    @Override
    public AcroForm getLayoutEngine() {
        checkNotDisposed();
        return formFields;
    }

    final License getLicense() {
        return license;
    }

    /**
     * Does nothing unless dirty. Pages with a structure are set aside. Pages with annotations or
     * header and footer layers are rendered, then the layers' laid-out items are appended to each
     * page's content. Structure pages are rendered through a one-cell table, and link targets are
     * rebuilt from the cache.
     */
    public void flushChanges() {
        if (!dirty)
            return;
        incrementRenderDepth();
        try {
            GrowableArrayList toRemove = new GrowableArrayList();
            GrowableArrayList toKeep = new GrowableArrayList();
            // Page positions run from 1 to size.
            for (int i2 = 1; i2 <= getPageStyle().size(); i2++) {
                PageContentWriter z = getPageStyle().getPage(i2);
                if (z.getStructure() != null) {
                    if (z.getStructure() != null)
                        toKeep.add(z);
                    continue;
                }
                if (z.getAnnotations().getCount() > 0 || z.getLeftPageLayer() != null ||
                        z.getRightPageLayerOrNull() != null) {
                    toRemove.add(z);
                    z.setParent(getPageStyle());
                }
            }
            // Rendered in reverse order. A page without its own page box first takes pendingState.
            // Clearing the annotations after rendering keeps the next flush from drawing them
            // again.
            for (int i3 = toRemove.size() - 1; i3 >= 0; i3--) {
                PageContentWriter z = ValueConverter.coerceTo(toRemove.get(i3),
                        PageContentWriter.class);
                if (pendingState != null && !z.isPageBoxSet())
                    z.setPageBox(pendingState);
                z.renderAll();
                z.getAnnotations().clear();
            }
            for (int i2 = 1; i2 <= getPageStyle().size(); i2++) {
                PageContentWriter z = getPageStyle().getPage(i2);
                GrowableArrayList temp = new GrowableArrayList();
                if (z.getLeftPageLayer() != null) {
                    z.getLeftPageLayer().getParentResources().layout();
                    temp.addAll(z.getLeftPageLayer().getParentResources().getStack());
                    // Header and footer items are laid out into the page content; clearing the source
                    // keeps a later flush from adding them twice.
                    z.getLeftPageLayer().getParentResources().getStack().clear();
                }
                if (z.getRightPageLayerOrNull() != null) {
                    z.getRightPageLayerOrNull().getParentResources().layout();
                    temp.addAll(z.getRightPageLayerOrNull().getParentResources().getStack());
                    z.getRightPageLayerOrNull().getParentResources().getStack().clear();
                }
                z.getContentOperators().addDocumentElement(temp);
                z.getContentOperators().flush();
                temp.clear();
            }
            for (PageContentWriter z : (Iterable<PageContentWriter>) toKeep) {
                if (z.getStructure().getPage() != null) {
                    Table table = new Table();
                    // The width string is the page width minus the margins' llx and lly values, so
                    // 612 - 72 - 72 gives 468.
                    table.setColumnWidthsSpec(String.valueOf(
                            z.getPageBox().getWidth() -
                                    z.getPageBox().getMargins().getLlx() - z.getPageBox().getMargins().getLly()));
                    TableCell cell = new TableCell();
                    table.getRows().addRow().getRows().add(cell);
                    cell.setAlignment(2);
                    cell.getChildren().add(z.getStructure().getPage());
                    // Inserted first, so the structure table is rendered before the page's other
                    // annotations.
                    z.getAnnotations().insert(0, table);
                }
                z.renderAll();
            }
            // Destinations are rebuilt only when annotations were cached. Each cached annotation
            // gets a go-to action whose XYZ target is placed at the full height of its page.
            if (FormLayout.cache.size() > 0) {
                Destination.getInstance().getEntries().clear();
                for (int i2 = 1; i2 <= getPageStyle().size(); i2++) {
                    if (FormLayout.cache.containsKey(i2) &&
                            FormLayout.cache.get(i2) != null) {
                        ObjectList.ListEnumerator annotations = ((ObjectList) FormLayout.cache.get(i2)).enumerator();
                        while (annotations.hasNext()) {
                            ((LinkAnnotation) annotations.next()).setAction(new GoToAction(XyzDestination.create(
                                    getPageStyle().getPage(i2), 0.0,
                                    getPageStyle().getPage(i2).getPageBox()
                                            .getHeight(),
                                    0.0, true)));
                        }
                    }
                }
            }
        } finally {
            // Reset even when a step throws, so a failed flush is not retried by the next save.
            // The annotation cache is also always emptied.
            this.dirty = false;
            decrementRenderDepth();
            FormLayout.cache.clear();
        }
    }

    public void removePdfaIdentifiers() {
        // Removes the three pdfaid names from the form name map, creating the map first if needed.
        removeFormField(StringUtil.concat("pdfaid", ":", "part"));
        removeFormField(StringUtil.concat("pdfaid", ":", "amd"));
        removeFormField(StringUtil.concat("pdfaid", ":", "conformance"));
    }

    /**
     * Flushes pending layout, then has a format writer chosen by i2 check the document and returns
     * its answer.
     */
    public boolean renderTo(XmlTextWriter t1, int i2, boolean z, int i3) {
        flushChanges();
        return PdfObjectFactory.createPdfFormatWriter(i2).matches(t1, i2, (ContentStream) this, z, i3);
    }

    public void saveToFile(String s) {
        checkNotDisposed();
        FileStream m2 = new FileStream(s, 2);
        // The file stream is disposed even when saving throws.
        try {
            saveTo(m2);
        } finally {
            m2.dispose();
        }
    }

    /**
     * Steps run in order: flush layout, take the offset of any counting stream already used as
     * output, wrap the target, run the read-only format check, prepare pages, save the root, and
     * rewind.
     */
    public void saveTo(SeekableStream r2) {
        flushChanges();
        long l1 = 0;
        // The new counting stream continues from the earlier one's offset. For example, an output
        // already at 1000 makes counting start at 1000.
        if (ValueConverter.isInstanceOf(root.getDocument().getModel().getOutput(),
                CountingStream.class)) {
            l1 = ValueConverter.coerceTo(root.getDocument().getModel().getOutput(),
                    CountingStream.class).getOffset();
        }
        checkNotDisposed();
        SeekableStream r4 = new CountingStream(r2, l1);
        // A document with no pages is never saved incrementally.
        if (getPageStyle().size() == 0)
            setIncremental(false);
        MemoryStream p1 = new MemoryStream();
        try {
            XmlTextWriter t1 = new XmlTextWriter(p1, null);
            // The format check writes to a discarded memory stream. When it fails on a read-only
            // document, the pdfaid names are removed. Exceptions are printed and saving continues.
            if (isReadOnly() && !renderTo(t1, 1, true, 1)) {
                removePdfaIdentifiers();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            p1.dispose();
        }
        preparePages(getPageStyle());
        root.save(r4);
        // Rewound to 0 after the save and again after flush, when the stream can seek.
        if (r4.canSeek())
            r4.seek(0L, 0);
        if (isOptimized())
            r4.flush();
        if (r4.canSeek())
            r4.seek(0L, 0);
        UsageTracker.getInstance().addBytesRead(1L);
    }

    public PageResolver getOutlines() {
        checkNotDisposed();
        // Created on first use with fallback enabled, then reused.
        if (outlines == null) {
            outlines = new PageResolver(
                    ValueConverter.coerceTo(root.getContext2(),
                            Context2.class));
            outlines.setFallbackEnabled(true);
        }
        return outlines;
    }

    @Override
    public void dispose() {
        // Safe to call twice. disposed becomes true only at the end, so getPageStyle's disposed
        // check still passes during teardown. The root is disposed first, then each page in the
        // page map, then each helper's back link is cleared before the helper is dropped.
        if (!disposed) {
            if (root != null) {
                root.dispose();
                root = null;

                if (getPageStyle() != null) {
                    Iterator it = getPageStyle().pageMap.keys()
                            .iterator();
                    while (it.hasNext()) {
                        int key = (Integer) it.next();
                        ((PageContentWriter) getPageStyle().pageMap.get(key)).dispose();
                    }
                }
                getPageStyle().release();
                actions.context = null;
                actions = null;
                formFields.document = null;
                if (formFields.xfaForm != null) {
                    formFields.xfaForm.detach();
                }
                formFields = null;
                writer.document = null;
                writer = null;
                pageInfos.clear();
                pageInfos = null;
                pages.owner = null;
                pages = null;
                metadata = null;
                outlines = null;
                resources.document.dispose();
                resources.document = null;
                resources = null;
            }
            disposed = true;
        }
    }
    private boolean disposed;
    private boolean largeFonts;

    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public DocumentInfo getMetadata() {
        checkNotDisposed();
        return metadata;
    }

    /**
     * Created on first use from the root context's stream filter. preparePages reads the field
     * directly, so it sees the map only if one was created.
     */
    public NameTreeMap getAcroForm() {
        checkNotDisposed();
        if (acroForm == null)
            acroForm = new NameTreeMap(
                    root.getContext2().getStreamFilter());
        return acroForm;
    }

    @Override
    public PageCollection getPageStyle() {
        checkNotDisposed();
        return pages;
    }
    public static abstract class Section extends TypeBase {
    }

    final boolean isRestricted() {
        if (license != null) {
            throw null;
        }
        // The same test as isEvaluation.
        return RuntimeEnv.getMode() == 2 || StreamMetrics
                .getState() == 1;
    }
    /**
     * Page box given in flushChanges to pages that have none set.
     */
    private PageSetup pendingState;

    /**
     * Looks up by the node's object index, the same key registerPageResources stores under.
     */
    final ResourceCache getPageInfo(Node2 l1) {
        checkNotDisposed();
        return (ResourceCache) pageInfos
                .get(l1.getIndex());
    }

    /**
     * Stores the cache under the node's object index and links it back to the node. It is marked
     * shared when the root Pages dictionary has a Resources entry and the node is either that
     * entry's object or the Pages object itself.
     */
    final void registerPageResources(Node2 l1, ResourceCache u) {
        checkNotDisposed();
        pageInfos.set(l1.getIndex(), u);
        u.setObject(l1);
        PdfDictionary g2 = root.getContext2()
                .asDictionary().getItem("Pages").asDictionary();
        Node2 l2 = root.getContext2()
                .asDictionary().getItem("Pages").asIndirectObject();
        if (g2 != null && g2.hasName("Resources")) {
            Node2 l3 = g2.getItem("Resources")
                    .asIndirectObject();
            if (l3 != null && l3.getIndex() == l1.getIndex())
                u.setShared(true);
            else if (l2 != null &&
                    l2.getIndex() == l1.getIndex())
                u.setShared(true);
        }
    }

    public void setIncremental(boolean z) {
        checkNotDisposed();
        root.setIncremental(z);
    }
    private boolean dirty;
    /**
     * Field initializers run before the constructor body, so section is already set before
     * initialize runs.
     */
    public final TypedList<Section> sections = new SectionHolder(this);

    /**
     * One set-font operator, its position in the operator list, and how many text-show operators
     * used it while it was current.
     */
    static final class FontRef {
        public Annotation3.SetFont setFont;
        public int index;
        public int usageCount;

        public FontRef(Annotation3.SetFont font, int index) {
            setFont = font;
            this.index = index;
            usageCount = 0;
        }
    }
    Section section;
    private License license = null;
}
