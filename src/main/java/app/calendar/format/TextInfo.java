/*
 * Maps characters to lower and upper case for one culture and caches the culture name and a
 * one-character string built from the casing data. toLower and toUpper try an ASCII fast path
 * first. For cultures whose lcid is not 127 they then apply a short list of fixed exceptions, and
 * finally fall back to the simple mappings in CharCategories. The isTurkish flag, fixed at
 * construction, keeps the letter i and its capital out of the fast path so they take the dotted
 * and dotless forms. Equality and hashing rest on the culture id.
 */
package app.calendar.format;

import app.convert.ArgumentNullException;
import app.convert.CharCategories;

public class TextInfo {
    private int cultureId;
    private CultureInfo culture;
    private CasingData casingData;
    private boolean isTurkish;
    private int version;
    private boolean asciiOnly;
    private String dottedChar;
    private String cultureName;

    /**
     * Holds the five values handed to its constructor; getDottedChar reads specialChar from it.
     */
    public static class CasingData {
        private int lowerRangeStart;
        private int upperRangeStart;
        private int lowerOffset;
        private int upperOffset;
        private char specialChar;

        public CasingData(int lowerRangeStart, int upperRangeStart, int lowerOffset, int upperOffset, char specialChar) {
            this.lowerRangeStart = lowerRangeStart;
            this.upperRangeStart = upperRangeStart;
            this.lowerOffset = lowerOffset;
            this.upperOffset = upperOffset;
            this.specialChar = specialChar;
        }
    }

    TextInfo(CultureInfo cultureInfo, int cultureId, CasingData casingData) {
        // casingData is checked before cultureInfo, so when both are null the exception names
        // "data".
        if (casingData == null) {
            throw new ArgumentNullException("data");
        } else if (cultureInfo == null) {
            throw new ArgumentNullException("CultureInfo");
        } else {
            this.cultureId = cultureId;
            this.culture = cultureInfo;
            this.casingData = casingData;
            // Turkish and Azeri use dotted/dotless i casing
            int lcid = cultureInfo.getLcid();
            if (lcid == 31 || lcid == 44) {
                this.isTurkish = true;
            }
        }
    }

    /**
     * Used by clone. Calls the lazy getters so both caches start filled, and shares culture and
     * casingData by reference.
     */
    private TextInfo(TextInfo textInfo) {
        this.cultureId = textInfo.cultureId;
        this.version = textInfo.version;
        this.asciiOnly = textInfo.asciiOnly;
        this.dottedChar = textInfo.getDottedChar();
        this.cultureName = textInfo.getCultureName();
        this.culture = textInfo.culture;
        this.isTurkish = textInfo.isTurkish;
        this.casingData = textInfo.casingData;
    }

    public String getCultureName() {
        // Filled from the culture on first use; the constructor guarantees the culture is not
        // null.
        if (this.cultureName == null) {
            this.cultureName = this.culture.getName();
        }
        return this.cultureName;
    }

    public int getCultureId() {
        return this.cultureId;
    }

    public String getDottedChar() {
        if (this.dottedChar == null) {
            this.dottedChar = Character.toString(this.casingData.specialChar);
        }
        return this.dottedChar;
    }

    @Override
    public Object clone() {
        return new TextInfo(this);
    }

    public char toLower(char c) {
        CultureInfo cultureInfo;
        int i = c;
        // Below 64, and 97 to 127, nothing changes; 64 and 91 to 96 go on to the later steps.
        if (i < 64 || (96 < i && i < 128)) {
            return (char) i;
        }
        if (65 <= i && i <= 90) {
            // ASCII capitals gain 32, so 65 becomes 97; in a Turkish culture 73 skips this step.
            if (!this.isTurkish || i != 73) {
                i += 32;
                return (char) i;
            }
        }
        // The exceptions below apply only when the culture's lcid is not 127; otherwise every
        // character, Turkish 73 included, goes to toLowerSimple.
        if (!(this.culture == null || (cultureInfo = this.culture) == null || cultureInfo.getLcid() == 127)) {
            if (i == 73) {
                if (this.isTurkish) {
                    return 305;
                }
            } else if (i == 304) {
                return 'i';
            } else {
                if (i == 453) {
                    return 454;
                }
                if (i == 456) {
                    return 457;
                }
                if (i == 459) {
                    return 460;
                }
                if (i == 498) {
                    return 499;
                }
                if (i == 978) {
                    return 965;
                }
                if (i == 979) {
                    return 973;
                }
                if (i == 980) {
                    return 971;
                }
            }
        }
        i = CharCategories.toLowerSimple((char) i);
        return (char) i;
    }

    public String toLowerString(String str) {
        // Passes each UTF-16 unit through toLower on its own, so a surrogate pair is not treated
        // as one character; a null string throws NullPointerException.
        StringBuilder sb = new StringBuilder();
        for (char lower : str.toCharArray()) {
            sb.append(toLower(lower));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so a subclass instance is never equal; the culture id and the
        // culture must then both match.
        if (obj == null || TextInfo.class != obj.getClass()) {
            return false;
        }
        TextInfo textInfo = (TextInfo) obj;
        if (this.cultureId != textInfo.cultureId) {
            return false;
        }
        CultureInfo cultureInfo = this.culture;
        CultureInfo otherCulture = textInfo.culture;
        return cultureInfo != null ? cultureInfo.equals(otherCulture) : otherCulture == null;
    }

    public char toUpper(char c) {
        CultureInfo cultureInfo;
        // Everything below 96 returns unchanged, ASCII capitals included; 96 and 123 to 127 go on
        // to the later steps.
        if (c < '`') {
            return c;
        }
        if ('a' <= c && c <= 'z') {
            // 'a' to 'z' lose 32, so 'q' at 113 becomes 81; a Turkish 'i' is held back for the
            // culture step.
            if (!this.isTurkish || c != 'i') {
                return (char) (c - 32);
            }
        }
        if (!(this.culture == null || (cultureInfo = this.culture) == null || cultureInfo.getLcid() == 127)) {
            if (c == 'i') {
                // A Turkish 'i' becomes 304; 305 maps back to 'I' in any culture that passes the
                // lcid check.
                if (this.isTurkish) {
                    return 304;
                }
            } else if (c == 305) {
                return 'I';
            } else {
                if (c == 453) {
                    return 452;
                }
                if (c == 456) {
                    return 455;
                }
                if (c == 459) {
                    return 458;
                }
                if (c == 498) {
                    return 497;
                }
                if (c == 912) {
                    return 938;
                }
                if (c == 944) {
                    return 939;
                }
                if (c == 976) {
                    return 914;
                }
                if (c == 977) {
                    return 920;
                }
                if (c == 981) {
                    return 934;
                }
                if (c == 982) {
                    return 928;
                }
                if (c == 1008) {
                    return 922;
                }
                if (c == 1009) {
                    return 929;
                }
            }
        }
        return CharCategories.toUpperSimple(c);
    }

    @Override
    public int hashCode() {
        // Only the culture id, which equal objects always share.
        return this.cultureId;
    }

    @Override
    public String toString() {
        return "TextInfo - " + this.cultureId;
    }
}
