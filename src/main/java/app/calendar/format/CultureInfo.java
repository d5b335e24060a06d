/*
 * Culture identity and its lazily built formatting objects. A culture is named by an LCID and a
 * language tag, and the LCIDS table converts between them. Names are matched without regard to
 * case; unknown names map to the custom LCID and unknown LCIDs are rejected. A per-thread current
 * culture, which starts as the shared invariant one, serves as the default format provider. The
 * number, date-time, comparison and casing objects are each created once per culture on first
 * request and then reused.
 */
package app.calendar.format;

import app.convert.ArgumentNullException;
import app.convert.ElementType2;
import app.convert.ValueProvider2;
import app.value.ValueConverter;

import java.util.Locale;

/**
 * A culture: its identifier (LCID) and name, and the number format, date format, comparison and
 * casing rules that go with it. The invariant culture (LCID 127, empty name) is culture-neutral;
 * the current culture is per thread and starts as the invariant one.
 */
public class CultureInfo extends TypedRecord implements ValueProvider2 {
    private static final int INVARIANT_LCID = 127;
    /**
     * The only culture built read-only; both public constructors pass false.
     */
    public static final CultureInfo INVARIANT = new CultureInfo(INVARIANT_LCID, "", true);
    /**
     * Each thread keeps its own current culture; a thread that never sets one sees INVARIANT.
     */
    private static final ThreadLocal<CultureInfo> CURRENT = new ThreadLocal<CultureInfo>() {
        @Override
        protected CultureInfo initialValue() {
            return INVARIANT;
        }
    };
    private static final ThreadLocal<CultureInfo> CURRENT_UI = new ThreadLocal<CultureInfo>() {
        @Override
        protected CultureInfo initialValue() {
            return INVARIANT;
        }
    };

    private final int lcid;
    private final String name;
    private final boolean readOnly;
    private NumberFormatInfo numberFormat;
    private DateTimeFormatInfo dateTimeFormat;
    private CompareInfo compareInfo;
    private TextInfo textInfo;

    /** LCIDs of the cultures named in the library; other names get LOCALE_CUSTOM_UNSPECIFIED. */
    private static final java.util.Map<String, Integer> LCIDS = new java.util.HashMap<String, Integer>();
    /**
     * Used for every name the table lacks. Because nameOf does not know this value, new
     * CultureInfo(4096) throws even though a name can yield this LCID.
     */
    private static final int CUSTOM_LCID = 4096;

    static {
        LCIDS.put("en-us", 1033);
        LCIDS.put("en-gb", 2057);
        LCIDS.put("en-in", 16393);
        LCIDS.put("en-nz", 5129);
        LCIDS.put("mr-in", 1102);
        LCIDS.put("ru-ru", 1049);
        LCIDS.put("de-de", 1031);
        LCIDS.put("fr-fr", 1036);
        LCIDS.put("ja-jp", 1041);
        LCIDS.put("zh-cn", 2052);
    }

    /**
     * Derives the name from the table, so only the invariant LCID and the table's LCIDs are
     * accepted.
     */
    public CultureInfo(int lcid) {
        this(lcid, nameOf(lcid), false);
    }

    /** A culture by name ("" is the invariant culture, otherwise a language tag such as en-US). */
    public CultureInfo(String name) {
        // checkName runs first so that null fails with ArgumentNullException rather than a
        // NullPointerException inside lcidOf. The given spelling is kept as the name, so "EN-us"
        // gets LCID 1033 and the name "EN-us".
        this(lcidOf(checkName(name)), name, false);
    }

    private static int lcidOf(String name) {
        if (name.length() == 0) {
            return INVARIANT_LCID;
        }
        // Lowercasing with Locale.ROOT makes the lookup ignore case and keeps it independent of
        // the default locale's casing rules.
        Integer id = LCIDS.get(name.toLowerCase(Locale.ROOT));
        return id != null ? id.intValue() : CUSTOM_LCID;
    }

    private static String nameOf(int lcid) {
        if (lcid == INVARIANT_LCID) {
            return "";
        }
        // Linear scan of the table; its LCIDs are distinct, so at most one entry matches.
        for (java.util.Map.Entry<String, Integer> e : LCIDS.entrySet()) {
            if (e.getValue().intValue() == lcid) {
                String[] parts = e.getKey().split("-");
                // Restores the tag's usual form from the lowercase key; for example "en-gb"
                // becomes "en-GB".
                return parts[0] + "-" + parts[1].toUpperCase(Locale.ROOT);
            }
        }
        throw new app.convert.ArgumentOutOfRangeException("culture", "Culture ID " + lcid + " is not a supported culture.");
    }

    private CultureInfo(int lcid, String name, boolean readOnly) {
        this.lcid = lcid;
        this.name = name;
        this.readOnly = readOnly;
    }

    private static String checkName(String name) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        return name;
    }

    /** The culture code takes when none is given. */
    public static final CultureInfo defaultCulture = INVARIANT;

    public static CultureInfo getInstance() {
        return CURRENT.get();
    }

    /** The current culture as the provider of formats. */
    public static ValueProvider2 getProvider() {
        return CURRENT.get();
    }

    public static ValueProvider2 getFormatProvider() {
        return CURRENT.get();
    }

    public static CompareInfo getInvariantCompareInfo() {
        return INVARIANT.getCompareInfo();
    }

    public static CultureInfo forLocale(Locale locale) {
        return fromLocale(locale);
    }

    public static CultureInfo invariant() {
        return INVARIANT;
    }

    public static CultureInfo getInvariant() {
        return INVARIANT;
    }

    public static CultureInfo getInvariantCulture() {
        return INVARIANT;
    }

    /** The culture used when text is parsed or written as numbers: the invariant one. */
    public static CultureInfo floatLocale() {
        return INVARIANT;
    }

    public static CultureInfo integerLocale() {
        return INVARIANT;
    }

    public static CultureInfo getParseContext() {
        return INVARIANT;
    }

    public static CultureInfo current() {
        return CURRENT.get();
    }

    public static CultureInfo getCurrent() {
        return CURRENT.get();
    }

    public static CultureInfo getCurrentCulture() {
        return CURRENT.get();
    }

    public static CultureInfo getCurrentLocale() {
        return CURRENT.get();
    }

    public static CultureInfo getDefault() {
        return CURRENT.get();
    }

    /**
     * Changes only the calling thread's culture; other threads keep theirs.
     */
    public static void setCurrentCulture(CultureInfo culture) {
        if (culture == null) {
            throw new ArgumentNullException("value");
        }
        CURRENT.set(culture);
    }

    public static CultureInfo getCurrentUICulture() {
        return CURRENT_UI.get();
    }

    /** The culture for a Java locale: the root locale is the invariant culture. */
    public static CultureInfo fromLocale(Locale locale) {
        if (locale == null || Locale.ROOT.equals(locale)) {
            return INVARIANT;
        }
        // For example, Locale.US gives the tag "en-US" and so LCID 1033; a locale outside the
        // table gets the custom LCID.
        return new CultureInfo(locale.toLanguageTag());
    }

    /** The Java locale for a culture: the invariant culture is the root locale. */
    public static Locale toLocale(CultureInfo culture) {
        if (culture == null || culture.isInvariant()) {
            return Locale.ROOT;
        }
        return Locale.forLanguageTag(culture.name);
    }

    public static Locale toJavaLocale(CultureInfo culture) {
        return toLocale(culture);
    }

    /**
     * Decided by LCID alone; the constructors give LCID 127 only to the empty name.
     */
    public final boolean isInvariant() {
        return lcid == INVARIANT_LCID;
    }

    @Override
    public int getLcid() {
        return lcid;
    }

    public String getName() {
        return name;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls return
     * that same object.
     */
    public synchronized NumberFormatInfo getNumberFormat() {
        if (numberFormat == null) {
            numberFormat = new NumberFormatInfo(lcid, false);
        }
        return numberFormat;
    }

    public synchronized DateTimeFormatInfo getDateTimeFormat() {
        if (dateTimeFormat == null) {
            // The invariant culture shares the object returned by getInvariantInfo; any other
            // culture gets its own new DateTimeFormatInfo.
            dateTimeFormat = isInvariant() ? DateTimeFormatInfo.getInvariantInfo() : new DateTimeFormatInfo();
        }
        return dateTimeFormat;
    }

    public CompareInfo getComparer() {
        return getCompareInfo();
    }

    public synchronized CompareInfo getCompareInfo() {
        if (compareInfo == null) {
            compareInfo = new CompareInfo(this);
        }
        return compareInfo;
    }

    public synchronized TextInfo getTextInfo() {
        if (textInfo == null) {
            textInfo = new TextInfo(this, lcid, new TextInfo.CasingData(0, 0, 0, 0, '\0'));
        }
        return textInfo;
    }

    @Override
    public Object provide(ElementType2 type) {
        // Matches by class, so only the two format types are served; any other requested type gets
        // null.
        if (type.hasSameClass(ValueConverter.getTypeInfo(NumberFormatInfo.class))) {
            return getNumberFormat();
        }
        if (type.hasSameClass(ValueConverter.getTypeInfo(DateTimeFormatInfo.class))) {
            return getDateTimeFormat();
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CultureInfo)) {
            return false;
        }
        CultureInfo other = (CultureInfo) o;
        // Both parts must match, and the name comparison is case-sensitive. Cultures built from
        // "en-US" and "en-us" therefore share LCID 1033 but are not equal.
        return lcid == other.lcid && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal cultures hash alike.
        return name.hashCode() ^ lcid;
    }

    @Override
    public String toString() {
        return name;
    }
}
