/*
 * Reads a text field's appearance from a pattern resource. Its UTF-8 string child gives the text.
 * Its octet-string child holds an engine dictionary, which is parsed once for the font list and
 * decoded to text on demand. Font size, fill colour and justification are found by searching that
 * decoded text for /FontSize, /FillColor and /Justification. An UpdateEventHandler is registered
 * on the PdfDocument built from the dictionary, and onUpdate sets the dirty flag that
 * isFixedFontSize reports.
 */
package a.a.a.x5.b.a.render2;

import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.values.OctetStringValue;
import a.a.a.x5.values.Utf8StringValue;
import app.error.ApplicationException;
import app.format.blocks.PsdLayer;
import app.imaging.Color2;
import app.imaging.FontDescriptor;
import app.imaging.StringFormat;
import app.pdf.objects.PdfDocument;
import app.pdf.token.ByteReader;
import app.pdf.token.ObjectInfo;
import app.pdf.token.EngineDictReader;
import app.pdf.token.ObjectParser;
import app.psd.LayerInfo;
import app.psd.document.PsdImage;
import app.psd.resource.PatternResource2;
import app.psd.resource.ResourceEntry;
import app.text.buffer.Encoding;
import value.factory.ValueFactory;

/**
 * Class for fields rendering
 */
public final class FieldAppearance extends Appearance {
    private static final byte[] delimiters = new byte[]{0x0, 0x0d, 0x29};
    /**
     * Raw engine data is decoded with this code page in readRawData.
     */
    private static final Encoding charset = ValueFactory.fromString("Windows-1251");
    private static final Encoding defaultCodec = Encoding.defaultEncoding();
    private PatternResource2 content;
    private EngineDictReader fontList;
    /**
     * Stays null when the content has no octet-string child.
     */
    private PdfDocument fontManager = null;
    boolean dirty = false;

    /**
     * Constructor with appearance definitions
     *
     * @param page   page definition
     * @param info   layer resources
     * @param matrix appearance content
     */
    public FieldAppearance(PsdLayer page, LayerInfo info, PatternResource2 matrix) {
        // useDefaultFill is set false here and no method of this class changes it. As a result,
        // getFont reads the size from the data without rewriting it.
        super(page, info);
        useDefaultFill = false;

        this.content = matrix;
        if (matrix != null) {
            ResourceEntry[] data = this.content.getFillChildren();

            // Each octet-string child is parsed. When there are several, the last one's dictionary
            // is kept in fontManager and fontList.
            for (ResourceEntry entry : data) {
                if (entry instanceof OctetStringValue) {
                    byte[] value = ((OctetStringValue) entry).getData();

                    ByteReader reader = new ByteReader(value);
                    ObjectParser objParser = new ObjectParser(reader);

                    // The parser's result is cast to HashDictionary, so the bytes must parse to a
                    // dictionary or a ClassCastException follows.
                    HashDictionary obj = (HashDictionary) objParser.parse();

                    fontManager = new PdfDocument(obj);

                    fontList = new EngineDictReader(obj);
                    fontManager.listeners.append(new UpdateEventHandler(this));
                }
            }

        }
    }

    /**
     * Font resolution
     *
     * @param chunks text
     * @return {@link FontDescriptor} instance or null if none can be resolved
     */
    private FontDescriptor resolveFont(String[] chunks, boolean resizeable, float size) {
        // Default size, used when no /FontSize is found and resizing is off.
        float fontSize = 10;
        float tempSize;
        int startPos;
        GrowableList<String> fonts = new GrowableList<>();
        GrowableList<String> allFonts = new GrowableList<>();
        GrowableList<String> fontFilters = new GrowableList<>();
        // These names are left out of the preferred list but still counted in allFonts.
        fontFilters.addItem("AdobeInvisFont");
        fontFilters.addItem("MyriadPro-Regular");

        ObjectInfo fontItem;
        GrowableList.Enumerator<ObjectInfo> enumerator = fontList.getFontSet().getEnumerator();
        try {
            while (enumerator.hasNext()) {
                fontItem = enumerator.next();

                if (fontFilters.indexOf(fontItem.getName()) == -1) {
                    fonts.addItem(fontItem.getName());
                }
                allFonts.addItem(fontItem.getName());
            }

        } finally {
            // The enumerator is released even if reading a font name throws.
            enumerator.dispose();
        }

        if (resizeable) {
            fontSize = size;
        }

        // The offsets below add 9, the length of "/FontSize", to skip past the key itself.
        startPos = StringUtils2.indexOfFromWithComparison(chunks[0], "/FontSize", 0, (short) 4);

        if (startPos != -1) {
            int pos = StringUtils2.indexOfFromWithComparison(chunks[0], "/", startPos + 9, (short) 4);
            if (pos != -1) {
                // Takes the text between the key and the next slash. For example, "/FontSize 12.5
                // /" yields " 12.5 ", which the trim and the leading-number match reduce to
                // "12.5".
                String raw = StringUtils2.substringRange(chunks[0], startPos + 9, pos - startPos - 9);
                String pureChunk = StringUtils2.trim(raw);

                pureChunk = FontPatternMatcher.match(pureChunk, "^\\d+(\\.\\d+)?").group();
                tempSize = FloatOps.parseFloat(pureChunk, Locale2.getParseContext());
                fontSize = tempSize;

                // When resizing, the parsed number is cut out of chunks[0] and size is written in
                // its place with one decimal. The caller's array therefore holds the rewritten
                // data.
                if (resizeable) {
                    int pureChunkPos = StringUtils2.indexOfFromWithComparison(chunks[0], pureChunk, startPos + 9, (short) 4);
                    chunks[0] = StringUtils2.removeRange(chunks[0], pureChunkPos, pureChunk.length());
                    String sizeStr = FloatOps.format(size, "0.0");
                    // Forces a dot separator, so a locale that formats 8 as "8,0" still writes
                    // "8.0".
                    sizeStr = StringUtils2.replaceString(sizeStr, ",", ".");
                    chunks[0] = StringUtils2.insertAt(chunks[0], pureChunkPos, sizeStr);
                }
            }
        }

        // Picks the first font not in the filter list. If every font is filtered, exactly two
        // fonts yield the second and any other count yields the first. No fonts at all gives null.
        if (!fonts.isEmpty()) {
            return new FontDescriptor(fonts.getItem(0), fontSize);
        } else if (!allFonts.isEmpty()) {
            if (allFonts.size() == 2) {
                return new FontDescriptor(allFonts.getItem(1), fontSize);
            } else {
                return new FontDescriptor(allFonts.getItem(0), fontSize);
            }
        } else {
            return null;
        }

    }

    /**
     * Appearance raw data retrieval
     *
     * @return text data
     */
    private String readRawData() {
        String text = StringUtils2.EMPTY;

        if (this.content != null) {
            ResourceEntry[] data = this.content.getFillChildren();

            for (ResourceEntry entry : data) {
                // When several octet-string children exist, the text from the last one is
                // returned.
                if (entry instanceof OctetStringValue) {
                    byte[] value = ((OctetStringValue) entry).getData();
                    text = charset.decode(value, 0, value.length);
                }

            }
        }

        // Missing content, no octet-string child, and empty decoded text all end in
        // ApplicationException, so every caller of this method can throw it.
        if (StringUtils2.isNullOrEmpty(text)) {
            throw new ApplicationException("Raw data is empty");
        }

        return text;
    }

    /**
     * Parses a color component
     *
     * @param chunk data
     * @return parsed value multiplied by 255
     */
    private static int parseColorComponent(String chunk) {
        String value = null;

        // A leading dot gets a zero prepended, so ".5" parses as 0.5 under the parse locale.
        if (chunk.charAt(0) == '.') {
            value = StringUtils2.insertAt(chunk, 0, "0");
        } else {
            value = chunk;
        }

        float result = FloatOps.parseFloat(value, Locale2.getParseContext());
        // Scales to the 0..255 byte range: 1 becomes 255 and 0 stays 0.
        return ValueConverter.floatToInt(result * 255f);

    }

    @Override
    public final FontDescriptor getFont() {
        // Passes useDefaultFill as the resize flag with size 0. The temporary array is discarded,
        // so only the detected font and size matter.
        return resolveFont(new String[]{readRawData()}, useDefaultFill, 0);
    }

    /**
     * Text value retrieval
     */
    @Override
    public final String getTextValue() {
        String text = StringUtils2.EMPTY;

        if (this.content != null) {
            // search out the text string entry
            ResourceEntry[] data = this.content.getFillChildren();

            // Returns the first UTF-8 string child. Without content or such a child, the result is
            // the empty string.
            for (ResourceEntry entry : data) {
                if (entry instanceof Utf8StringValue) {
                    Utf8StringValue strVal = (Utf8StringValue) entry;

                    return strVal.getValue();
                }

            }
        }

        return text;
    }

    /**
     * Fill color detection
     *
     * @return background color
     */
    @Override
    public final Color2 getFillColor() {
        // read raw form data
        String data = readRawData();

        // start parsing: we need /FillColor attribute
        int startIdx = StringUtils2.indexOfWithComparisonFull(data, "/FillColor", (short) 4);
        // A missing /FillColor key gives the default colour instead of an error.
        if (startIdx == -1) {
            return Color2.getDefault();
        }

        // search out bounds, e.g. "[" and "]"
        int startPos = StringUtils2.indexOfFromWithComparison(data, "[", startIdx, (short) 4);
        int endPos = StringUtils2.indexOfFromWithComparison(data, "]", startIdx, (short) 4);

        String[] items;

        // parse separate chunks, e.g. float values
        String rawItem = StringUtils2.substringRange(data, startPos + 1, endPos - startPos - 2);
        rawItem = StringUtils2.trim(rawItem);
        // Components are split on single spaces, so the bracketed values must be space separated.
        items = StringUtils2.splitOnChar(rawItem, ' ');

        int rValue = 0;
        int gValue = 0;
        int bValue = 0;
        int aValue = 0xff;

        // The document's colour mode decides whether a five-value array takes the first branch.
        short colorMode = getPage().getDocument().getColorMode();

        // construct color
        if ((items.length == 5) && (colorMode == 4)) {
            // Five values with colour mode 4: the last value is inverted into alpha, and the
            // second to fourth values are inverted and scaled by it. For example, alpha 255 and a
            // second value of 0 give red 255. The first value goes into the first argument of
            // fromArgbComponents.
            int cValue = parseColorComponent(items[0]);
            int mValue = parseColorComponent(items[1]);
            int yValue = parseColorComponent(items[2]);
            int kValue = parseColorComponent(items[3]);

            aValue = 0xff - parseColorComponent(items[4]);

            rValue = ((0xff - mValue) * aValue) / 0xff;
            gValue = ((0xff - yValue) * aValue) / 0xff;
            bValue = ((0xff - kValue) * aValue) / 0xff;

            return Color2.fromArgbComponents(cValue, rValue, gValue, bValue);
        } else {
            // Otherwise exactly four values are required, read as alpha, red, green and blue. Five
            // values under another colour mode also end here with ApplicationException.
            if (items.length != 4) {
                throw new ApplicationException("Error parsing color component data");
            }
        }

        aValue = parseColorComponent(items[0]);
        rValue = parseColorComponent(items[1]);
        gValue = parseColorComponent(items[2]);
        bValue = parseColorComponent(items[3]);

        return Color2.fromArgbComponents(aValue, rValue, gValue, bValue);
    }

    /**
     * Justification mode detection
     *
     * @return justification mode
     */
    @Override
    public final StringFormat getJustification() {
        // read raw form data
        String mark = readRawData();

        StringFormat format = new StringFormat();
        format.setLanguage(0);

        // The offsets add 14, the length of "/Justification", and the value runs up to the next
        // slash.
        int startIndex = StringUtils2.indexOfFromWithComparison(mark, "/Justification", 0, (short) 4);

        if (startIndex != -1) {
            int endPos = StringUtils2.indexOfFromWithComparison(mark, "/", startIndex + 14, (short) 4);

            if (endPos != -1) {
                String chunk = StringUtils2.substringRange(mark, startIndex + 14, endPos - startIndex - 14);
                chunk = StringUtils2.trim(chunk);

                int value = IntConversions.parseInt(chunk);

                // Code 2 sets 1 and code 1 sets 2; any other parsed code keeps the 0 set above.
                if (value == 2) {
                    format.setLanguage(1);
                } else if (value == 1) {
                    format.setLanguage(2);
                }

            }

        }

        return format;
    }

    /**
     * Sets values of appearance's transformation matrix
     *
     * @param values values to set
     */
    public final void setValues(double[] values) {
        // Ignored when there is no content.
        if (content != null) {
            content.setMatrixValues(values);
        }
    }

    /**
     * Retrieves values of appearance's transformation matrix
     * @return values
     */
    public final double[] getValues() {
        // Returns null when there is no content.
        if (this.content != null) {
            return this.content.getMatrixValues();
        }

        return null;
    }

    /**
     * Returns the font list reader
     * @return fonts list
     */
    public final EngineDictReader getFontSet() {
        // Null when the content had no octet-string child.
        return fontList;
    }

    /**
     * Returns flag determining whether default fill should be used.
     *
     * @return flag determining whether default fill should be used.
     */
    public final boolean isUseDefaultFill() {
        return useDefaultFill;
    }

    /**
     * True once the engine data reported an update (see onUpdate); the layout then takes the font
     * size from this appearance.
     */
    public final boolean isFixedFontSize() {
        return dirty;
    }

    /** Update event of the engine data: marks the appearance as changed. */
    static void onUpdate(FieldAppearance owner, Object sender, a.a.a.x5.b.a.array.DefaultHolder e) {
        owner.dirty = true;
    }

    private boolean useDefaultFill;
}
