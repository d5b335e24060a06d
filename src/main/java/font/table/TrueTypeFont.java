/*
 * Models a TrueType font around a FontTables directory. The no-argument constructor builds a
 * minimal font from empty tables and a placeholder glyph, while the other constructor wraps a
 * given directory whose slots readTable replaces by table tag. A listener on the name table copies
 * name changes into the cached family, subfamily and full names and recomputes style flags. Glyph
 * reads go to a lazily loaded embedded CFF font when one exists, otherwise to glyf and post, and
 * glyph writes work only without CFF. copyFont builds a fresh default font and copies selected
 * tables from a source.
 */
package font.table;
import app.convert.PlatformInfo;

import app.collections4.ObjectList;
import app.convert.EmptyValue;
import app.convert.NotImplementedException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ValueSetter;
import app.value.StringIndex;
import app.value.ValueConverter;
import java.util.Iterator;

public class TrueTypeFont extends FontFactory {

    private FontTables tableDirectory;
    private GlyphMetrics3 glyphMetrics;
    private FontFactory cffFont;
    /**
     * Set after the first load attempt even when no CFF font results, so getCffFont tries once and
     * then keeps returning the cached value, possibly null.
     */
    private boolean cffLoaded;
    private String familyName;
    private String fullName;
    private NameTable2 fullNameRecord;
    private NameTable2 postScriptNameRecord;
    private String subfamilyName;
    private int styleFlags;
    /**
     * Guards the lazy CFF load in getCffFont.
     */
    private Object cffLock = new Object();
    private Object glyphLock = new Object();
    private Object metricsLock = new Object();
    /**
     * readTable appends every tag it is given, known or not, in arrival order.
     */
    private ObjectList<String> glyphNames = new ObjectList<>();
    /**
     * Position in this list is the case number in readTable's switch, so reordering entries
     * changes which table class each tag creates.
     */
    private static final StringIndex TABLE_TAGS = new StringIndex("name", "maxp",
        "head", "glyf", "loca", "cmap", "hhea", "hmtx", "post", "kern", "cff",
            "cvt", "fpgm", "prep", "os/2", "gdef", "gpos", "gsub");

    private FontNames source;

    /**
     * Tables whose tag is not listed in TABLE_TAGS are kept here by readTable.
     */
    private ObjectList<NamedTable> pendingTables = new ObjectList<>();
    /**
     * When false, getType never consults the CFF table, and a font without maxp reports type 0.
     */
    private boolean cffFallbackAllowed = false;

    /**
     * One view shared by all getCharMap calls, built with this font.
     */
    private CharMapView tableHandler = new CharMapView(this);

    public void setCffFallbackAllowed(boolean value)
    {
        this.cffFallbackAllowed = value;
    }

    public void setPostScriptNameRecord(NameTable2 value)
    {
        this.postScriptNameRecord = value;
    }

    /**
     * Writing name ID 2 into the name table can reach the name listener, which reads the value
     * back into subfamilyName and recomputes styleFlags from it.
     */
    public void setSubfamilyName(String value)
    {
        this.subfamilyName = value;
        this.styleFlags = computeStyleFlags(value);
        if (this.getTableDirectory().getName() != null)
        {
            this.getTableDirectory().getName().setName(2, this.subfamilyName);
        }
    }

    // italic gives 4, bold adds 2, anything else is 1
    private static int computeStyleFlags(String value)
    {
        // Matching is done on the normalized string and anywhere within it, so a subfamily
        // containing both words gives 4 | 2 = 6. A null value, or one containing neither word,
        // gives 1.
        int flags = 0;
        String subfamily;
        if (value != null)
        {
                subfamily = StringUtil.normalizeCase(value);
                if (StringUtil.indexOf(subfamily, "italic") != -1)
                    flags = 4;
                if (StringUtil.indexOf(subfamily, "bold") != -1)
                    flags |= 2;
        }

        return flags == 0 ? 1 : flags;
    }

    @Override
    public double measureString(String s, double d) {
        GlyphTable2 cmap = this.getTableDirectory().getCmap();
        double w = 0;
        if (cmap != null) {
            for (int i = 0; i < s.length(); i++) {

                GlyphId glyphKey = this.getCharMap().getCharCode(s.charAt(i));
                if (glyphKey != null) {
                    w += this.getMetrics().applyTo(glyphKey) / (this.getMetrics().getFlags() & 0xFFFFFFFFL) * 1000D;
                }

            }
        }

        return w * d / 1000D;
    }

    /**
     * Builds a minimal standalone font: every core table is created empty against the new
     * directory, then a placeholder glyph is added. The tables that addGlyph writes to (glyf,
     * loca, hhea, hmtx, maxp) must exist before that call.
     */
    TrueTypeFont() {
        tableDirectory = FontTables.create();
        TrueTypeFont ttf = this;
        tableDirectory.setHead(new HeadSource(tableDirectory, this));
        tableDirectory.getHead().setIndexToLocFormat((short) 1);
        tableDirectory.setHhea(new HeadTable(tableDirectory, this));
        tableDirectory.setHmtx(new IndexedBlock(tableDirectory, this));
        tableDirectory.setMaxp(new HintingParameters(tableDirectory, this));
        tableDirectory.setOs2(new HintingTable(tableDirectory, this));
        tableDirectory.setName(new NameTable(tableDirectory, this));
        // Mirrors name table edits into the cached fields. IDs 1, 2, 4 and 6 update the family
        // name, the subfamily with its style flags, the full name with its record, and the
        // PostScript record. IDs 3 and 5 change nothing.
        tableDirectory.getName().listeners.addListener(new ValueSetter<EmptyValue>()
        {
            @Override
            public final void setValue(Object param1, EmptyValue param2) {
                NameTable.NameChangedEvent nameChanged;

                nameChanged = (NameTable.NameChangedEvent) param2;

                switch (nameChanged.nameId) {
                    case 1:
                        familyName = getTableDirectory().getName().getName(1);
                        break;
                    case 2:
                        subfamilyName = getTableDirectory().getName().getName(2);
                        styleFlags = computeStyleFlags(subfamilyName);
                        break;
                    case 3:
                        break;
                    case 4:
                        fullName = getTableDirectory().getName().getName(4);
                        fullNameRecord = getTableDirectory().getName().getUnicodeNames(4);
                        break;
                    case 5:
                        break;
                    case 6:
                        postScriptNameRecord = getTableDirectory().getName().getUnicodeNames(6);
                        break;
                }
            }
        });

        tableDirectory.setPost(new PostTable(tableDirectory, this));
        tableDirectory.setCmap(new GlyphTable2(tableDirectory, ttf));
        tableDirectory.setLoca(new PostScriptOffsetTable(tableDirectory, this));
        tableDirectory.setGlyf(new GlyphTable(tableDirectory, ttf));

        // default glyph: an outer and an inner rectangle
        GlyphMetrics tt = new GlyphMetrics();
        // Both rectangles span the 600-unit advance width and the head's units per em, and the
        // inner one is inset 5 units on each side. Each contour opens with a MutablePoint2 and
        // closes with a MutablePoint2D at its starting coordinate.
        tt.setAdvanceWidth(600.0);

        tt.getTable().getPoints().add(new MutablePoint2(0.0, 0.0));
        tt.getTable().getPoints().add(new MutablePoint(0.0, tableDirectory.getHead().getUnitsPerEm()));
        tt.getTable().getPoints().add(new MutablePoint(tt.getAdvanceWidth(), tableDirectory.getHead().getUnitsPerEm()));
        tt.getTable().getPoints().add(new MutablePoint(tt.getAdvanceWidth(), 0.0));
        tt.getTable().getPoints().add(new MutablePoint2D(0.0, 0.0));

        tt.getTable().getPoints().add(new MutablePoint2(5.0, 5.0));
        tt.getTable().getPoints().add(new MutablePoint(tt.getAdvanceWidth() - 5.0, 5.0));
        tt.getTable().getPoints().add(new MutablePoint(tt.getAdvanceWidth() - 5.0, tableDirectory.getHead().getUnitsPerEm() - 5L));
        tt.getTable().getPoints().add(new MutablePoint(5.0, tableDirectory.getHead().getUnitsPerEm() - 5L));
        tt.getTable().getPoints().add(new MutablePoint2D(5.0, 5.0));

        // The placeholder goes through addGlyph, so any loca, hmtx, hhea and maxp updates follow
        // the same path as for later glyphs.
        addGlyph(tt);
        tableDirectory.getCmap().adjustGlyphs(65535, 0);
    }

    /**
     * Wraps an already parsed table directory and source without installing a name listener;
     * readTable adds one when a name table is read. styleFlags starts at 0 rather than the 1 that
     * computeStyleFlags would give.
     */
    TrueTypeFont(FontNames source, FontTables tableDirectory) {
        this.tableDirectory = tableDirectory;
        this.source = source;
        this.styleFlags = 0;
    }

    /**
     * Returns a fresh default font that is filled from the source only when the source is a
     * TrueTypeFont; any other source yields the unmodified default. With the flag enabled the cvt,
     * prep and fpgm data are carried over. Then maxp, head, OS/2 and name IDs 1 to 6 are copied
     * field by field.
     */
    public static FontFactory copyFont(FontFactory sourceFont, Flag flag) {

        TrueTypeFont target = new TrueTypeFont();

        if (!(sourceFont instanceof TrueTypeFont))
            return target;

        TrueTypeFont source = (TrueTypeFont) sourceFont;

        if (flag.isEnabled()) {

            FontNode headNode = source.getTableDirectory().getHead().getNode();

            target.getTableDirectory().getGlyf().getStream().setParent(headNode);

            // the encoded data and both counters are handed on from table to table
            byte[] data = null;
            long offset = 0L;
            long length;

            if (source.getTableDirectory().getCvt() != null) {
                target.getTableDirectory().setCvt(new GlyphDataBlock(target.getTableDirectory(), target));
                // Single-element arrays act as out parameters: encode writes data, offset and
                // length back through them.
                byte[][] dataRef = {null};
                long[] offsetRef = {0L};
                long[] lengthRef = {0L};

                source.getTableDirectory().getCvt().encode(dataRef, offsetRef, lengthRef);
                data = dataRef[0];
                offset = offsetRef[0];
                length = lengthRef[0];
                target.getTableDirectory().getCvt().data = data;
            } else {
                length = 0L;
            }

            if (source.getTableDirectory().getPrep() != null) {
                target.getTableDirectory().setPrep(new RawDataTable(target.getTableDirectory(), target));
                // prep starts from whatever cvt's encode left, or from null, 0 and 0 when the
                // source has no cvt.
                byte[][] dataRef = {data};
                long[] offsetRef = {offset};
                long[] lengthRef = {length};

                source.getTableDirectory().getPrep().encode(dataRef, offsetRef, lengthRef);
                data = dataRef[0];
                offset = offsetRef[0];
                length = lengthRef[0];

                target.getTableDirectory().getPrep().data = data;
            }

            if (source.getTableDirectory().getFpgm() != null) {
                target.getTableDirectory().setFpgm(new FlateFontStream(target.getTableDirectory(), target));
                // fpgm likewise starts from the values left by the previous steps.
                byte[][] dataRef = {data};
                long[] offsetRef = {offset};
                long[] lengthRef = {length};

                source.getTableDirectory().getFpgm().encode(dataRef, offsetRef, lengthRef);

                target.getTableDirectory().getFpgm().data = dataRef[0];
            }
        }

        if (source.getTableDirectory().getMaxp() != null) {
            target.getTableDirectory().getMaxp().setHorizontalSize(source.getTableDirectory().getMaxp().getHorizontalSize());
            target.getTableDirectory().getMaxp().setVerticalSize(source.getTableDirectory().getMaxp().getVerticalSize());
            target.getTableDirectory().getMaxp().setTolerance(source.getTableDirectory().getMaxp().getTolerance());
            target.getTableDirectory().getMaxp().setMaxHeight(source.getTableDirectory().getMaxp().getMaxHeight());
            target.getTableDirectory().getMaxp().setZoneCount(source.getTableDirectory().getMaxp().getZoneCount());
            target.getTableDirectory().getMaxp().setMaxDepth(source.getTableDirectory().getMaxp().getMaxDepth());
        }

        if (source.getTableDirectory().getHead() != null) {
            target.getTableDirectory().getHead().setXMin(source.getTableDirectory().getHead().getXMin());
            target.getTableDirectory().getHead().setYMax(source.getTableDirectory().getHead().getYMax());
            target.getTableDirectory().getHead().setMacStyle(source.getTableDirectory().getHead().getMacStyle());
            target.getTableDirectory().getHead().setLowestRecPpem(source.getTableDirectory().getHead().getLowestRecPpem());
            target.getTableDirectory().getHead().setYMin(source.getTableDirectory().getHead().getYMin());
            target.getTableDirectory().getHead().setXMax(source.getTableDirectory().getHead().getXMax());
            target.getTableDirectory().getHead().setFontDirectionHint(source.getTableDirectory().getHead().getFontDirectionHint());
        }

        if (source.getTableDirectory().getOs2() != null) {
            target.getTableDirectory().getOs2().copyFrom(source.getTableDirectory().getOs2());
            // The limit is forced to 8 regardless of the source, so FontUtil.getFontHeader builds
            // FontFlags(8) for the copy.
            target.getTableDirectory().getOs2().setLimit(8);
        }

        if (source.getTableDirectory().getName() != null) {
            copyNameRecord(target, source, 1);
            copyNameRecord(target, source, 2);
            copyNameRecord(target, source, 3);
            copyNameRecord(target, source, 4);
            copyNameRecord(target, source, 5);
            copyNameRecord(target, source, 6);
        }

        return target;
    }

    /**
     * Copies one name ID only when the source has a value, so a missing source name leaves the
     * target's existing name in place.
     */
    private static void copyNameRecord(TrueTypeFont target, TrueTypeFont source, int nameId) {
        String record;
        record = source.getTableDirectory().getName().getName(nameId);
        if (record != null)
            target.getTableDirectory().getName().setName(nameId, record);
    }

    /**
     * Resolves a key to a glyph index: integer keys give their value and name keys go through the
     * post table. Any other key, or a name key without post, gives 0.
     */
    final int getGlyphId(GlyphId obj)
    {
        IntValue intGlyphKey = ValueConverter.coerceTo(obj,IntValue.class);
        if (intGlyphKey != null)
            return intGlyphKey.getValue();

        if (this.getTableDirectory().getPost()!= null)
        {
            GlyphName nameGlyphKey = ValueConverter.coerceTo(obj,GlyphName.class);
            if (nameGlyphKey != null)
                return this.getTableDirectory().getPost().getGlyphIndexByName(nameGlyphKey.getName());
        }

        return 0;
    }

    public void setFamilyName(String value) {
        // Unlike setFullName, this still writes a null family name as name ID 1.
        this.familyName = value;
        if (this.getTableDirectory().getName() != null)
            this.getTableDirectory().getName().setName(1, this.familyName);
    }

    public void setFullName(String value) {
        this.fullName = value;
        if (this.getTableDirectory().getName() != null && this.fullName != null)
            this.getTableDirectory().getName().setName(4, this.fullName);
    }

    public void setFullNameRecord(NameTable2 value) {
        this.fullNameRecord = value;
    }

    @Override
    public String getName() {
        return familyName;
    }

    @Override
    public GlyphSource getCharIterator()
    {
        // Returns a new wrapper on each call.
        return new SynchronizedWrapper(this);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public Calculator getMetrics() {
        // Created on first use and reused afterwards, bound to the table directory current at that
        // moment.
        if (this.glyphMetrics == null)
            this.glyphMetrics = new GlyphMetrics3(getTableDirectory());

        return this.glyphMetrics;
    }

    @Override
    public GlyphMetrics getGlyph(GlyphId glyphKey) {

        GlyphMetrics obj = null;

        IntValue intGlyphKey = ValueConverter.coerceTo(glyphKey,IntValue.class);
        if (intGlyphKey != null)
        {
            obj = this.getGlyphByIndex(intGlyphKey.getValue());
        }
        else
        {
            GlyphName nameKey = ValueConverter.coerceTo(glyphKey,GlyphName.class);
            if (nameKey != null)
                obj = this.getGlyphByName(nameKey.getName());
        }

        return obj;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public int getStyleFlags() {
        return styleFlags;
    }

    @Override
    public int getType() {
        int type = 0;

        // With maxp present, its flags give the type. Without maxp, the CFF font's type is used
        // only when the fallback is allowed and both the CFF table and font exist, else 0. Only
        // the low 16 bits are kept, so 0x10005 becomes 5.
        if (this.getTableDirectory().getMaxp() == null) {
            if (!this.cffFallbackAllowed || this.getTableDirectory().getCff() == null || this.getCffFont() == null)
                return 0;

            type = this.getCffFont().getType();
        } else {
            type = this.getTableDirectory().getMaxp().getFlags();
        }

        return 0xFFFF & type ;
    }

    /**
     * Returns the glyph's index. That is its existing index when glyf already has it, 0 when there
     * is no glyf, and otherwise the current maxp flags value before the glyph is appended.
     */
    public int addGlyph(GlyphMetrics tt) {
        int glyphIndex;
        GlyphSetMerger gfcComposite;

        glyphIndex = 0;
        // Composite members are added first, recursively, so their glyphs are in place before the
        // composite itself is encoded.
        if (tt instanceof GlyphSetMerger) {
            gfcComposite = (GlyphSetMerger) tt;
            Iterator<ShapePair> it = gfcComposite.getMembers().iterator();
            while (it.hasNext()) {
                ShapePair shapePair = it.next();
                this.addGlyph(shapePair.getShape());
            }
        }

        if (this.getTableDirectory().getGlyf() == null || !this.getTableDirectory().getGlyf().hasGlyphKey(tt)) {
            if (this.getTableDirectory().getGlyf() != null) {
                glyphIndex = this.getTableDirectory().getMaxp().getFlags();

                byte[][] buffer = {null};
                boolean[] added = {false};

                this.getTableDirectory().getGlyf().encodeGlyph(tt, buffer, added);
                byte[] byteGlyph = buffer[0];
                boolean flag = added[0];

                // loca is seeded with a starting offset of 0 the first time, so the end-offset
                // arithmetic below always has a last entry to read.
                if (this.getTableDirectory().getLoca().getOffsets().count() == 0) {
                    this.getTableDirectory().getLoca().getOffsets().add(0);
                }

                if (flag) {
                    // the last value is where the last glyph starts
                    // and it is also where the current glyph starts
                    // add the length of the current glyph data to the last offset
                    // and you have the offset of the next glyph
                    long currentEndValue = this.getTableDirectory().getLoca().getOffsets().get(this.getTableDirectory().getLoca().getOffsets().count() - 1);
                    // The last offset is read as unsigned 32 bits. Example: offsets [0, 120] and a
                    // 40-byte glyph append 160.
                    this.getTableDirectory().getLoca().getOffsets().add((currentEndValue & 0xFFFFFFFFL) + byteGlyph.length);

                    // hhea, hmtx and maxp are updated only when encodeGlyph reports the glyph as
                    // added. The hmtx entry truncates advance width to int and min x to short.
                    this.getTableDirectory().getHhea().setChecksumAdjustment(this.getTableDirectory().getHhea().getChecksumAdjustment() + 1);
                    this.getTableDirectory().getHmtx().getEntries().add(new IndexedBlock.Entry((int) tt.getAdvanceWidth(), (short) tt.getMinX()));

                    // maxp flags grow by one per added glyph, so the next addGlyph call returns
                    // the following index.
                    this.getTableDirectory().getMaxp().setFlags(this.getTableDirectory().getHmtx().getSource().getMaxp().getFlags() + 1);
                }
            }
            else
                glyphIndex = 0;
        }
        else
        {
            glyphIndex = this.getTableDirectory().getGlyf().glyphIndex(tt);
        }

        return glyphIndex;
    }

    public FontFactory getCffFont() {
        // Double-checked lazy load under cffLock: a CFF font is created only when the directory
        // has a CFF table with metrics. The result, null or not, is cached.
        if (!this.cffLoaded)
            synchronized (this.cffLock) {
                if (!this.cffLoaded) {
                    if (this.getTableDirectory().getCff() != null && this.getTableDirectory().getCff().getMetrics() != null)
                        this.cffFont = FontFactory.createFromStream(2, this.getTableDirectory().getCff().getMetrics());

                    this.cffLoaded = true;
                }
            }
        return this.cffFont;
    }

    public GlyphMetrics getGlyphByIndex(int glyphID) {
        // An embedded CFF font takes precedence, and without one the glyf table must be present.
        if (this.getCffFont() != null)
            return ((CffFont) this.getCffFont()).glyphForId(glyphID);
        return this.getTableDirectory().getGlyf().getGlyph(glyphID);
    }

    public GlyphMetrics getGlyphByName(String glyphName) {

        // With a CFF font the name is looked up there. Otherwise the post table maps it to an
        // index, and with neither the result is null.
        if (this.getCffFont() != null) {
            return ((CffFont) this.getCffFont()).glyphForName(glyphName);
        }
        else if (this.getTableDirectory().getPost() != null)
            return this.getGlyphByIndex(this.getTableDirectory().getPost().getGlyphIndexByName(glyphName));
        return null;
    }

    @Override
    public FontNames getSource() {
        return source;
    }

    public void setGlyphByIndex(int index, ObservableGlyphList tt) {
        // Replacing glyphs works only for glyf-based fonts, and a loaded CFF font makes this
        // throw.
        if (this.getCffFont() != null) {
            throw new NotImplementedException("TTF fonts support with CFF inside is not implemented");
        } else {
            this.getTableDirectory().getGlyf().collectComponents(index, tt);
        }
    }

    public void setGlyph(GlyphId obj, ObservableGlyphList tt) {
        // Keys that are neither integer nor name are ignored.
        IntValue intGlyphKey = ValueConverter.coerceTo(obj,IntValue.class);
        if (intGlyphKey != null)
        {
            setGlyphByIndex(intGlyphKey.getValue(),tt);
        }
        else
        {
            GlyphName nameGlyphKey = ValueConverter.coerceTo(obj,GlyphName.class);
            if (nameGlyphKey != null)
                setGlyphByName(nameGlyphKey.getName(),tt);
        }

    }

    public void setGlyphByName(String glyphName, ObservableGlyphList tt) {
        int glyphIndex;
        if (this.getCffFont() != null) {
            throw new NotImplementedException("TTF fonts support with CFF inside is not implemented");
        }
        // Without a post table a name cannot be resolved, so nothing is changed.
        if (this.getTableDirectory().getPost() != null) {
            glyphIndex = this.getTableDirectory().getPost().getGlyphIndexByName(glyphName);
            this.setGlyphByIndex(glyphIndex, tt);
        }
    }

    public FontTables getTableDirectory() {
        return tableDirectory;
    }

    /**
     * Registers one table record. The tag is case-normalized and canonicalized, then matched
     * against TABLE_TAGS. The matching case replaces that slot in the directory with a table built
     * from node, length, offset and flag. A later record with the same tag replaces the earlier
     * table.
     */
    final void readTable(String tableTag, FontNode node, long length, long offset, long flag) {
        int index;
        glyphNames.add(tableTag);

        TrueTypeFont c = this;

        index = TABLE_TAGS.indexOf(StringUtil.canonicalName(StringUtil.normalizeCase(tableTag)));
        switch (index) {
            case 0: // name
                tableDirectory.setName( new NameTable(node, length, offset, flag));
                // The new name table gets its own listener, with the same effect as the one the
                // default constructor installs, so the cached names follow edits made after
                // loading.
                tableDirectory.getName().listeners.addListener(new ValueSetter<EmptyValue>() {
                    @Override
                    public final void setValue(Object param1, EmptyValue param2) {
                        NameTable.NameChangedEvent nameChangedEvent = (NameTable.NameChangedEvent) param2;
                        switch (nameChangedEvent.nameId)
                        {
                            case 1:
                                c.familyName = c.getTableDirectory().getName().getName(1);
                                break;
                            case 2:
                                c.subfamilyName = c.getTableDirectory().getName().getName(2);
                                c.styleFlags = computeStyleFlags(c.subfamilyName);
                                break;
                            case 3:
                                break;
                            case 4:
                                c.fullName = c.getTableDirectory().getName().getName(4);
                                c.fullNameRecord = c.getTableDirectory().getName().getUnicodeNames(4);
                                break;
                            case 5:
                                break;
                            case 6:
                                c.postScriptNameRecord = c.getTableDirectory().getName().getUnicodeNames(6);
                                break;
                        }
                    }
                    });
                break;
            case 1: // maxp
                tableDirectory.setMaxp(new HintingParameters(node, length, offset, flag));
                break;
            case 2:
                tableDirectory.setHead(new HeadSource(node, length, offset, flag));
                break;
            case 3:
                tableDirectory.setGlyf( new GlyphTable(node, length, offset, flag));
                break;
            case 4:
                tableDirectory.setLoca( new PostScriptOffsetTable(node, length, offset, flag));
                break;
            case 5:
                tableDirectory.setCmap(new GlyphTable2(node, length, offset, flag));
                break;
            case 6:
                tableDirectory.setHhea( new HeadTable(node, length, offset, flag));
                break;
            case 7:
                tableDirectory.setHmtx( new IndexedBlock(node, length, offset, flag));
                break;
            case 8:
                tableDirectory.setPost(new PostTable(node, length, offset, flag));
                break;
            case 9:
                tableDirectory.setKern(new KernTable(node, length, offset, flag));
                break;
            case 10:
                tableDirectory.setCff(new OS2Table(node, length, offset, flag));
                break;
            case 11:
                tableDirectory.setCvt(new GlyphDataBlock(node, length, offset, flag));
                break;
            case 12:
                tableDirectory.setFpgm( new FlateFontStream(node, length, offset, flag));
                break;
            case 13:
                tableDirectory.setPrep(new RawDataTable(node, length, offset, flag));
                break;
            case 14:
                tableDirectory.setOs2(new HintingTable(node, length, offset, flag));
                break;
            case 15:
                tableDirectory.setGdef( new FeatureTableReader(node, length, offset, flag));
                break;
            case 16:
                tableDirectory.setGpos( new GlyphIndexTable(node, length, offset, flag));
                break;
            case 17:
                tableDirectory.setGsub( new IndexedEntryBlock(node, length, offset, flag));
                break;
            default:
                // Unknown tags are not parsed; they are queued with their position data in
                // pendingTables.
                pendingTables.add(new NamedTable(tableTag, node, length, offset, flag));
                break;
        }

    }

    @Override
    public CharCodeMap getCharMap() {
        return this.tableHandler;
    }

    /**
     * Reports true when the global load option is set, or when one of three font checks matches.
     * Each check runs only while no earlier one has matched.
     */
    final boolean isSpecialFont() {
        FlateFontStream program;
        boolean generated;

        if (LoadOptions.getInstance().isSpecial())
            return true;

        generated = false;

        // This check needs no name table and an fpgm whose parsed data has a fixed size.
        // ensureLoaded must run before data is read so that the loaded length can be compared.
        if (this.getTableDirectory().getName() == null && this.getTableDirectory().getFpgm() != null
                && this.getTableDirectory().getFpgm().getParsedData().size() == 0x1b9) {
            program = this.getTableDirectory().getFpgm();
            program.ensureLoaded();
            generated = program.data.length == 0x9063;
        }

        if (!generated && this.getName() != null) {
            // Matches either of two fixed substrings in the family name.
            if (StringUtil.indexOf(this.getName(), "MingLi") >= 0)
                generated = true;
        }

        if (!generated && this.getName() != null)
            if (StringUtil.indexOf(this.getName(), "DFKai") >= 0)
                generated = true;

        if (!generated && this.getName() != null) {
            // This check reads the OS/2 digest directly, so it needs an OS/2 table with at least
            // four digest bytes, and all four must equal fixed values.
            if (StringUtil.indexOf(this.getName(), "+___") >= 0 &&
                    ValueConverter.toInt(Byte.valueOf(this.getTableDirectory().getOs2().getDigest()[0]), 6) == 0x44 &&
                    ValueConverter.toInt(Byte.valueOf(this.getTableDirectory().getOs2().getDigest()[1]), 6) == 0x59 &&
                    ValueConverter.toInt(Byte.valueOf(this.getTableDirectory().getOs2().getDigest()[2]), 6) == 0x4e &&
                    ValueConverter.toInt(Byte.valueOf(this.getTableDirectory().getOs2().getDigest()[3]), 6) == 0x41)
                generated = true;
        }

        return generated;
    }

}
