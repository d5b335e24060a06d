/*
 * Lays out SVG text into a scene graph, either as GlyphRun nodes sized through the FontManager or
 * as separate path elements built from SVG-font or built-in glyph outlines. Each entry point
 * builds a FontState from the element and its parent, places the text at the shared
 * cursorX/cursorY pen, adds output to the given ContainerElement and then moves the pen right, so
 * the next piece of text starts where the last one ended. The SVG fonts that text can use come
 * from the fonts map, which registerFontFace and the built-in branch of addText fill.
 * resolveFontFamily may load @font-face files through the ResourceLoader and cache their bytes for
 * createGlyphRun to parse.
 */
package app.path.arc;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.ConvertUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.collections.Attributes;
import app.collections.MapEntry;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.values.BytesValue;
import app.css.values.NamedTarget;
import app.css.values.TextKind;
import app.css.values.TextValue;
import app.debug.Log2;
import app.svg.style.StyledNode;
import app.font.FontFileParser;
import app.font.FontManager;
import app.font.RawFontData;
import app.font.WoffConverter;
import a.a.a.x5.b.a.css.FontFace;
import a.a.a.x5.b.a.css.FontFaceFactory;
import app.path.fontface.FontSource;
import pdf.font.DefaultFonts;
import pdf.font.FontDefaults;
import pdf.font.GlyphEntry;
import pdf.font.TextState;
import xmp.core.handler.StreamHandler;
import app.io.PathUtils;
import app.text.regex.FontPatternMatcher;
import app.text.regex.MatchGroupList;
import app.text.regex.PatternResult;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint.FontFamily;
import a.a.a.x5.b.a.paint.FontSpec;
import app.imaging.IntegerTypeHandler;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.SharedCaches;
import app.fonts.render.AffineConverter;
import app.fonts.render.ColorConverter;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.GlyphSequence;
import app.util.BinaryUtils;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;
import app.io.files.ByteArraySource;

import java.util.Iterator;

/**
 * The pen position and the offset for glyph references persist across calls, so the order in which
 * text elements are passed in decides where each one lands. The font maps grow over the lifetime
 * of an instance.
 */
final class TextRenderer {
    /**
     * Numbers written into generated attributes with FloatOps.toText use this en-US locale, so
     * their decimal separator does not depend on the current locale.
     */
    private static final Locale2 defaultLocale;
    /**
     * Scales the font size used when a character is drawn into the measuring bitmap in
     * measureInkWidth. At size 10 the character is drawn at 8 inside a 20 by 20 square.
     */
    private static float ascentFactor;
    /**
     * Parses the CSS font shorthand. resolveTextStyle reads its captures by group index rather
     * than by group name.
     */
    private final FontPatternMatcher fontPattern;
    private final HashDictionary<String, byte[]> fontBytes;
    /**
     * SVG fonts keyed by family name, each holding outlines by unicode and by glyph id. When the
     * font-family of a text element lists a key of this map, the text is drawn glyph by glyph
     * through renderTextSpan.
     */
    private final HashDictionary<String, TextState> fonts;
    /**
     * Maps a reference id, without its leading '#', to a glyph id in an SVG font's glyphsById.
     * Inside this class it is only read, by addTextReference.
     */
    private final HashDictionary<String, String> fontNames;
    /**
     * Family names that addText draws from the built-in Arial outlines instead of building a
     * GlyphRun.
     */
    private String[] defaultFamilies;
    private float defaultFontSize;
    private String defaultFamily;
    /**
     * Horizontal advance added to successive addTextReference glyphs. It grows by 0.7 times the
     * font size per glyph and returns to zero through resetOffset.
     */
    private float accumulatedOffset;
    /**
     * Pen position shared by all text calls. updatePosition and addTextChunk set it, and each
     * rendered piece of text moves cursorX right by its width.
     */
    private float cursorX;
    private float cursorY;
    private LengthResolver lengthResolver;
    private TransformParser transformer;
    private SvgRenderer painter;
    private ResourceLoader resourceLoader;
    private ValueHolder document;
    private FontManager fontProvider;

    TextRenderer(SvgRenderer renderer, LengthResolver resolver, TransformParser transformParser, ResourceLoader resourceLoader, ValueHolder doc, FontManager provider) {
        // The named groups capture style, variant, weight, size, line height and the family list,
        // in that order.
        this.fontPattern = new FontPatternMatcher("\\s*(?<style>normal|italic|oblique)?\\s*(?<variant>normal|small\\-caps)?\\s*(?<weight>normal|bold|100|200|300|400|500|600|700|800|900)?\\s*(?<size>\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<height>/+\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<family>[^,]*\\s*,*)*;?", 74);
        this.fontBytes = new HashDictionary<>();
        this.fonts = new HashDictionary<>();
        this.fontNames = new HashDictionary<>();
        this.defaultFamilies = new String[]{"ArialCustom"};
        this.defaultFontSize = 10.0F;
        this.defaultFamily = "Arial";
        this.accumulatedOffset = 0.0F;
        this.cursorX = 0.0F;
        this.cursorY = 0.0F;
        this.lengthResolver = resolver;
        this.transformer = transformParser;
        this.painter = renderer;
        this.resourceLoader = resourceLoader;
        this.document = doc;
        this.fontProvider = provider;
    }

    /**
     * Estimates how wide a character's ink is. The character is drawn into a square bitmap twice
     * the font size on a side, and the method finds the rightmost column holding a pixel with any
     * channel below 255, returning that column plus one. At size 10 the bitmap is 20 by 20, and
     * ink that ends in column 6 gives 7. A space returns the font size without drawing. A
     * character with no ink returns the full side length, and any runtime failure returns 0.
     */
    private static float measureInkWidth(char ch, FontState fontState) {
        try {
            if(ch == ' ') {
                return fontState.size;
            } else {
                float ex = fontState.size * 2.0F;
                FloatRect bounds = new FloatRect(0.0F, 0.0F, ex, ex);
                // The bitmap size is truncated to whole pixels: a side of 20.8 gives a 20 by 20
                // bitmap.
                Bitmap2 bitmap = new Bitmap2(ValueConverter.doubleToInt(MathOps.truncate(ex)), ValueConverter.doubleToInt(MathOps.truncate(ex)), 137224);

                try {
                    GraphicsContext gc = GraphicsContext.fromTarget(bitmap);

                    try {
                        gc.fillRectangle(SharedCaches.getPrimaryCache(), bounds);
                        gc.drawString(CharHelper2.toStringOf(ch), new FontSpec(fontState.family, fontState.size * ascentFactor), SharedCaches.getSecondaryCache(), new FloatPoint(0.0F, 0.0F));
                    } finally {
                        // The context is disposed before the pixels are read, so all drawing is
                        // finished by the time the scan runs.
                        gc.dispose();
                    }

                    // the ink width ends at the rightmost column holding a non-white pixel
                    int column = ValueConverter.doubleToInt(MathOps.truncate(ex - 1.0F));

                    while(column >= 0) {
                        // Each column is scanned over every row from the bottom up. The first
                        // matching pixel ends the search, because columns are visited from the
                        // right.
                        for(int row = ValueConverter.doubleToInt(MathOps.truncate(ex - 1.0F)); row >= 0; --row) {
                            ColorValue color = bitmap.getPixel(column, row);
                            if((color.getRed() & 255) < 255 || (color.getGreen() & 255) < 255 || (color.getBlue() & 255) < 255) {
                                return (float)(column + 1);
                            }
                        }

                        --column;
                    }

                    return ex;
                } finally {
                    // This finally block disposes the bitmap on the early return from inside the
                    // scan as well as on the normal path.
                    bitmap.dispose();
                }
            }
        } catch (RuntimeException ex) {
            return 0.0F;
        }
    }

    /**
     * Measures the width of the text's bounding box using the FontManager font for the family and
     * size with style key 0, whatever the bold or italic flags are. If that lookup returns null,
     * Arial at the same size is used. Any runtime failure yields 0, so the caller's pen does not
     * move.
     */
    private static float measureTextWidth(String text, FontState fontState, FontManager fontProvider) {
        try {
            TextMetrics textFont = resolveFont(fontState, 0, fontProvider);
            if(textFont == null) {
                textFont = fontProvider.createFont("Arial", fontState.size, 0);
            }

            return textFont.measureBounds(text).getWidth();
        } catch (RuntimeException ex) {
            return 0.0F;
        }
    }

    /**
     * Passes the style key i through to FontManager.createFont for the state's family and size.
     */
    private static TextMetrics resolveFont(FontState fontState, int i, FontManager provider) {
        return provider.createFont(fontState.family, fontState.size, i);
    }

    /**
     * Builds a GlyphRun at (x, y). The style key sets bit 2 for italic and bit 1 for bold, so bold
     * italic gives 3. The font is parsed from cached fontBytes when resolveFontFamily loaded the
     * family; otherwise the FontManager supplies it. Paint mode 0 (fill and stroke) maps to 3,
     * mode 1 (fill) to 1, mode 2 (stroke) to 2, and any other value to 1. When textLength or
     * letterSpacing applies, a per-character advance sequence replaces the run's default spacing.
     */
    private GlyphRun createGlyphRun(FontState fontState, String text, float x, float y) {
        byte fontStyleKey = 0;
        if(fontState.italic) {
            fontStyleKey = 2;
        }

        if(fontState.bold) {
            fontStyleKey = (byte)(fontStyleKey | 1);
        }

        TextMetrics textFont = null;
        if(this.fontBytes.containsKey(fontState.family)) {
            RawFontData fontData = new RawFontData(ValueConverter.castTo(this.fontBytes.get(fontState.family), byte[].class));
            FontFileParser fontFileParser = new FontFileParser();
            textFont = new TextMetrics(fontState.size, fontStyleKey, fontFileParser.parse(fontData, fontState.family));
        } else {
            textFont = resolveFont(fontState, fontStyleKey, this.fontProvider);
        }

        FloatSize textSize = textFont.measureBounds(text);
        GlyphRun glyphRun = new GlyphRun(textFont, ColorConverter.toWrapper(fontState.fillColor), ColorConverter.toWrapper(fontState.fillColor), fontState.strokeWidth, new FloatPoint(x, y), text, textSize, 0.0F, fontState.paintMode == 0?(byte)3:(fontState.paintMode == 1?(byte)1:(fontState.paintMode == 2?(byte)2:(byte)1)));
        // textLength takes precedence over letterSpacing, and both apply only to text of two or
        // more characters, since the spacing is spread over the gaps between characters.
        if(!FloatOps.equalOrBothNaN(fontState.textLength, 0.0F) && text.length() > 1) {
            float measuredWidth = textFont.measureBounds(text).getWidth();
            if(FloatOps.equalOrBothNaN(fontState.textLength, measuredWidth)) {
                return glyphRun;
            }

            // The width difference is shared evenly across the gaps. With a measured width of 100,
            // a target of 110 and 5 characters, the delta is (100 - 110) / 4 = -2.5, so each
            // character's advance grows by 2.5.
            float spacingDelta = (measuredWidth - fontState.textLength) / (float)(text.length() - 1);
            GlyphSequence.Builder builder = new GlyphSequence.Builder();

            for(int i = 0; i < text.length(); ++i) {
                char s = text.charAt(i);
                float v = textFont.getFont().measureChar(s, textFont.getSize());
                // Each entry carries one character's adjusted advance; its other arguments stay
                // null or zero.
                builder.add(null, v - spacingDelta, 0.0F, 0.0F);
            }

            glyphRun.setSequence(builder.build());
            return glyphRun;
        } else if(!FloatOps.equalOrBothNaN(fontState.letterSpacing, 0.0F) && text.length() > 1) {
            GlyphSequence.Builder builder = new GlyphSequence.Builder();

            for(int i = 0; i < text.length(); ++i) {
                char s = text.charAt(i);
                float v = textFont.getFont().measureChar(s, textFont.getSize());
                // A letter-spacing of 2 adds 2 to every character's own width.
                builder.add(null, v + fontState.letterSpacing, 0.0F, 0.0F);
            }

            glyphRun.setSequence(builder.build());
            return glyphRun;
        } else {
            return glyphRun;
        }
    }

    /**
     * Removes every space, carriage return, line feed and tab rather than collapsing them, so "a
     * b\nc" becomes "abc".
     */
    static String normalizeWhitespace(String text) {
        text = StringUtils2.replace(text, " ", StringUtils2.EMPTY);
        text = StringUtils2.replace(text, "\r", StringUtils2.EMPTY);
        text = StringUtils2.replace(text, "\n", StringUtils2.EMPTY);
        text = StringUtils2.replace(text, "\t", StringUtils2.EMPTY);
        return text;
    }

    /**
     * Reads text-anchor from the parent element and moves the pen left before the text is placed.
     * For text 40 wide at x 100, "middle" moves the pen to 80 and "end" moves it to 60. Any other
     * value, or no attribute, leaves the pen unchanged. The callers read their start position only
     * after this runs.
     */
    private void applyTextAnchor(StyledNode el, FontState fontState) {
        if(el.parent.attributes.containsKey("text-anchor")) {
            String anchor = el.getParent().attributes.get("text-anchor").toString();
            if("middle".equals(anchor)) {
                float textWidth = measureTextWidth(getTextContent(el), fontState, this.fontProvider);
                this.cursorX -= textWidth / 2.0F;
            } else if("end".equals(anchor)) {
                float textWidth = measureTextWidth(getTextContent(el), fontState, this.fontProvider);
                this.cursorX -= textWidth;
            }
        }

    }

    /**
     * Draws the text one character at a time using the outlines of the SVG font registered under
     * fontName, scaled by font size divided by units-per-em: size 20 with 1000 units gives 0.02. A
     * character missing from glyphsByUnicode uses the "missing-glyph" entry. A space advances by
     * half the font size and other characters by their ink width. The local x and the shared
     * cursorX move together, and any text decoration is drawn afterwards across the whole span.
     */
    private void renderTextSpan(StyledNode el, ContainerElement g, FloatSize viewBox, String fontName, FontState fontState, float x, float y, StreamHandler resourceHandler) {
        String text = getTextContent(el);
        TextState svgFont = this.fonts.get(fontName);
        int textLength = text.length();
        Locale2 loc = Locale2.current();
        float glyphX = x;

        for(int i = 0; i < textLength; ++i) {
            char ch = text.charAt(i);
            float gWidth;
            if(ch == ' ') {
                gWidth = fontState.size / 2.0F;
            } else {
                gWidth = measureInkWidth(ch, fontState);
            }

            float scale = 1.0F;
            // Without units-per-em the scale stays 1, so the outline coordinates are used
            // unscaled.
            if(!StringUtils2.isNullOrEmpty(svgFont.unitsPerEm)) {
                float unitsPerEm = ConvertUtil.parseFloat(svgFont.unitsPerEm, loc);
                scale = fontState.size / unitsPerEm;
            }

            String glyphData;
            if(!svgFont.glyphsByUnicode.containsKey(CharHelper2.toStringOf(ch))) {
                // If the font has no "missing-glyph" entry, this lookup throws, and the caller's
                // catch block stops the rest of the span.
                glyphData = svgFont.glyphsByUnicode.get("missing-glyph").toString();
            } else {
                glyphData = svgFont.glyphsByUnicode.get(CharHelper2.toStringOf(ch)).toString();
            }

            this.renderGlyphPath(el, glyphData, scale, glyphX, y, g, viewBox, true, resourceHandler);
            glyphX += gWidth;
            this.cursorX += gWidth;
        }

        // Draws one thin unstroked rectangle from the start x across the full advance of the span,
        // cursorX minus x, with a height of size/14. The y offset comes from the first flag set,
        // in this order: underline y + size/10, overline y - 0.8 × size, line-through y - size/3.
        // At size 14 an underline is 1 high and sits at y + 1.4.
        if(fontState.underline || fontState.overline || fontState.lineThrough) {
            StyledNode svgElement = new StyledNode("rect", new Attributes(), null);
            svgElement.attributes.put("stroke", "none");
            if(el.attributes.containsKey("fill")) {
                // The rectangle takes the element's own fill and otherwise none. The parent's fill
                // is not consulted here.
                svgElement.attributes.put("fill", el.attributes.get("fill").toString());
            } else {
                svgElement.attributes.put("fill", "none");
            }

            svgElement.attributes.put("x", FloatOps.toText(x, defaultLocale));
            if(fontState.underline) {
                svgElement.attributes.put("y", FloatOps.toText(y + fontState.size / 10.0F, defaultLocale));
            } else if(fontState.overline) {
                svgElement.attributes.put("y", FloatOps.toText(y - fontState.size * 0.8F, defaultLocale));
            } else if(fontState.lineThrough) {
                svgElement.attributes.put("y", FloatOps.toText(y - fontState.size / 3.0F, defaultLocale));
            }

            svgElement.attributes.put("width", FloatOps.toText(this.cursorX - x, defaultLocale));
            svgElement.attributes.put("height", FloatOps.toText(fontState.size / 14.0F, defaultLocale));
            if(el.attributes.containsKey("transform")) {
                svgElement.attributes.put("transform", el.attributes.get("transform").toString());
            }

            this.painter.renderPolygon(svgElement, g, viewBox, resourceHandler);
        }

    }

    /**
     * Turns one glyph outline into a path element and hands it to the painter. The transform is
     * built in this order: the element's own transform, translate(x, y), an optional rotate from
     * the element, scale(s, -s), which flips the outline vertically, and then a rotate by the
     * negated glyph-orientation-horizontal angle of the parent. With x 10, y 20 and s 0.02 the
     * result is "translate(10,20) scale(0.02,-0.02)". The element's other attributes are then
     * copied onto the path.
     */
    private void renderGlyphPath(StyledNode el, String pathData, float scale, float x, float y, ContainerElement g, FloatSize viewBox, boolean asGlyph, StreamHandler resourceHandler) {
        HashDictionary svgAttributes = new HashDictionary();
        svgAttributes.add("d", pathData);
        String transform = StringUtils2.EMPTY;
        if(el.attributes.containsKey("transform")) {
            transform = StringUtils2.append(transform, el.attributes.get("transform"));
        }

        transform = StringUtils2.concat(transform, StringUtils2.concatAll(" translate(", ConvertUtil.toString(x, Locale2.current()), ",", ConvertUtil.toString(y, Locale2.current()), ")"));
        if(el.attributes.containsKey("rotate")) {
            transform = StringUtils2.concat(transform, StringUtils2.concatAll(" rotate(", el.attributes.get("rotate").toString(), ")"));
        }

        // The scale term is put together over three concatenations, giving "scale(s,-s)".
        transform = StringUtils2.concat(transform, StringUtils2.concatAll(" scale(", ConvertUtil.toString(scale, Locale2.current()), ","));
        transform = StringUtils2.concat(transform, "-");
        transform = StringUtils2.concat(transform, StringUtils2.concatAll(ConvertUtil.toString(scale, Locale2.current()), ")"));
        if(el.parent.attributes.containsKey("glyph-orientation-horizontal")) {
            float orientationAngle = this.lengthResolver.resolve(el.parent.attributes.get("glyph-orientation-horizontal").toString(), StringUtils2.EMPTY, el);
            transform = StringUtils2.concat(transform, StringUtils2.concatAll(" rotate(", FloatOps.toText(-orientationAngle, defaultLocale), ")"));
        }

        svgAttributes.add("transform", transform);
        Iterator attributeIterator = el.attributes.iterator();

        try {
            while(attributeIterator.hasNext()) {
                MapEntry attr = (MapEntry)attributeIterator.next();
                // Keys already set here, d and transform, keep their glyph values. rotate is left
                // out because it is already part of the transform string. Keys and values are
                // trimmed as they are copied.
                if(!svgAttributes.containsKey(attr.getKey().toString()) && !"rotate".equals(attr.getKey().toString())) {
                    svgAttributes.add(StringUtils2.trim(attr.getKey().toString()), StringUtils2.trim(attr.getValue().toString()));
                }
            }
        } finally {
            if(ValueConverter.isInstanceOf(attributeIterator, Disposable2.class)) {
                ((Disposable2)attributeIterator).dispose();
            }

        }

        // The collected pairs are copied into an Attributes object because the StyledNode
        // constructor takes one.
        Attributes pathAttributes = new Attributes();
        HashDictionary.HashEnumerator enumerator = svgAttributes.enumerator();

        while(enumerator.hasNext()) {
            KeyValuePair entry = enumerator.next();
            pathAttributes.put(entry.getKey(), entry.getValue());
        }

        StyledNode pathElement = new StyledNode("path", pathAttributes, null);
        this.painter.renderElement(pathElement, g, viewBox, resourceHandler);
    }

    /**
     * Returns true only when the family gives null glyph info for every value that BitFlags lists
     * for IntegerTypeHandler. One non-null lookup makes it false.
     */
    private static boolean isUnregisteredFont(FontFamily fontFamily) {
        Long[] styleValues = BitFlags.getValues(IntegerTypeHandler.class);

        for(Long styleValue : styleValues) {
            if(fontFamily.getGlyphInfo(styleValue.intValue()) != null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Fills a FontState from the element's presentation attributes. When inherited is given, that
     * same object is changed and returned, so calling this first for the parent and then for the
     * child layers the child's values over the parent's. Any runtime failure returns a fresh
     * default FontState and discards the inherited values.
     */
    private FontState resolveTextStyle(StyledNode element, FontState inherited) {
        try {
            FontState e = inherited == null?new FontState():inherited;
            if(element.attributes.containsKey("baseline-shift")) {
                StringUtils2.areEqual(element.attributes.get("baseline-shift").toString(), "sub");
                StringUtils2.areEqual(element.attributes.get("baseline-shift").toString(), "super");
            }

            // The family is always replaced. An element without font-family gets "Times-Roman"
            // even when the inherited state held a different family.
            e.family = element.attributes.containsKey("font-family")?this.resolveFontFamily(element.attributes.get("font-family").toString()):"Times-Roman";
            if(element.attributes.containsKey("font-size")) {
                e.size = this.lengthResolver.resolve(element.attributes.get("font-size").toString(), "font-size", element);
            }

            if(element.attributes.containsKey("font-style") && StringUtils2.areEqual(element.attributes.get("font-style").toString(), "italic")) {
                e.italic = true;
            }

            // Only bold, bolder and 500 to 900 set bold. Other values, such as normal or 400,
            // leave whatever was inherited, since nothing here clears the flag.
            if(element.attributes.containsKey("font-weight") && (StringUtils2.areEqual(element.attributes.get("font-weight").toString(), "bold") || StringUtils2.areEqual(element.attributes.get("font-weight").toString(), "bolder") || StringUtils2.areEqual(element.attributes.get("font-weight").toString(), "500") || StringUtils2.areEqual(element.attributes.get("font-weight").toString(), "600") || StringUtils2.areEqual(element.attributes.get("font-weight").toString(), "700") || StringUtils2.areEqual(element.attributes.get("font-weight").toString(), "800") || StringUtils2.areEqual(element.attributes.get("font-weight").toString(), "900"))) {
                e.bold = true;
            }

            if(element.attributes.containsKey("letter-spacing")) {
                e.letterSpacing = this.lengthResolver.resolve(element.attributes.get("letter-spacing").toString(), StringUtils2.EMPTY, element);
            }

            boolean hasStroke = false;
            // The colour is parsed by the painter's child renderer and written into the existing
            // strokeColor object, not into a new one.
            if(element.attributes.containsKey("stroke") && !"none".equals(element.attributes.get("stroke").toString())) {
                this.painter.getChildRenderer().parseColor(element.attributes.get("stroke").toString()).applyTo(e.strokeColor);
                hasStroke = true;
            }

            boolean hasFill = false;
            if(element.attributes.containsKey("fill") && !"none".equals(element.attributes.get("fill").toString())) {
                this.painter.getChildRenderer().parseColor(element.attributes.get("fill").toString()).applyTo(e.fillColor);
                hasFill = true;
            }

            if(element.attributes.containsKey("stroke-width")) {
                String strokeWidth = StringUtils2.trim(element.attributes.get("stroke-width").toString());
                e.strokeWidth = this.lengthResolver.resolve(strokeWidth, "xy", element);
            }

            // Fill with stroke gives mode 0, fill alone 1, and stroke alone 2. When neither is
            // set, or both are "none", the inherited mode is kept.
            if(hasFill && hasStroke) {
                e.paintMode = 0;
            } else if(hasFill && !hasStroke) {
                e.paintMode = 1;
            } else if(!hasFill && hasStroke) {
                e.paintMode = 2;
            }

            if(element.attributes.containsKey("text-decoration")) {
                // The whole attribute value is compared, so a combined value such as "underline
                // overline" sets no flag.
                if("underline".equals(element.attributes.get("text-decoration").toString())) {
                    e.underline = true;
                }

                if("overline".equals(element.attributes.get("text-decoration").toString())) {
                    e.overline = true;
                }

                if("line-through".equals(element.attributes.get("text-decoration").toString())) {
                    e.lineThrough = true;
                }
            }

            if(element.attributes.containsKey("word-spacing")) {
                this.lengthResolver.resolve(element.attributes.get("word-spacing").toString(), StringUtils2.EMPTY, element);
            }

            // The font shorthand is applied last, so its values override the individual attributes
            // above. The first capture of group 0 is tested for italic, group 2 for the weight,
            // group 3 for the size, and group 5 gives the family with commas and semicolons
            // trimmed from its ends.
            if(element.attributes.containsKey("font")) {
                PatternResult match = this.fontPattern.match((String)element.attributes.get("font"));
                if(match.isMatched()) {
                    MatchGroupList styles = match.groups().group(0).getCaptures();
                    if(styles.size() > 0 && "italic".equals(styles.get(0).getValue())) {
                        e.italic = true;
                    }

                    MatchGroupList weights = match.groups().group(2).getCaptures();
                    if(weights.size() > 0 && (StringUtils2.areEqual(weights.get(0).getValue(), "bold") || StringUtils2.areEqual(weights.get(0).getValue(), "500") || StringUtils2.areEqual(weights.get(0).getValue(), "600") || StringUtils2.areEqual(weights.get(0).getValue(), "700") || StringUtils2.areEqual(weights.get(0).getValue(), "800") || StringUtils2.areEqual(weights.get(0).getValue(), "900"))) {
                        e.bold = true;
                    }

                    MatchGroupList sizes = match.groups().group(3).getCaptures();
                    if(sizes.size() > 0) {
                        e.size = this.lengthResolver.resolve(sizes.get(0).getValue(), StringUtils2.EMPTY, element);
                    }

                    MatchGroupList families = match.groups().group(5).getCaptures();
                    if(families.size() > 0) {
                        e.family = StringUtils2.trimChars(families.get(0).getValue(), ',', ';');
                    }
                }
            }

            return e;
        } catch (RuntimeException ex) {
            return new FontState();
        }
    }

    /**
     * Returns the trimmed text of the node, with the parent's text-transform applied. The
     * attribute value is lowercased before the comparison, and values other than uppercase and
     * lowercase leave the text as it is.
     */
    private static String getTextContent(StyledNode el) {
        String text = StringUtils2.trim(el.value);
        if(el.getParent().attributes.containsKey("text-transform")) {
            String textTransform = el.getParent().attributes.get("text-transform").toString().toLowerCase();
            if("uppercase".equals(textTransform)) {
                text = StringUtils2.toUpper(text);
            } else if("lowercase".equals(textTransform)) {
                text = StringUtils2.toLower(text);
            }
        }

        return text;
    }

    private String resolveFontFamily(String svgFamily) {
        String fontFamily = this.defaultFamily;
        String matchedFamily = StringUtils2.EMPTY;

        try {
            // "'Open Sans', serif" splits into Open Sans and serif once the entries are cleaned up
            // below.
            String[] families = StringUtils2.split(svgFamily, ',');

            for(int i = 0; i < families.length; ++i) {
                String family = families[i].trim();
                if(family.startsWith("\"") || family.startsWith("'")) {
                    // Quotes are removed by dropping the first and last characters. An entry that
                    // is a lone quote makes substring throw, and the outer catch then returns
                    // "Arial".
                    family = family.substring(1, family.length() - 1);
                }

                families[i] = family;
            }

            String fallbackFamily = StringUtils2.EMPTY;

            for(String rawFamily : families) {
                for(FontFamily installed : FontFamily.getAllFamilies()) {
                    String name = installed.getFamilyName();
                    // Each requested family is compared with every installed family whose name
                    // begins with it.
                    if(BinaryUtils.startsWith(name, rawFamily, true)) {
                        // Only the first prefix match with glyph info is kept as matchedFamily. A
                        // match without glyph info becomes fallbackFamily, and the last such match
                        // before any real match is the one kept.
                        if(StringUtils2.areEqual(matchedFamily, StringUtils2.EMPTY)) {
                            if(isUnregisteredFont(installed)) {
                                fallbackFamily = name;
                            } else {
                                matchedFamily = name;
                            }
                        }

                        // A full name match with glyph info, ignoring case and outer spaces,
                        // returns at once, even when an earlier prefix match was found.
                        if(StringUtils2.areEqual(StringUtils2.toLower(StringUtils2.trim(name)), StringUtils2.toLower(rawFamily)) && !isUnregisteredFont(installed)) {
                            return name;
                        }
                    }
                }
            }

            if(!StringUtils2.areEqual(matchedFamily, StringUtils2.EMPTY)) {
                return matchedFamily;
            }

            if(!StringUtils2.areEqual(fallbackFamily, StringUtils2.EMPTY)) {
                return fallbackFamily;
            }

            if(families.length > 0) {
                fontFamily = families[0];
            }

            // This test and the checks after it use the whole original string, not the split
            // entries.
            FontSpec fontSpec = new FontSpec(svgFamily, this.defaultFontSize);
            if(StringUtils2.indexOf(fontSpec.getFamilyName(), svgFamily, (short)1) >= 0) {
                return fontSpec.getFamilyName();
            }

            if(this.fontBytes.containsKey(svgFamily)) {
                return svgFamily;
            }

            if(this.document.getValue() == null) {
                return fontFamily;
            }

            Iterator ruleIterator = this.document.getValue().getSpec().iterator();

            while(ruleIterator.hasNext()) {
                TextKind rule = (TextKind)ruleIterator.next();
                // Only rules of kind 5 are converted to FontFace objects, and only a face whose
                // family name equals the whole requested string is used.
                if(rule.getKind() == 5) {
                    FontFace fontFace = FontFaceFactory.create(ValueConverter.coerce(rule, NamedTarget.class));
                    if(fontFace.getFamilyName().equals(svgFamily)) {
                        Iterator sourceIterator = fontFace.getSources().iterator();

                        while(sourceIterator.hasNext()) {
                            FontSource source = (FontSource)sourceIterator.next();

                            // a source that cannot be resolved is skipped
                            try {
                                // Named sources are resolved through FontSpec. Other sources are
                                // fetched through the resource loader.
                                if(source.isNamed()) {
                                    FontSpec namedSpec = new FontSpec(source.getUri(), this.defaultFontSize);
                                    String namedFamily = namedSpec.getFamilyName();

                                    try {
                                        if(StringUtils2.indexOf(namedFamily, svgFamily, (short)1) >= 0) {
                                            return namedSpec.getFamilyName();
                                        }
                                    } catch (RuntimeException ignored) {
                                    }
                                } else {
                                    try {
                                        BytesValue resource = this.resourceLoader.load(this, new TextValue(source.getUri()));
                                        byte[] bytes;
                                        // A source is treated as WOFF and run through
                                        // WoffConverter when its mime type, its file extension or
                                        // its URI says so.
                                        if(!StringUtils2.isNullOrEmpty(source.getMimeType()) && StringUtils2.equalsUsing(source.getMimeType(), "woff", (short)5) || !StringUtils2.isNullOrEmpty(source.getUri()) && StringUtils2.equalsUsing(PathUtils.getExtension(source.getUri()), ".woff", (short)5) || !StringUtils2.isNullOrEmpty(source.getUri()) && source.getUri().contains("x-font-woff")) {
                                            WoffConverter woffConverter = new WoffConverter();
                                            ByteArraySource output = new ByteArraySource();
                                            woffConverter.convert(new ByteArraySource(resource.getBytes()), output);
                                            bytes = output.toByteArray();
                                        } else {
                                            bytes = resource.getBytes();
                                        }

                                        // The first source that loads is cached under the
                                        // requested string and returned. Later calls then match it
                                        // at the fontBytes check above without loading it again.
                                        this.fontBytes.add(svgFamily, bytes);
                                        return svgFamily;
                                    } catch (RuntimeException ignored) {
                                    }
                                }
                            } catch (RuntimeException ignored) {
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException ignored) {
        }

        return fontFamily;
    }

    /**
     * Restarts the horizontal run of addTextReference glyphs at zero.
     */
    public final void resetOffset(float offset) {
        this.accumulatedOffset = 0.0F;
    }

    /**
     * Renders a text node whose parent carries the text attributes, using the style layered from
     * parent to element. There are three routes. A rotate attribute with a built-in family draws
     * glyph paths from a built-in outline table. A font-family that lists a registered SVG font
     * draws through renderTextSpan. Anything else becomes a GlyphRun at the pen, after which the
     * pen moves right by the measured width. Failures are logged and the node is skipped.
     */
    final void addText(StyledNode el, ContainerElement g, FloatSize viewBox, StreamHandler resourceHandler) {
        try {
            FontState e = this.resolveTextStyle(el, this.resolveTextStyle(el.parent, null));
            this.applyTextAnchor(el, e);
            if(el.attributes.containsKey("rotate") && FontDefaults.defaultFamilies.contains(e.family)) {
                // The built-in table for a family is converted into a TextState once and cached in
                // fonts, so later rotated text reuses it.
                if(!this.fonts.containsKey(e.family)) {
                    TextState svgFont = new TextState();
                    DefaultFonts defaultFonts = new DefaultFonts();
                    Attributes glyphTable;
                    if("Arial".equals(e.family)) {
                        glyphTable = defaultFonts.arial();
                    } else if("Times".equals(e.family)) {
                        glyphTable = defaultFonts.times();
                    } else {
                        if(!"Courier".equals(e.family)) {
                            // A default family other than Arial, Times or Courier returns here
                            // without drawing anything.
                            return;
                        }

                        glyphTable = defaultFonts.courier();
                    }

                    svgFont.fontName = e.family;
                    // units-per-em is stored as text because renderTextSpan parses it back from
                    // the TextState.
                    svgFont.unitsPerEm = FloatOps.toText(defaultFonts.unitsPerEm, defaultLocale);
                    Iterator glyphIterator = glyphTable.iterator();

                    try {
                        while(glyphIterator.hasNext()) {
                            MapEntry entry = (MapEntry)glyphIterator.next();
                            // If the table holds duplicate keys, the first outline for a key is
                            // kept.
                            if(!svgFont.glyphsByUnicode.containsKey(entry.getKey().toString())) {
                                svgFont.glyphsByUnicode.put(entry.getKey().toString(), ((GlyphEntry)entry.getValue()).pathData);
                            }
                        }
                    } finally {
                        if(ValueConverter.isInstanceOf(glyphIterator, Disposable2.class)) {
                            ((Disposable2)glyphIterator).dispose();
                        }

                    }

                    this.fonts.add(e.family, svgFont);
                }

                this.renderTextSpan(el, g, viewBox, e.family, e, this.cursorX, this.cursorY, resourceHandler);
                return;
            }

            HashDictionary.HashEnumerator fontEnumerator = this.fonts.enumerator();

            try {
                while(fontEnumerator.hasNext()) {
                    String fontNameKey = (String)fontEnumerator.next().getKey();
                    // The test uses this element's own font-family attribute, split on commas, and
                    // matches when an entry equals a registered font name.
                    if(el.attributes.containsKey("font-family") && (new GrowableList<>(StringUtils2.split(el.attributes.get("font-family").toString(), new String[]{","}, 1))).containsItem(fontNameKey)) {
                        this.renderTextSpan(el, g, viewBox, fontNameKey, e, this.cursorX, this.cursorY, resourceHandler);
                        return;
                    }
                }
            } finally {
                if(ValueConverter.isInstanceOf(fontEnumerator, Disposable2.class)) {
                    fontEnumerator.dispose();
                }

            }

            String text = getTextContent(el);
            float startX = this.cursorX;
            float startY = this.cursorY;
            // The parent's fill is applied first and the element's own fill second, so the
            // element's value wins.
            if(el.parent.attributes.containsKey("fill")) {
                this.painter.getChildRenderer().parseColor(el.parent.attributes.get("fill").toString()).applyTo(e.fillColor);
            }

            if(el.attributes.containsKey("fill")) {
                this.painter.getChildRenderer().parseColor(el.attributes.get("fill").toString()).applyTo(e.fillColor);
            }

            // Small caps are imitated by uppercasing the text and shrinking the size by 1.3: size
            // 13 becomes 10.
            if(el.parent.attributes.containsKey("font-variant") && StringUtils2.areEqual(el.parent.attributes.get("font-variant").toString(), "small-caps")) {
                text = StringUtils2.toUpper(text);
                e.size = MathOps.absFloat(e.size / 1.3F);
            }

            // Text is only ever stretched. A requested length of 110 against a measured 100
            // stores 110; a shorter request is ignored.
            if(el.parent.attributes.containsKey("textLength")) {
                String textLengthValue = el.parent.attributes.get("textLength").toString();
                float tl = this.lengthResolver.resolve(textLengthValue, "textLength", el);
                float tw = measureTextWidth(text, e, this.fontProvider);
                if(tl > tw) {
                    e.textLength = tl;
                }
            }

            // Families listed in defaultFamilies are drawn one path per character from the
            // built-in Arial outlines. Each path gets "scale(0.01, -1) rotate(180)
            // translate(...)", with x moved by the summed ink widths of the earlier characters.
            // Characters missing from the table get a path without d. This route returns without
            // moving the shared pen.
            for(String customFamily : this.defaultFamilies) {
                if(StringUtils2.areEqual(e.family, customFamily)) {
                    DefaultFonts defaultFonts = new DefaultFonts();
                    // The lookup below reads defaultFonts.glyphs after this call.
                    defaultFonts.arial();
                    float advance = 0.0F;
                    int length = text.length();

                    for(int i = 0; i < length; ++i) {
                        char ch = text.charAt(i);
                        StyledNode pathElement = new StyledNode("path", new Attributes(), el);
                        if(defaultFonts.glyphs.containsKey(CharHelper2.toStringOf(ch))) {
                            pathElement.attributes.put("d", ((GlyphEntry)defaultFonts.glyphs.get(CharHelper2.toStringOf(ch))).pathData);
                        }

                        Object[] parts = new Object[4];
                        parts[0] = "scale(";
                        parts[1] = FloatOps.toText(0.01F, defaultLocale);
                        parts[2] = StringUtils2.EMPTY;
                        parts[3] = ", -1)";
                        String glyphTransform = StringUtils2.concat(StringUtils2.concat(StringUtils2.concatObjects(parts), " rotate(180)"), StringUtils2.concatAll(" translate(", FloatOps.toText(startX + advance, defaultLocale), ",", FloatOps.toText(startY, defaultLocale), ")"));
                        pathElement.attributes.put("transform", glyphTransform);
                        this.painter.renderElement(pathElement, g, viewBox, resourceHandler);
                        advance += measureInkWidth(ch, e);
                    }

                    return;
                }
            }

            GlyphRun glyphRun = this.createGlyphRun(e, text, startX, startY);
            // The run starts with an identity transform, and the element's own transform, if any,
            // is then applied by the transform parser.
            glyphRun.setTransform(new Transform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
            if(el.attributes.containsKey("transform")) {
                this.transformer.applyTransform(el, glyphRun, viewBox);
            }

            g.addChild(glyphRun);
            // The pen moves by the regular-style width from measureTextWidth, so the next chunk
            // starts where this one ends.
            this.cursorX += measureTextWidth(text, e, this.fontProvider);
        } catch (RuntimeException ex) {
            Log2.logLine("Error in addText : " + ex.getMessage());
            Log2.logThrowable(ex);
        }

    }

    /**
     * Returns the live map itself, so entries a caller adds here are what addTextReference looks
     * up.
     */
    public final HashDictionary<String, String> getFontNames() {
        return this.fontNames;
    }

    /**
     * Sets the pen from an element's x and y, using 0 when they are absent, and then adds dx and
     * dy. With x 10 and dx 5 the pen is at 15. With y 20 and dy 3 it is at 23. Lengths are
     * resolved against the viewBox.
     */
    final void updatePosition(StyledNode el, FloatSize viewBox) {
        if(el.attributes.containsKey("x")) {
            this.cursorX = this.lengthResolver.resolveLength(el.attributes.get("x").toString(), "x", el, viewBox);
        } else {
            this.cursorX = 0.0F;
        }

        if(el.attributes.containsKey("dx")) {
            this.cursorX += this.lengthResolver.resolveLength(el.attributes.get("dx").toString(), "dx", el, viewBox);
        }

        if(el.attributes.containsKey("y")) {
            this.cursorY = this.lengthResolver.resolveLength(el.attributes.get("y").toString(), "y", el, viewBox);
        } else {
            this.cursorY = 0.0F;
        }

        if(el.attributes.containsKey("dy")) {
            this.cursorY += this.lengthResolver.resolveLength(el.attributes.get("dy").toString(), "dy", el, viewBox);
        }

    }

    /**
     * Builds an SVG font from the children of a font element, matching each child by its id. A
     * font-face child gives the family name and units-per-em. Glyph children are stored by their
     * unicode value and their id, and a missing-glyph child is stored under the key
     * "missing-glyph". The first outline stored for a key is kept. A font with no family name is
     * not registered.
     */
    final void registerFontFace(StyledNode el) {
        TextState svgFont = new TextState();
        Iterator childIterator = el.children.iterator();

        try {
            while(childIterator.hasNext()) {
                // The children collection yields map entries whose values are the child nodes.
                StyledNode child = (StyledNode)((MapEntry)childIterator.next()).getValue();
                if("font-face".equals(child.id)) {
                    if(child.attributes.containsKey("font-family")) {
                        svgFont.fontName = child.attributes.get("font-family").toString();
                    }

                    if(child.attributes.containsKey("units-per-em")) {
                        svgFont.unitsPerEm = child.attributes.get("units-per-em").toString();
                    }
                }

                boolean isGlyph = "glyph".equals(child.id);
                String unicodeKey = "missing-glyph";
                // Children other than glyph and missing-glyph stop here, including the font-face
                // child once its properties are read.
                if(!isGlyph && !"missing-glyph".equals(child.id)) {
                    continue;
                }

                String pathData = StringUtils2.EMPTY;
                // A glyph without unicode gets an empty key, so it is stored only by its id.
                String unicode = child.attributes.containsKey("unicode") ? child.attributes.get("unicode").toString() : pathData;
                if(child.attributes.containsKey("d")) {
                    pathData = child.attributes.get("d").toString();
                }

                if(child.attributes.containsKey("id")) {
                    String glyphId = child.attributes.get("id").toString();
                    if(!StringUtils2.isNullOrEmpty(glyphId) && !svgFont.glyphsById.containsKey(glyphId)) {
                        svgFont.glyphsById.put(glyphId, pathData);
                    }
                }

                if(!"missing-glyph".equals(child.id)) {
                    unicodeKey = unicode;
                }

                if(!StringUtils2.isNullOrEmpty(unicodeKey) && !svgFont.glyphsByUnicode.containsKey(unicodeKey)) {
                    svgFont.glyphsByUnicode.put(unicodeKey, pathData);
                }
            }
        } finally {
            if(ValueConverter.isInstanceOf(childIterator, Disposable2.class)) {
                ((Disposable2)childIterator).dispose();
            }

        }

        if(!StringUtils2.isNullOrEmpty(svgFont.fontName)) {
            this.fonts.add(svgFont.fontName, svgFont);
        }
    }

    /**
     * Renders a text chunk much like the GlyphRun route of addText, but it first moves the pen
     * from the parent's x, dx, y and dy. Only the attributes that are present change the pen, and
     * dx and dy add to whatever position is current. It has no built-in-font branch. textLength is
     * stored whether the text would shrink or stretch, and an element transform wraps the run in
     * its own group. The pen then moves right by the measured width.
     */
    final void addTextChunk(StyledNode el, ContainerElement g, FloatSize viewBox, StreamHandler resourceHandler) {
        try {
            FontState e = this.resolveTextStyle(el, this.resolveTextStyle(el.getParent(), null));
            String text = getTextContent(el);
            if(el.parent.attributes.containsKey("x")) {
                this.cursorX = this.lengthResolver.resolve(el.parent.attributes.get("x").toString(), "x", el);
            }

            if(el.parent.attributes.containsKey("dx")) {
                this.cursorX += this.lengthResolver.resolve(el.parent.attributes.get("dx").toString(), "dx", el);
            }

            if(el.parent.attributes.containsKey("y")) {
                this.cursorY = this.lengthResolver.resolve(el.parent.attributes.get("y").toString(), "y", el);
            }

            if(el.parent.attributes.containsKey("dy")) {
                this.cursorY += this.lengthResolver.resolve(el.parent.attributes.get("dy").toString(), "dy", el);
            }

            // The anchor is applied after the parent's position is read, so the shift is measured
            // from the new x.
            this.applyTextAnchor(el, e);
            float startX = this.cursorX;
            float startY = this.cursorY;
            HashDictionary.HashEnumerator fontEnumerator = this.fonts.enumerator();

            try {
                while(fontEnumerator.hasNext()) {
                    String fontName = (String)fontEnumerator.next().getKey();
                    if(el.attributes.containsKey("font-family") && (new GrowableList<>(StringUtils2.split(el.attributes.get("font-family").toString(), new String[]{","}, 1))).containsItem(fontName)) {
                        this.renderTextSpan(el, g, viewBox, fontName, e, this.cursorX, this.cursorY, resourceHandler);
                        return;
                    }
                }
            } finally {
                if(ValueConverter.isInstanceOf(fontEnumerator, Disposable2.class)) {
                    fontEnumerator.dispose();
                }

            }

            if(el.parent.attributes.containsKey("font-variant") && StringUtils2.areEqual(el.parent.attributes.get("font-variant").toString(), "small-caps")) {
                text = StringUtils2.toUpper(text);
                e.size = MathOps.absFloat(e.size / 1.3F);
            }

            if(el.parent.attributes.containsKey("textLength")) {
                String textLengthValue = el.parent.attributes.get("textLength").toString();
                e.textLength = this.lengthResolver.resolve(textLengthValue, "textLength", el);
            }

            GlyphRun glyphRun = this.createGlyphRun(e, text, startX, startY);
            if(el.attributes.containsKey("transform")) {
                ContainerElement transformGroup = new ContainerElement();
                transformGroup.addChild(glyphRun);
                // The parsed transform goes on a group holding the run, not on the run itself, so
                // it also affects the run's position.
                transformGroup.setTransform(AffineConverter.toAffine(this.transformer.parseTransform(el.attributes.get("transform").toString(), viewBox)));
                g.addChild(transformGroup);
            } else {
                g.addChild(glyphRun);
            }

            this.cursorX += measureTextWidth(text, e, this.fontProvider);
        } catch (RuntimeException ignored) {
            // text that cannot be laid out is skipped
        }

    }

    /**
     * Draws one glyph from a registered SVG font, chosen by the element's xlink:href through the
     * fontNames map. Position and size come from the parent, with defaults of 0 and 10. The scale
     * is font size divided by units-per-em. Each call moves the next glyph right by 0.7 times the
     * font size: at size 20, successive glyphs start at x, x + 14 and x + 28 until resetOffset
     * runs.
     */
    final void addTextReference(StyledNode el, ContainerElement g, FloatSize viewBox, StreamHandler resourceHandler) {
        try {
            String fontRawFamily = StringUtils2.EMPTY;
            if(el.attributes.containsKey("font-family")) {
                fontRawFamily = el.attributes.get("font-family").toString();
            }

            // Only the element's own font-family is used, and it must equal a registered SVG font
            // name exactly.
            if(this.fonts.containsKey(fontRawFamily)) {
                TextState svgFont = this.fonts.get(fontRawFamily);
                String useId = el.attributes.get("xlink:href").toString();
                // Only a leading '#' is removed, so "#g1" and "g1" look up the same key.
                if(StringUtils2.startsWith(useId, "#")) {
                    useId = StringUtils2.remove(useId, 0, 1);
                }

                if(this.fontNames.containsKey(useId)) {
                    float defaultFontSize = this.defaultFontSize;
                    float x = el.getParent().attributes.containsKey("x")?this.lengthResolver.resolve(el.getParent().attributes.get("x").toString(), "x", el):0.0F;
                    float y = el.getParent().attributes.containsKey("y")?this.lengthResolver.resolve(el.getParent().attributes.get("y").toString(), "y", el):0.0F;
                    float fontSize = el.getParent().attributes.containsKey("font-size")?this.lengthResolver.resolve(el.getParent().attributes.get("font-size").toString(), "font-size", el):defaultFontSize;
                    float unitsPerEm = ConvertUtil.parseFloat(svgFont.unitsPerEm, Locale2.current());
                    float scale = fontSize / unitsPerEm;
                    String pathData = svgFont.glyphsById.get(this.fontNames.get(useId)).toString();
                    this.renderGlyphPath(el, pathData, scale, x + this.accumulatedOffset, y, g, viewBox, true, resourceHandler);
                    this.accumulatedOffset += fontSize * 0.7F;
                }
            }

        } catch (RuntimeException ignored) {
            // an unresolved glyph reference is skipped
        }
    }

    static {
        defaultLocale = new Locale2("en-US");
        ascentFactor = 0.8F;
    }
}
