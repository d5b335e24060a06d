/*
 * Wraps a 16-bit language identifier as a value object. fromValue drops the upper half of the
 * field, equality and hashing go by the kept value, and toString prints it as four hex digits.
 */
package app.text;

/**
 * An EMF+ LanguageIdentifier (MS-EMFPLUS 2.1.1.14): a Windows language code identifier (LCID)
 * as a string format record stores it for its language and digit language. The value is
 * (SubLanguageId << 10) | PrimaryLanguageId, e.g. 0x0409 is English (United States): primary
 * language 0x09, sublanguage 1. 0x0000 is LANG_NEUTRAL and 0x0400 the user default language.
 */
public final class LanguageCodes {
    private final int value;

    private LanguageCodes(int value) {
        this.value = value;
    }

    /** The language identifier that the 32-bit field holds (its low 16 bits are the LCID). */
    public static LanguageCodes fromValue(int value) {
        // Only the low half survives; for example 0x00010409 becomes 0x0409, which toString prints
        // as 0x0409.
        return new LanguageCodes(value & 0xffff);
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LanguageCodes && ((LanguageCodes) obj).value == this.value;
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public String toString() {
        return String.format("0x%04X", this.value);
    }
}
