/*
 * Abstract culture type that exposes only an LCID, with static helpers that pass through to
 * CultureInfo.
 */
package app.calendar.format;

/**
 * What comparison and casing rules need of a culture: its identifier (LCID). CultureInfo is the
 * culture type.
 */
public abstract class TypedRecord {
    protected TypedRecord() {
    }

    public abstract int getLcid();

    /** The culture whose casing rules case-blind comparison uses: the invariant culture. */
    public static TypedRecord getDefaultMode() {
        return CultureInfo.getInvariantCulture();
    }

    public static java.util.Locale toLocale(TypedRecord culture) {
        // The cast throws ClassCastException for any other subclass; null passes the cast and
        // yields Locale.ROOT.
        return CultureInfo.toLocale((CultureInfo) culture);
    }
}
