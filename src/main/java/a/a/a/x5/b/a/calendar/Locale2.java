/*
 * Represents a culture by a numeric LCID and a name, maps between the two through a small fixed
 * table, and converts to and from java.util.Locale. The static accessors all return either the
 * shared invariant instance or the calling thread's current culture, which setCurrentCulture
 * changes for that thread only. Number, date, comparison and text helpers are built lazily on
 * first request and then cached on the instance. getFormat hands out the first two to formatting
 * code that asks for them by type.
 */
package a.a.a.x5.b.a.calendar;

import a.a.a.x5.b.a.array.FormatProvider;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentNullException;

import java.util.Locale;

/**
 * A culture: its identifier (LCID) and name, and the number format, date format, comparison and
 * casing rules that go with it. The invariant culture (LCID 127, empty name) is culture-neutral;
 * the current culture is per thread and starts as the invariant one.
 */
public class Locale2 implements FormatProvider {
    private static final int INVARIANT_LCID = 127;
    /**
     * The only instance built read-only; every public constructor passes false, even new
     * Locale2(127).
     */
    private static final Locale2 INVARIANT = new Locale2(INVARIANT_LCID, "", true);
    /**
     * Each thread sees INVARIANT until it calls setCurrentCulture; a new thread never inherits
     * another thread's choice.
     */
    private static final ThreadLocal<Locale2> CURRENT = new ThreadLocal<Locale2>() {
        @Override
        protected Locale2 initialValue() {
            return INVARIANT;
        }
    };
    private static final ThreadLocal<Locale2> CURRENT_UI = new ThreadLocal<Locale2>() {
        @Override
        protected Locale2 initialValue() {
            return INVARIANT;
        }
    };

    private final int lcid;
    private final String name;
    private final boolean readOnly;
    private NumberFormatData numberFormat;
    private DateTimeFormatInfo dateTimeFormat;
    private CompareInfo compareInfo;
    private TextInfo textInfo;

    /** LCIDs of the cultures named in the library; other names get LOCALE_CUSTOM_UNSPECIFIED. */
    private static final java.util.Map<String, Integer> LCIDS = new java.util.HashMap<String, Integer>();
    /**
     * The LCID given to any name missing from LCIDS; nameOf cannot map it back, so new
     * Locale2(4096) throws.
     */
    private static final int CUSTOM_LCID = 4096;

    static {
        // Keys are lower case because lcidOf lowercases its argument before the lookup.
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

    public Locale2(int lcid) {
        this(lcid, nameOf(lcid), false);
    }

    /** A culture by name ("" is the invariant culture, otherwise a language tag such as en-US). */
    public Locale2(String name) {
        // checkName runs first, so a null name fails with ArgumentNullException before lcidOf
        // touches it. The name is stored as given: new Locale2("EN-us") has LCID 1033 but the name
        // "EN-us".
        this(lcidOf(checkName(name)), name, false);
    }

    private static int lcidOf(String name) {
        if (name.length() == 0) {
            return INVARIANT_LCID;
        }
        // The lookup ignores case: "en-US" and "EN-US" both give 1033, while "en" or "pt-br" give
        // CUSTOM_LCID.
        Integer id = LCIDS.get(name.toLowerCase(Locale.ROOT));
        return id != null ? id.intValue() : CUSTOM_LCID;
    }

    private static String nameOf(int lcid) {
        if (lcid == INVARIANT_LCID) {
            return "";
        }
        // A reverse lookup by scanning the table; the name is rebuilt with an upper-case region,
        // so 1033 gives "en-US".
        for (java.util.Map.Entry<String, Integer> e : LCIDS.entrySet()) {
            if (e.getValue().intValue() == lcid) {
                String[] parts = e.getKey().split("-");
                return parts[0] + "-" + parts[1].toUpperCase(Locale.ROOT);
            }
        }
        // Any LCID other than 127 or a table value ends here, including CUSTOM_LCID.
        throw new app.convert.ArgumentOutOfRangeException("culture", "Culture ID " + lcid + " is not a supported culture.");
    }

    private Locale2(int lcid, String name, boolean readOnly) {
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

    public static Locale2 invariant() {
        return INVARIANT;
    }

    public static Locale2 getInvariant() {
        return INVARIANT;
    }

    public static Locale2 getInvariantCulture() {
        return INVARIANT;
    }

    /** The culture used when text is parsed or written as numbers: the invariant one. */
    public static Locale2 floatLocale() {
        return INVARIANT;
    }

    public static Locale2 integerLocale() {
        return INVARIANT;
    }

    public static Locale2 getParseContext() {
        return INVARIANT;
    }

    public static Locale2 current() {
        return CURRENT.get();
    }

    public static Locale2 getCurrent() {
        return CURRENT.get();
    }

    public static Locale2 getCurrentCulture() {
        return CURRENT.get();
    }

    public static Locale2 getCurrentLocale() {
        return CURRENT.get();
    }

    public static Locale2 getDefault() {
        return CURRENT.get();
    }

    public static void setCurrentCulture(Locale2 culture) {
        if (culture == null) {
            throw new ArgumentNullException("value");
        }
        CURRENT.set(culture);
    }

    public static Locale2 getCurrentUICulture() {
        return CURRENT_UI.get();
    }

    /** The culture for a Java locale: the root locale is the invariant culture. */
    public static Locale2 fromLocale(Locale locale) {
        // A null locale is treated as the invariant culture rather than rejected.
        if (locale == null || Locale.ROOT.equals(locale)) {
            return INVARIANT;
        }
        // The language tag decides the LCID: Locale.US gives "en-US" and 1033, while
        // Locale.ENGLISH gives "en", CUSTOM_LCID and a neutral culture.
        return new Locale2(locale.toLanguageTag());
    }

    /** The Java locale for a culture: the invariant culture is the root locale. */
    public static Locale toLocale(Locale2 culture) {
        if (culture == null || culture.isInvariant()) {
            return Locale.ROOT;
        }
        // Built from the stored name, not from the LCID, so cultures that share an LCID can give
        // different Java locales.
        return Locale.forLanguageTag(culture.name);
    }

    public static Locale toJavaLocale(Locale2 culture) {
        return toLocale(culture);
    }

    public final boolean isInvariant() {
        // Decided by LCID alone, so new Locale2(127) also counts as invariant although it is a
        // separate, writable instance.
        return lcid == INVARIANT_LCID;
    }

    /**
     * A neutral culture names a language but no region: "en" is neutral, "en-US" and the invariant
     * culture ("") are not.
     */
    public boolean isNeutral() {
        // Both '-' and '_' count as a region separator.
        return name.length() != 0 && name.indexOf('-') < 0 && name.indexOf('_') < 0;
    }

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
     * Synchronized on the instance, so two threads asking at the same moment still share one
     * cached object.
     */
    public synchronized NumberFormatData getNumberFormat() {
        if (numberFormat == null) {
            // The invariant culture reuses the shared invariant number format instead of building
            // one from its LCID.
            numberFormat = isInvariant() ? NumberFormatData.getInvariant() : new NumberFormatData(lcid, false);
        }
        return numberFormat;
    }

    public synchronized DateTimeFormatInfo getDateTimeFormat() {
        if (dateTimeFormat == null) {
            dateTimeFormat = isInvariant() ? DateTimeFormatInfo.getInvariantInstance() : new DateTimeFormatInfo();
        }
        return dateTimeFormat;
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
    public Object getFormat(TypeInfo type) {
        // Answers only for NumberFormatData and DateTimeFormatInfo; any other requested type gets
        // null.
        if (type.isSameType(ValueConverter.typeOf(NumberFormatData.class))) {
            return getNumberFormat();
        }
        if (type.isSameType(ValueConverter.typeOf(DateTimeFormatInfo.class))) {
            return getDateTimeFormat();
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Locale2)) {
            return false;
        }
        Locale2 other = (Locale2) o;
        // Both the LCID and the exact name must agree, so "en-us" and "en-US" are unequal although
        // both have LCID 1033.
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
