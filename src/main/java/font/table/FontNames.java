/*
 * Keeps a family name, a subfamily name, their NameTable2 sources, a format code and the
 * FontSource2 records. String constructors wrap each name in a single-entry NameTable2. Table
 * constructors take each name from getPreferredName. The shorter constructors wrap a lone source
 * in a one-element array and pass empty names. create picks a loader from the kind code.
 */
package font.table;

import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * Family and subfamily names of a font together with the sources they
 * were read from.
 */
public class FontNames {
    private NameTable2 familyTable;
    private NameTable2 subfamilyTable;
    private String familyName;
    private String subfamilyName;
    private int kind;
    private FontSource2[] records;
    
    FontNames() {}
    
    /**
     * Create a new {@link FontNames} from a {@link FontSource} using a
     * specified type.
     * @param type
     * A code for the format.
     * @param font
     * A {@link FontSource} instance that contains the data for the font.
     */
    public FontNames(int type, FontSource font) {
        // The FontSource is wrapped in a FontSource2 and then in a one-element array.
        this(type, new FontSource2(font));
    }
    
    public FontNames(int type, FontSource2 source) {
        this(type, new FontSource2[] {source});
    }
    
    public FontNames(int type, String fontName, FontSource font) {
        this(type, new FontSource2(fontName, font));
    }
    
    public FontNames(int type, FontSource2[] sources) {
        // Empty family and subfamily go through the String constructor, so both tables hold the
        // empty name under language id 0x0409.
        this(StringUtil.EMPTY, StringUtil.EMPTY, type, sources);
    }
    
    public FontNames(NameTable2 family, NameTable2 subfamily, int type,
            FontSource2 source) {
        this(family, subfamily, type, new FontSource2[] {source});
    }
    
    public FontNames(NameTable2 family, NameTable2 subfamily, int type,
            FontSource2[] sources) {
        familyTable = family;
        subfamilyTable = subfamily;
        // Both tables must be non-null, because their preferred names are read at once.
        familyName = family.getPreferredName();
        subfamilyName = subfamily.getPreferredName();
        kind = type;
        // The array is stored as given, so the caller and getRecords share the same array.
        records = sources;
    }
    
    public FontNames(String family, String subfamily, int format,
            FontSource2 source) {
        this(family, subfamily, format, new FontSource2[] {source});
    }
    
    public FontNames(String family, String subfamily, int type,
            FontSource2[] sources) {
        // Each name becomes a NameTable2 holding it under 0x0409, so getPreferredName on these
        // tables returns the same strings.
        familyTable = new NameTable2(family);
        familyName = family;
        subfamilyTable = new NameTable2(subfamily);
        subfamilyName = subfamily;
        kind = type;
        records = sources;
    }
    
    public static FontNames create(FontSource source, int kind) {
        // Kind 1 uses FontNameReader, and kind 2 builds an instance with empty names and kind 2.
        // Any other code, for example 0, goes to NameTableParser.
        switch (kind) {
            case 1:
                return new FontNameReader().load(source);
            case 2:
                return new FontNames(kind, source);
            default:
                return new NameTableParser().parse(source);
        }
    }
    
    /**
     * Returns an array of {@link FontSource2} instances that contain data
     * about where the names found in the {@link FontNames} instance are
     * from.
     * @return
     * A reference to an object that contains the data array.
     */
    public FontSource2[] getRecords() {
        return records;
    }
    
    /**
     * Returns the name of the font family.
     * @return
     * A string that contains the name of the font family.
     */
    public String getFamilyName() {
        return familyName;
    }
    
    /**
     * Returns a {@link NameTable2} instance that contains the names of
     * the font family.
     * @return
     * A {@link NameTable2} with the requested data.
     */
    public NameTable2 getFamilyTable() {
        return familyTable;
    }
    
    /**
     * Returns a code that describes the format or type of source an instance
     * of {@link FontNames} was created from.
     * @return
     * An integer value that identifies the format the name or names were
     * extracted from.
     */
    public int getKind() {
        return kind;
    }
    
    /**
     * Returns the name of the subfamily.
     * @return
     * A string with the name of the subfamily.
     */
    public String getSubfamilyName() {
        return subfamilyName;
    }
    
    /**
     * Returns a {@link NameTable2} that contains the names of the subfamily.
     * @return
     * A {@link NameTable2} that contains the names of a font that belong
     * to the subfamily.
     */
    public NameTable2 getSubfamilyTable() {
        return subfamilyTable;
    }

    /** The font's file sources: getRecords. */
    public FontSource2[] getEntries() {
        return getRecords();
    }

    /**
     * Another alias of getRecords that returns the same array reference.
     */
    public FontSource2[] getItems() {
        return getRecords();
    }
}
