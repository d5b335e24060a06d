/*
 * Wraps a PDF font dictionary. It splits the BaseFont name into a subset tag and a plain name, and
 * resolves a font source lazily from several places: a standard font, an installed font, an
 * embedded FontFile, FontFile2 or FontFile3 stream, or a system fallback. It can also write the
 * font program back into the document as an embedded font-file stream. Most getters call loadFont
 * first, which fills fontSource, embeddedSource, cachedFont and loaded on demand and keeps them
 * until reloadFont or setEmbedded(false) clears fontSource. Subsetting goes through a
 * FontRegistry2 entry keyed by the font dictionary: prepareSubset registers the font, load writes
 * the subset stream and evicts the entry, and reset unregisters the font and restores the plain
 * name. setEmbedded branches on whether a registry entry exists, so the order of registry calls
 * relative to setEmbedded decides what it does.
 */
package app.font.cid;

import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfStream;
import a.a.a.v5.pdfobject.TextObject;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.document.model.PdfConstants;
import app.text.encoding.CodeMapFactory;
import app.crypto.error.ConfigurationException;
import app.convert.InvalidOperationException;
import app.convert.LaggedFibonacciRandom;
import app.collections4.HashDictionary;
import app.io4.MemoryStream;
import a.a.a.x5.c.a.regex.Matches;
import a.a.a.x5.c.a.regex.RegexPattern;
import app.value.StringIndex;
import app.value.ValueConverter;
import pdf.cos.PdfFontRef;
import a.a.a.x5.fontencoding.EncodingSource;
import app.pdf.objects2.PdfObjectFactory;
import com.privetor.sdk.pdf.fontmatch.FontResolver;
import app.stream.util.Binding;
import app.stream.util.Label;
import app.stream.util.StreamUtil;
import font.table.FontNames;
import font.table.FontProgram;
import font.table.GlyphSource;
import font.table.TrueTypeFont;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public abstract class AbstractPdfFont extends IndirectObject implements PdfFont {
    /**
     * Shared generator for subset tags, created once in addSubsetPrefix by double-checked locking;
     * volatile so a thread that sees it non-null also sees a fully built instance.
     */
    private static volatile LaggedFibonacciRandom tagRandom;
    /**
     * Set in the static initializer, so it is non-null before any addSubsetPrefix call
     * synchronizes on it.
     */
    private static Object tagLock;
    /**
     * Subtype names indexed 0 to 4 (CIDFontType2, TrueType, Type1C, CIDFontType0C, OpenType);
     * loadFont uses the index to choose how FontNames reads an embedded stream.
     */
    private static final StringIndex fontSubtypes;
    /**
     * Descriptor wrapper, cached by getDescriptor or set directly by setFontDescriptor.
     */
    protected FontDescriptor fontDescriptor;
    /**
     * Set by subclasses through setStandardFont; when true, isEmbedded is false and setEmbedded
     * returns early unless a registry entry exists.
     */
    private boolean standardFont;
    /**
     * Set by parseName when BaseFont carries a tag, and by prepareSubset and load; isItalic
     * returns it.
     */
    private boolean subset;
    /**
     * Program built from fontSource on the first getCidFont that finds no registry entry.
     */
    private FontProgram fontProgram;
    /**
     * Null means unresolved; loadFont returns at once while it is non-null.
     */
    private FontNames fontSource;
    /**
     * Binding from FontResolver or a Label; isCidKeyed reports whether it is non-null.
     */
    private Binding cachedFont;
    /**
     * Second source, read by getWidthsTable and getEncodingMap.
     */
    private FontNames embeddedSource;
    /**
     * Plain name and tag parsed from BaseFont; null in either forces the relevant getter to run
     * parseName, and setBaseFont nulls both.
     */
    private String cleanName;
    private String subsetPrefix;
    /**
     * Cached program built from embeddedSource by getWidthsTable.
     */
    private FontProgram encodedProgram;
    private EncodingSource glyphMapping;
    private PdfDictionary baseFontDict;
    /**
     * When true, embedFont skips the license permission check.
     */
    private boolean licenseCheckSkipped;
    /**
     * Starts true; set false when resolution falls back to FontResolver.getFontFor or when an
     * embed attempt yields no stream.
     */
    private boolean loaded;
    private String errorMessage;
    /**
     * Defaults to false, so failLoad only records the message unless this is set.
     */
    private boolean throwOnError;
    private boolean reserved;
    private boolean fontFileAvailable;
    
    /**
     * fontFileAvailable is fixed from the descriptor at construction; updateFontFileAvailable
     * recomputes it after the descriptor changes.
     */
    protected AbstractPdfFont(final Node2 handler) {
        super(handler, handler.getIndex(), handler.getGeneration());
        this.glyphMapping = null;
        this.baseFontDict = null;
        new HashDictionary<>();
        this.licenseCheckSkipped = false;
        this.loaded = true;
        this.errorMessage = "";
        this.throwOnError = false;
        this.reserved = false;
        // getDescriptor can allocate a new xref id here when the FontDescriptor entry is a direct
        // dictionary, because it wraps such an entry in a new indirect reference.
        this.fontFileAvailable = (this.getDescriptor() != null && (this.getDescriptor().getFontFile3() != null || this.getDescriptor().getFontFileRef() != null || this.getDescriptor().getFontFile2() != null));
        // For a ResourceFont whose BaseFont is missing or empty, runs the context's
        // FontNameRepairer before the font is used.
        if (this instanceof ResourceFont && (this.getDescriptorType() == null || this.getDescriptorType().getName().equals(""))) {
            FontNameRepairer.getInstance(handler.getContext()).repair();
        }
    }
    
    /**
     * Replaces or adds BaseFont, then nulls the parsed name and tag so that the next
     * getEncodingName or getBaseFont call reparses the new name.
     */
    private void setBaseFont(final Named name) {
        if (this.getFontDict().hasName("BaseFont")) {
            this.getFontDict().replaceEntry("BaseFont", name);
        }
        else {
            this.getFontDict().putEntry("BaseFont", name);
        }
        this.cleanName = null;
        this.subsetPrefix = null;
    }
    
    // Prepends a random six-letter subset tag ("ABCDEF+Name") to the font name.
    public static String addSubsetPrefix(final String name) {
        // Double-checked locking: the outer test skips the lock once the generator exists, and the
        // inner test stops two threads that both saw null from creating two generators.
        if (AbstractPdfFont.tagRandom == null) {
            synchronized (AbstractPdfFont.tagLock) {
                if (AbstractPdfFont.tagRandom == null) {
                    AbstractPdfFont.tagRandom = new LaggedFibonacciRandom();
                }
            }
        }
        final StringBuilder result = new StringBuilder();
        for (int i = 0; i < 6; ++i) {
            // Draws each character from nextIntRange(65, 88), which are ASCII uppercase letter
            // codes, so the result fits the ([A-Z]{6})\+ pattern parseName checks for; "Arial"
            // becomes something like "QKBVAD+Arial".
            result.append((char)AbstractPdfFont.tagRandom.nextIntRange(65, 88));
        }
        result.append("+").append(name);
        return result.toString();
    }
    
    /**
     * Records the message and throws ConfigurationException only when throwOnError is set;
     * otherwise the caller goes on to return its own failure value.
     */
    private void failLoad(final String message) {
        this.errorMessage = message;
        if (this.throwOnError) {
            throw new ConfigurationException(this.errorMessage);
        }
    }
    
    /**
     * Returns the font bytes or null. When getCidFont yields a GlyphSource (for example a
     * registered subset), that program is serialized; otherwise the raw bytes of the source's
     * first record are copied in 8 KB chunks. Any exception also gives null, which callers turn
     * into a "Can't load font" failure.
     */
    private byte[] readFontFile() {
        byte[] fontFileContent = null;
        try {
            if (this.getCidFont() instanceof GlyphSource) {
                final MemoryStream stream = new MemoryStream();
                try {
                    this.getProgramFromCache().writeTo(stream.getStream());
                    stream.close();
                    return stream.toByteArray();
                }
                finally {
                    stream.dispose();
                }
            }
            final InputStream stream2 = this.getUnicodeMap().getRecords()[0].getSource().openStream();
            try {
                final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                final byte[] chunk = new byte[8192];
                int count;
                // read returns -1 at end of stream; each pass appends only the count bytes
                // actually read.
                while ((count = stream2.read(chunk, 0, chunk.length)) != -1) {
                    buffer.write(chunk, 0, count);
                }
                fontFileContent = buffer.toByteArray();
            }
            catch (Throwable ex) {
                if (stream2 != null) {
                    stream2.close();
                }
                throw ex;
            }
            stream2.close();
        }
        catch (Exception ex) {}
        return fontFileContent;
    }
    
    // Splits a BaseFont such as "ABCDEF+Arial" into its subset tag and the plain name.
    private void parseName() {
        String baseFont = "";
        if (this.getDescriptorType() != null) {
            baseFont = this.getDescriptorType().asNamed().getName();
        }
        this.cleanName = baseFont;
        String text = baseFont;
        String text2 = this.subsetPrefix;
        // Requires exactly six uppercase letters and a '+' at the start; "Arial" does not match,
        // so the tag stays "" and cleanName stays "Arial".
        String s = "([A-Z]{6})\\+(.*)";
        final RegexPattern regexPattern = new RegexPattern(s);
        text = baseFont;
        s = "";
        if (regexPattern.match(text).isSuccess()) {
            // Splits the tagged name by alternation: get(0) is taken as the six-letter tag and
            // get(2) as the text after the '+'.
            final Matches groups = new RegexPattern("([A-Z]{6})|(\\+)|((.*))").matchGroups(text);
            s = groups.get(0).getValue();
            text = groups.get(2).getValue();
        }
        this.cleanName = text;
        this.subsetPrefix = s;
        // Only ever sets subset to true here; an untagged name leaves the flag as it was.
        if (this.subsetPrefix != null && !this.subsetPrefix.equals("")) {
            this.subset = true;
        }
    }
    
    /**
     * Resolves fontSource once. A non-null fontSource short-circuits later calls; reloadFont and
     * setEmbedded(false) clear it to force a reload.
     */
    private void loadFont() {
        if (this.fontSource != null) {
            return;
        }
        // Prefers the parsed BaseFont name without its tag; falls back to the descriptor's
        // FontName when that name is blank and the descriptor has a FontKind.
        final String encodingName = this.getEncodingName();
        String fontName = encodingName;
        if (StringUtil.isBlank(fontName) && this.getDescriptor() != null && this.getDescriptor().getFontKind() != null) {
            fontName = this.getDescriptor().getFontName();
        }
        if (this.fontSource != null) {
            return;
        }
        try {
            // Standard path: taken when the standardFont flag is set, or when BaseFont is a
            // standard font name and no file is embedded. The font is bound through FontResolver,
            // and its owner becomes the source.
            if (this.standardFont || (this.getDescriptorType() != null && PdfConstants.isStandardFontName(this.getDescriptorType().getName()) && !this.isEmbedded())) {
                this.embeddedSource = FontRegistry.getInstance().findFont(this.getDescriptorType().getName(), true);
                this.loaded = true;
                this.cachedFont = FontResolver.getFontFor(this);
                this.fontSource = this.cachedFont.getOwner();
            }
            else if (this.getDescriptor() != null) {
                // Not embedded: looks the name up among installed fonts. On a miss it binds the
                // resolver fallback, marks the font not loaded and returns.
                if (!this.isEmbedded()) {
                    this.fontSource = FontRegistry.getInstance().getFont(fontName);
                    if (this.fontSource == null) {
                        this.loaded = false;
                        this.cachedFont = FontResolver.getFontFor(this);
                        this.fontSource = this.cachedFont.getOwner();
                        this.embeddedSource = null;
                        return;
                    }
                    // A Type1Font whose installed match has a kind other than 1 gets a Label
                    // binding with that source attached, which also makes isCidKeyed true.
                    if (ValueConverter.isInstanceOf(this, Type1Font.class) && this.fontSource.getKind() != 1) {
                        this.cachedFont = new Label(this.getEncodingName(), this.fontSource.getFamilyName());
                        StreamUtil.Attacher.attach(this.cachedFont, this.fontSource);
                    }
                    this.loaded = true;
                    return;
                }
                // FontFile2 is read in mode 0 when the font's Subtype is CIDFontType2 or TrueType
                // (index 0 or 1), and in mode 1 otherwise.
                if (this.getDescriptor().getFontFile2() != null) {
                    final int indexOf = AbstractPdfFont.fontSubtypes.indexOf(this.getFontType().getName());
                    if (indexOf == 0 || indexOf == 1) {
                        this.fontSource = FontNames.create(new StreamSource(this.getDescriptor().getFontFile2().getAccessor()), 0);
                    }
                    else {
                        this.fontSource = FontNames.create(new StreamSource(this.getDescriptor().getFontFile2().getAccessor()), 1);
                    }
                }
                else if (this.getDescriptor().getFontFile3() != null) {
                    this.fontSource = FontNames.create(new StreamSource(this.getDescriptor().getFontFile3().getAccessor()), 0);
                }
                else if (this.getDescriptor().getFontFileRef() != null) {
                    // FontFile streams are classified by their own Subtype: Type1C or
                    // CIDFontType0C (index 2 or 3) use the FontNames(2, ...) constructor, anything
                    // else mode 0. A runtime failure falls back to mode 0.
                    final PdfObject item = this.getDescriptor().getFontFileRef().getItem("Subtype");
                    if (item != null) {
                        try {
                            final int indexOf2 = AbstractPdfFont.fontSubtypes.indexOf(item.toString());
                            if (indexOf2 == 2 || indexOf2 == 3) {
                                this.fontSource = new FontNames(2, new StreamSource(this.getDescriptor().getFontFileRef().getAccessor()));
                            }
                            else {
                                this.fontSource = FontNames.create(new StreamSource(this.getDescriptor().getFontFileRef().getAccessor()), 0);
                            }
                        }
                        catch (RuntimeException ex) {
                            Log.i("DOCENGINE", "Exception occur", ex);
                            this.fontSource = FontNames.create(new StreamSource(this.getDescriptor().getFontFileRef().getAccessor()), 0);
                        }
                    }
                }
                if (this.fontSource != null) {
                    this.loaded = true;
                    this.getEncodingName();
                }
                else {
                    // No embedded stream could be read, so the installed font named by the
                    // descriptor's FontKind is tried instead.
                    this.fontSource = FontRegistry.getInstance().getFont(this.getDescriptor().getFontKind().toString());
                    if (this.fontSource != null) {
                        this.loaded = true;
                    }
                }
            }
            else if (this.getDescriptorType() != null) {
                // No descriptor but a BaseFont: looks the installed font up by the plain name and
                // clears any binding.
                this.fontSource = FontRegistry.getInstance().getFont(this.getEncodingName());
                if (this.fontSource != null) {
                    this.loaded = true;
                    this.cachedFont = null;
                }
            }
            else if (!(this instanceof ResourceFont)) {
                // A font with neither descriptor nor BaseFont is rejected unless it is a
                // ResourceFont.
                throw new InvalidOperationException("Invalid font");
            }
        }
        finally {
            // Without a bound font, fall back to a matching system font.
            if (this.cachedFont == null) {
                // Also runs after the early returns. An installed-font hit that left cachedFont
                // null therefore has fontSource replaced here whenever a matching system font is
                // found.
                this.cachedFont = FontResolver.findSystemFont(fontName, this.isEmbedded(), false);
                if (this.cachedFont != null) {
                    this.loaded = true;
                    this.fontSource = this.cachedFont.getOwner();
                    this.embeddedSource = FontRegistry.getInstance().findFont(this.getEncodingName(), true);
                }
            }
        }
    }
    
    public final void updateFontFileAvailable() {
        final FontDescriptor descriptor = this.getDescriptor();
        boolean fontFileAvailable = false;
        if (descriptor != null) {
            fontFileAvailable = (this.getDescriptor().getFontFile3() != null || this.getDescriptor().getFontFileRef() != null || this.getDescriptor().getFontFile2() != null);
        }
        this.fontFileAvailable = fontFileAvailable;
    }
    
    // Returns -1 when a font file is already present, 0 on failure, else the new object's index.
    public final int embedFont() {
        if (this.fontFileAvailable) {
            return -1;
        }
        // Drops any existing font-file entries so that the single entry written by setFontFile is
        // the only one.
        if (this.getDescriptor() != null) {
            if (this.getDescriptor().asDictionary().hasName("FontFile")) {
                this.getDescriptor().asDictionary().remove("FontFile");
            }
            if (this.getDescriptor().asDictionary().hasName("FontFile2")) {
                this.getDescriptor().asDictionary().remove("FontFile2");
            }
            if (this.getDescriptor().asDictionary().hasName("FontFile3")) {
                this.getDescriptor().asDictionary().remove("FontFile3");
            }
        }
        PdfDictionary fontFileStream = null;
        // getCidFont runs loadFont first, so a null here means no program could be resolved or
        // built.
        if (this.getCidFont() == null) {
            this.failLoad("Can't load font");
            return 0;
        }
        // Embedding is allowed when the skip flag is set or the permission object reports isEmpty;
        // programs that are not TrueType get an AcceptAllFilter.
        final boolean b = this.licenseCheckSkipped || (ValueConverter.isInstanceOf(this.getCidFont(), TrueTypeFont.class) ? new FontPermissionCheck(ValueConverter.coerceTo(this.getCidFont(), TrueTypeFont.class)) : new AcceptAllFilter()).isEmpty();
        if (!b) {
            this.failLoad("Font embedding is prohibited because of font license restrictions");
            return 0;
        }
        // Bytes are read fresh for each font unless the program's full name is "Times New Roman"
        // or "MS Gothic", the font is not marked as a subset, and it is not a GlyphSource; in that
        // case one stream per full name is shared through the document's font cache.
        if (!("Times New Roman".equals(this.getCidFont().getFullName()) || "MS Gothic".equals(this.getCidFont().getFullName())) || this.isItalic() || this.getCidFont() instanceof GlyphSource) {
            final byte[] fontFileContent = this.readFontFile();
            if (fontFileContent != null) {
                fontFileStream = PdfObjectFactory.createStreamObject(this, 2, fontFileContent);
                // Length1 records the uncompressed program length, for example 1048576 for a 1 MB
                // file.
                fontFileStream.putEntry("Length1", PdfObjectFactory.createIntNumber(fontFileContent.length));
            }
        }
        else {
            final PdfStream[] value = { null };
            // tryGet returns true on a hit, so found is true on a miss; only then are bytes read
            // and the new stream stored in the cache.
            final boolean found = !this.getContext().getObjectCache().getFontCache().tryGet(this.getCidFont().getFullName(), value);
            PdfStream cachedStream = value[0];
            if (found) {
                final byte[] fontFileContent2 = this.readFontFile();
                if (fontFileContent2 != null) {
                    cachedStream = PdfObjectFactory.createStreamObject(this, 2, fontFileContent2);
                    cachedStream.putEntry("Length1", PdfObjectFactory.createIntNumber(fontFileContent2.length));
                    this.getContext().getObjectCache().getFontCache().put(this.getCidFont().getFullName(), cachedStream);
                }
            }
            if (cachedStream != null) {
                // Each font gets its own deep copy, so the cached stream itself is never
                // referenced from this font's descriptor.
                fontFileStream = cachedStream.deepCopy().asStream();
            }
        }
        if (fontFileStream != null) {
            // Wraps the stream in a new indirect object with a freshly allocated id and generation
            // 0; that object number is what the method returns.
            final Node2 referenceFromValue = PdfObjectFactory.createReferenceFromValue(this, this.getXRefTable().allocateId(), 0, fontFileStream);
            final int index = referenceFromValue.getIndex();
            this.setFontFile(referenceFromValue);
            this.fontFileAvailable = true;
            return index;
        }
        // No bytes could be produced, so the font is marked not loaded before the failure is
        // reported.
        this.loaded = false;
        this.failLoad("Can't load font");
        return 0;
    }
    
    @Override
    public FontProgram getCidFont() {
        this.loadFont();
        if (this.getProgramFromCache() != null) {
            return this.getProgramFromCache();
        }
        if (this.fontProgram == null && this.fontSource != null) {
            try {
                this.fontProgram = PdfObjectFactory.loadFontProgram(this.getContext(), this.fontSource);
            }
            catch (RuntimeException ex) {
                try {
                    this.fontSource = FontNames.create(new StreamSource(this.getDescriptor().getFontFileRef().getAccessor()), 0);
                    this.fontProgram = PdfObjectFactory.loadFontProgram(this.getContext(), this.fontSource);
                }
                catch (RuntimeException ex2) {
                    this.loaded = false;
                    this.cachedFont = FontResolver.getFontFor(this);
                    this.fontSource = this.cachedFont.getOwner();
                    this.embeddedSource = null;
                    this.fontProgram = PdfObjectFactory.loadFontProgram(this.getContext(), this.fontSource);
                }
            }
        }
        return this.fontProgram;
    }
    
    /**
     * Clears only fontProgram and fontSource; cachedFont, embeddedSource and encodedProgram keep
     * their values through the reload.
     */
    public final void reloadFont() {
        this.fontProgram = null;
        this.fontSource = null;
        this.loadFont();
    }
    
    @Override
    public double scaleWidth(final double input) {
        double doubleValue = 0.0;
        if (this.getDescriptor() != null && this.getDescriptor().getCharSet() != null) {
            doubleValue = this.getDescriptor().getCharSet().getRealValue() / 1000.0 * input;
        }
        return doubleValue;
    }
    
    @Override
    public boolean isFontLoaded() {
        // Triggers resolution, so the flag reflects the outcome of loadFont.
        this.loadFont();
        return this.loaded;
    }
    
    @Override
    public boolean matchesPattern(final String s, final TextObject[] array) {
        return this.mapGlyphs(new PdfFontRef(s), array);
    }
    
    @Override
    public final Named getFontType() {
        return this.getFontDict().getEntryByName("Subtype").asNamed();
    }
    
    @Override
    public boolean isEmbedded() {
        return !this.standardFont && this.fontFileAvailable;
    }
    
    @Override
    public final void reset() {
        // For a GlyphSource the full name is taken from its glyph outline, otherwise from the
        // program itself.
        final FontProgram baseProgram = (this.getCidFont() instanceof GlyphSource) ? ((GlyphSource)this.getCidFont()).getGlyphOutline() : this.getCidFont();
        // Removing the registration first matters: setEmbedded(false) below would otherwise take
        // the registered-subset branch and call reset again.
        FontRegistry2.getInstance(this.getFontDict()).remove(this);
        // The new BaseFont has no tag and no spaces; setBaseFont also nulls the parsed names so
        // they are reparsed.
        this.setBaseFont(PdfObjectFactory.createNameFrom(PdfObjectFactory.stripSpaces(baseProgram.getFullName())));
        // Copies the untagged BaseFont into the descriptor, keeping the two names in step.
        this.getDescriptor().setType(this.getDescriptorType());
        // With the registry entry gone, setEmbedded(false) takes the normal path, which releases
        // and removes the font-file entries.
        this.setEmbedded(false);
        this.subset = false;
    }
    
    @Override
    public final String getBaseFont() {
        if (this.subsetPrefix == null) {
            this.parseName();
        }
        return this.subsetPrefix;
    }
    
    @Override
    public final String getEncodingName() {
        if (this.cleanName == null) {
            this.parseName();
        }
        return this.cleanName;
    }
    
    @Override
    public final boolean isStandardFont() {
        return this.standardFont;
    }
    
    @Override
    public double toTextSpace(final double input) {
        double doubleValue = 0.0;
        if (this.getDescriptor() != null && this.getDescriptor().getStemV() != null) {
            doubleValue = this.getDescriptor().getStemV().getRealValue() / 1000.0 * input;
        }
        return doubleValue;
    }
    
    @Override
    public final EncodingSource getFontProgram() {
        if (this.glyphMapping == null) {
            this.glyphMapping = CodeMapFactory.resolveFont(this);
        }
        return this.glyphMapping;
    }
    
    @Override
    public final void load() {
        final byte[] fontFileContent = this.readFontFile();
        if (fontFileContent == null) {
            this.failLoad("Can't load font");
            return;
        }
        final PdfDictionary streamObject = PdfObjectFactory.createStreamObject(this, 2, fontFileContent);
        streamObject.putEntry("Length1", PdfObjectFactory.createIntNumber(fontFileContent.length));
        this.setFontFile(PdfObjectFactory.createReferenceFromValue(this, this.getXRefTable().allocateId(), 0, streamObject));
        // Still registered at this point, so setEmbedded only records the flag and does not build
        // a second stream.
        this.setEmbedded(true);
        this.subset = true;
        // Cleared so the next getCidFont, once the registry entry is evicted, resolves again from
        // the newly embedded file.
        this.fontSource = null;
        this.fontProgram = null;
        FontRegistry2.getInstance(this.getFontDict()).evict(this);
    }
    
    @Override
    public final boolean isCidKeyed() {
        this.loadFont();
        return this.cachedFont != null;
    }
    
    @Override
    public final Named getType() {
        return this.getFontDict().getEntryByName("Type").asNamed();
    }
    
    @Override
    public final Named getDescriptorType() {
        if (this.getFontDict() != null && this.getFontDict().hasName("BaseFont")) {
            return this.getFontDict().getEntryByName("BaseFont").asNamed();
        }
        return null;
    }
    
    /**
     * Installs a program directly and takes its source, so a later loadFont returns early whenever
     * that source is non-null; the binding is dropped.
     */
    public final void setProgram(final FontProgram fontProgram) {
        this.cachedFont = null;
        this.loaded = true;
        this.fontSource = (this.fontProgram = fontProgram).getSource();
    }
    
    public final void setFontDescriptor(final FontDescriptor fontDescriptor) {
        this.getFontDict().putEntry("FontDescriptor", fontDescriptor);
        this.fontDescriptor = fontDescriptor;
    }
    
    @Override
    public final FontProgram getWidthsTable() {
        this.loadFont();
        if (this.encodedProgram == null && this.isCidKeyed() && this.embeddedSource != null) {
            this.encodedProgram = (this.standardFont ? PdfObjectFactory.getCachedFontProgram(this.embeddedSource) : PdfObjectFactory.loadFontProgram(this.getContext(), this.embeddedSource));
        }
        return this.encodedProgram;
    }
    
    /**
     * Converts the name through the glyph mapping into a code string and stores it in array[0], so
     * the array needs at least one slot; the result is always true.
     */
    public boolean mapGlyphs(final PdfFontRef pdfFontRef, final TextObject[] array) {
        array[0] = PdfObjectFactory.createEncryptedString(this.getFontProgram().toCodeString(pdfFontRef.name), this, false);
        return true;
    }
    
    /**
     * Subclasses record the reference in the descriptor under their own font-file key.
     */
    public abstract void setFontFile(final Node2 p0);
    
    @Override
    public final boolean isItalic() {
        if (this.cleanName == null) {
            this.parseName();
        }
        return this.subset;
    }
    
    @Override
    public final FontNames getUnicodeMap() {
        this.loadFont();
        return this.fontSource;
    }
    
    @Override
    public final void prepareSubset() {
        final FontProgram cidFont = this.getCidFont();
        boolean subset;
        if (cidFont.getVersion() != 2 && (!(cidFont instanceof TrueTypeFont) || ((TrueTypeFont)cidFont).getCffFont() == null)) {
            FontRegistry2.getInstance(this.getFontDict()).put(this, cidFont.getCharIterator());
            this.setBaseFont(PdfObjectFactory.createNameFrom(PdfObjectFactory.stripSpaces(addSubsetPrefix(cidFont.getFullName()))));
            subset = true;
            // Called after registration, so setEmbedded takes the registered-subset branch and
            // only sets the flag.
            this.setEmbedded(true);
        }
        else {
            subset = false;
        }
        this.subset = subset;
    }
    
    protected final void setStandardFont(final boolean standardFont) {
        this.standardFont = standardFont;
    }
    
    /**
     * Sets the flag without touching the descriptor, unlike setEmbedded.
     */
    protected final void setFontFileAvailable(final boolean fontFileAvailable) {
        this.fontFileAvailable = fontFileAvailable;
    }
    
    @Override
    public final boolean isUsed() {
        return this.getCidFont() instanceof GlyphSource;
    }
    
    @Override
    public final FontNames getEncodingMap() {
        this.loadFont();
        return this.embeddedSource;
    }
    
    /**
     * Caches the object's value as a dictionary on first use.
     */
    public final PdfDictionary getFontDict() {
        if (this.baseFontDict == null) {
            this.baseFontDict = ValueConverter.coerceTo(this.getValue(), PdfDictionary.class);
        }
        return this.baseFontDict;
    }
    
    @Override
    public FontDescriptor getDescriptor() {
        // The condition reduces to the font dictionary having a FontDescriptor entry, whatever the
        // standardFont flag is.
        if (this.fontDescriptor == null && this.getFontDict() != null && ((!this.standardFont && this.getFontDict().hasName("FontDescriptor")) || this.getFontDict().hasName("FontDescriptor"))) {
            final PdfObject entryByName = this.getFontDict().getEntryByName("FontDescriptor");
            // A direct descriptor dictionary is first wrapped in a new indirect reference with a
            // freshly allocated id.
            this.fontDescriptor = PdfObjectFactory.createWrapper(this, !entryByName.isIndirectObject() ? PdfObjectFactory.createReferenceFromValue(this, this.getXRefTable().allocateId(), 0, entryByName) : entryByName.asIndirectObject());
        }
        return this.fontDescriptor;
    }
    
    /**
     * Clears the skip flag, so embedFont runs the permission check.
     */
    public final void disableLicenseCheck() {
        this.licenseCheckSkipped = false;
    }
    
    @Override
    public void setEmbedded(final boolean fontFileAvailable) {
        // With a registered subset only the flag changes here. Turning it off resets the font, or
        // for CidFontType2 its parent font.
        if (this.getProgramFromCache() != null) {
            this.fontFileAvailable = fontFileAvailable;
            if (!fontFileAvailable) {
                if (this instanceof CidFontType2) {
                    ((CidFontType2)this).getParentFont().reset();
                }
                else {
                    this.reset();
                }
            }
            return;
        }
        // Fonts that are unresolved, bound through a resolver or Label, or standard are left
        // unchanged.
        if (!this.isFontLoaded() || this.isCidKeyed() || this.standardFont) {
            return;
        }
        if (fontFileAvailable) {
            // Already embedded: nothing is rewritten.
            if (this.fontFileAvailable) {
                return;
            }
            PdfDictionary fontFileStream = null;
            // Removes existing font-file entries before writing the new one, as embedFont does.
            if (this.getDescriptor() != null) {
                if (this.getDescriptor().asDictionary().hasName("FontFile")) {
                    this.getDescriptor().asDictionary().remove("FontFile");
                }
                if (this.getDescriptor().asDictionary().hasName("FontFile2")) {
                    this.getDescriptor().asDictionary().remove("FontFile2");
                }
                if (this.getDescriptor().asDictionary().hasName("FontFile3")) {
                    this.getDescriptor().asDictionary().remove("FontFile3");
                }
            }
            if (!("Times New Roman".equals(this.getCidFont().getFullName()) || "MS Gothic".equals(this.getCidFont().getFullName())) || this.isItalic() || this.getCidFont() instanceof GlyphSource) {
                final byte[] fontFileContent = this.readFontFile();
                if (fontFileContent != null) {
                    fontFileStream = PdfObjectFactory.createStreamObject(this, 2, fontFileContent);
                    fontFileStream.putEntry("Length1", PdfObjectFactory.createIntNumber(fontFileContent.length));
                }
            }
            else {
                final Object[] value = { null };
                // tryGet returns true on a hit, so found means a miss; on a miss the stream is
                // built and stored under the font's full name.
                final boolean found = !this.getContext().getObjectCache().getFontCache().tryGet(this.getCidFont().getFullName(), value);
                Object cached = value[0];
                if (found) {
                    final byte[] fontFileContent2 = this.readFontFile();
                    if (fontFileContent2 != null) {
                        final PdfStream streamObject = PdfObjectFactory.createStreamObject(this, 2, fontFileContent2);
                        cached = streamObject;
                        streamObject.putEntry("Length1", PdfObjectFactory.createIntNumber(fontFileContent2.length));
                        this.getContext().getObjectCache().getFontCache().put(this.getCidFont().getFullName(), cached);
                    }
                }
                if (cached != null) {
                    fontFileStream = ((PdfStream)cached).deepCopy().asStream();
                }
            }
            // Without bytes the font is marked not loaded and fontFileAvailable keeps its old
            // value.
            if (fontFileStream == null) {
                this.loaded = false;
                return;
            }
            this.setFontFile(PdfObjectFactory.createReferenceFromValue(this, this.getXRefTable().allocateId(), 0, fontFileStream));
            this.fontFileAvailable = true;
        }
        else {
            if (this.getDescriptor() != null) {
                if (this.getDescriptor().asDictionary().hasName("FontFile")) {
                    // Each referenced stream is released from the xref table before its entry is
                    // removed, so the object is not left allocated.
                    final Node2 root = this.getDescriptor().asDictionary().getEntryByName("FontFile").asIndirectObject();
                    if (root != null) {
                        this.getXRefTable().release(root);
                    }
                    this.getDescriptor().asDictionary().remove("FontFile");
                }
                if (this.getDescriptor().asDictionary().hasName("FontFile2")) {
                    final Node2 root2 = this.getDescriptor().asDictionary().getEntryByName("FontFile2").asIndirectObject();
                    if (root2 != null) {
                        this.getXRefTable().release(root2);
                    }
                    this.getDescriptor().asDictionary().remove("FontFile2");
                }
                if (this.getDescriptor().asDictionary().hasName("FontFile3")) {
                    final Node2 root3 = this.getDescriptor().asDictionary().getEntryByName("FontFile3").asIndirectObject();
                    if (root3 != null) {
                        this.getXRefTable().release(root3);
                    }
                    this.getDescriptor().asDictionary().remove("FontFile3");
                }
                // Forces the next loadFont to resolve the font again through the non-embedded
                // path.
                this.fontSource = null;
            }
            this.fontFileAvailable = fontFileAvailable;
        }
    }
    
    private PdfObject fallback;

    @Override
    public final PdfObject getFallback() {
        return this.fallback;
    }

    public final Binding getCachedFont() {
        return this.cachedFont;
    }
    
    /**
     * Registry lookup keyed by the font dictionary; a non-null result means a subset is
     * registered, and getCidFont, setEmbedded and readFontFile all branch on it.
     */
    public final GlyphSource getProgramFromCache() {
        return FontRegistry2.getInstance(this.getFontDict()).get(this);
    }
    
    public final void enableLicenseCheck() {
        // Sets the skip flag, so embedFont bypasses the permission check.
        this.licenseCheckSkipped = true;
    }
    
    static {
        AbstractPdfFont.tagLock = new Object();
        // The order fixes the indices loadFont compares against: 0 and 1 select FontFile2 mode 0,
        // and 2 and 3 select the FontNames(2, ...) constructor.
        fontSubtypes = new StringIndex(new String[] { "CIDFontType2", "TrueType", "Type1C", "CIDFontType0C", "OpenType" });
    }
}
