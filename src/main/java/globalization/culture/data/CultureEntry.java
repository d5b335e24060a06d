/*
 * Holds one parsed culture's name, LCID and neutral flag, plus its date and number format
 * settings, all as public mutable fields.
 */
package globalization.culture.data;

/**
 * One culture as parsed by CultureLoader. The nested format objects start non-null so the loader
 * can fill them without checks.
 */
public final class CultureEntry {
    public String name;
    public int lcid;
    public boolean isNeutralCulture;
    public DateFormatData dateFormat = new DateFormatData();
    public NumberFormatData numberFormat = new NumberFormatData();
}
