package font.cache;

import a.a.a.x5.b.a.array.StringUtils2;
import app.fax.tasks.Annotation2;
import app.fax.tasks.BitFlags;
import app.font.table.NameTable;
import a.a.a.x5.b.a.fontstyle.FontStyleParser;
import app.imaging.IntegerTypeHandler;
import app.text.buffer.TextBuilder;

import java.io.Serializable;

/** Describes the name properties of a font. */
@Annotation2
public final class FontInfo implements Serializable {
    /**
     * The full font name.
     */
    private String fullName;

    /**
     * The post script name.
     */
    private String postScriptName;

    /**
     * The family name.
     */
    private String familyName;

    /**
     * The style flags of the font.
     */
    private int styleFlags;

    /** Initializes a new instance of the FontInfo class. */
    public FontInfo() {
    }

    /**
     * Initializes a new instance of the FontInfo class.
     *
     * @param nt The table.
     */
    public FontInfo(NameTable nt) {
        // Reads information in about the font name.
        this.fullName = nt.getFullName();
        this.postScriptName = nt.getPostScriptName();
        this.familyName = nt.getFamilyName();
        // This field is declared at the end of the class; field order does not matter here.
        this.subfamilyName = nt.getSubfamilyName();

        int styleFlags;
        // A null or empty subfamily falls back to the part of the PostScript name after the first
        // '-'.
        if (!StringUtils2.isNullOrEmpty(this.subfamilyName)) {
            // Checks if the subfamily name exists within the predefined font styles list.
            if (FontStyleParser.styleWeights.containsKey(this.subfamilyName)) {
                // An exact match in the predefined style table takes priority over parsing the
                // name.
                styleFlags = FontStyleParser.styleWeights.get(this.subfamilyName);
            } else {
                // A single word is parsed as flags, several words are combined one by one.
                if (!this.subfamilyName.contains(" ")) {
                    // If parsing fails, the part after the first '-' is used instead:
                    // "Foo-BoldItalic" yields "BoldItalic". A name without '-' gives 0.
                    try {
                        // Parses the flags to an integer.
                        styleFlags = (int) BitFlags.parseFlags(IntegerTypeHandler.class, this.subfamilyName);
                    } catch (RuntimeException ex) {
                        // The subfamily holds custom data, so the style part of the PostScript name is used.
                        styleFlags = this.postScriptName.contains("-") ? FontStyleParser.countStyleBits(
                                StringUtils2.splitOnChar(this.postScriptName, '-')[1]) : 0;
                    }
                } else {
                    // Splits the subfamily on its spaces and combines the style flags.
                    parseStyleFlags();
                    // Returns early because parseStyleFlags has already set the field; falling
                    // through to the final assignment would overwrite it.
                    return;
                }
            }
        } else {
            // If the subfamily name isn't available, attempts to use the postscript name.
            styleFlags = StringUtils2.containsString(this.postScriptName, "-")
                    ? FontStyleParser.countStyleBits(StringUtils2.splitOnChar(this.postScriptName, '-')[1]) : 0;
        }

        // Every remaining path assigns the local exactly once before this point.
        this.styleFlags = styleFlags;
    }

    /** Combines the style flags of each space-separated word of the subfamily name. */
    private void parseStyleFlags() {
        // Parses bit flags if the string contains multiple styles.
        String name = this.subfamilyName;

        // The constructor calls this only for names that contain a space, so this check always
        // passes there.
        if (StringUtils2.containsString(name, " ")) {
            // Adds all the flags to the property.
            String[] split = StringUtils2.splitOnChar(name, ' ');
            // The first word replaces any earlier value, and later words are OR-ed in: "Bold
            // Italic" gives parseStyle("Bold") | parseStyle("Italic").
            int index = 0;
            for (String current : split) {
                if (index == 0) {
                    this.styleFlags = FontStyleParser.parseStyle(current);
                } else {
                    this.styleFlags |= FontStyleParser.parseStyle(current);
                }
                index++;
            }
        }
    }

    /**
     * The full font name.
     *
     * @return the full name of the font.
     */
    public final String getFullName() {
        return this.fullName;
    }

    /**
     * The post script name.
     *
     * @return the postscript name of the font.
     */
    public final String getPostScriptName() {
        return this.postScriptName;
    }

    /**
     * The family name.
     *
     * @return the family name of the font.
     */
    public final String getFamilyName() {
        return this.familyName;
    }

    /**
     * The style flags.
     *
     * @return the style flags of the font.
     */
    public final int getStyleFlags() {
        return this.styleFlags;
    }

    /**
     * Returns the properties of the class as a the string.
     * @return Returns a string that represents the current object.
     */
    @Override
    public final String toString() {
        // The output lists the four names only; the style flags are not included.
        TextBuilder sb = new TextBuilder();

        // Appends all the name properties
        sb.appendLine(StringUtils2.concatStrings("FullFontName: ", this.fullName));
        sb.appendLine(StringUtils2.concatStrings("PostScriptName: ", this.postScriptName));
        sb.appendLine(StringUtils2.concatStrings("FamilyName: ", this.familyName));
        sb.appendLine(StringUtils2.concatStrings("SubfamilyName: ", this.subfamilyName));

        return sb.toString();
    }

    /**
     * The subfamily name.
     */
    private String subfamilyName;
}
