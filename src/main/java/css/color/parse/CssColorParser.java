package css.color.parse;

import a.a.a.x5.b.a.array.StringUtils2;
import app.core.lib.render.style.css.collections.KeywordMap;
import app.core.lib.render.style.css.color.ColorFactory;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.core.lib.render.style.css.value.ColorValue;
import app.css.values.CssValues;
import app.css.values.Element2;

/**
 * Parses a CSS color term into a color value: the rgba(), hsl() and hsla() functions,
 * three-component terms of type 27, named and system colors, "currentcolor" and "initial". Any
 * other term type throws.
 */
public abstract class CssColorParser extends KeywordOrInitialParser {

    /**
     * Returns one HSL channel as a fraction. paramFloat1 is the low bound p, paramFloat2 is the
     * high bound q, and paramFloat3 is the hue offset in turns. The result runs from p up to q
     * over the first sixth, stays at q until one half, falls back to p by two thirds, then stays
     * at p.
     */
    private static float hueToChannel(float paramFloat1, float paramFloat2, float paramFloat3) {
        float f1;
        // Only one wrap is applied, so the offset lands in 0..1 only when it starts in -1..2. With
        // the ±1/3 offsets from hslToRgba, that holds for hues from -240 to 600 degrees.
        if (paramFloat3 < 0.0F)
            paramFloat3 += 1.0F;
        if (paramFloat3 > 1.0F)
            paramFloat3 -= 1.0F;
        float f2 = 6.0F * paramFloat3;
        if (f2 < 1.0F)
            return paramFloat1 + (paramFloat2 - paramFloat1) * paramFloat3 * 6.0F;
        if (2.0F * paramFloat3 < 1.0F)
            return paramFloat2;
        if (3.0F * paramFloat3 < 2.0F) {
            f1 = (paramFloat2 - paramFloat1) * (0.6666667F - paramFloat3);
            return paramFloat1 + f1 * 6.0F;
        }
        return paramFloat1;
    }

    /**
     * Converts hue in turns (0..1), saturation and lightness as fractions, and alpha as a 0..1
     * fraction into a color. Saturation and lightness are used as given and are not clamped.
     */
    private static ColorValue hslToRgba(float paramFloat1, float paramFloat2, float paramFloat3,
            float paramFloat4) {
        float f1, f2, f3;
        // q is the upper channel bound. For example, lightness 0.25 with saturation 1 gives q =
        // 0.25 * 2 = 0.5. Lightness 0.5 with saturation 1 takes the else branch and gives q = 1.
        if (paramFloat3 < 0.5D) {
            f1 = (1.0F + paramFloat2) * paramFloat3;
        } else {
            f1 = paramFloat3 + paramFloat2 - paramFloat3 * paramFloat2;
        }
        // p is the lower bound, mirrored around the lightness: 2 * 0.25 - 0.5 = 0.
        f2 = 2.0F * paramFloat3 - f1;
        // Red sits a third of a turn ahead of the hue, green at the hue, and blue a third behind.
        // Worked example: hue 1/3 (120°), q 0.5, p 0. Green gets q = 0.5, giving 127.5 before
        // conversion. Red's offset of 2/3 and blue's offset of 0 both give p, which is 0.
        f3 = hueToChannel(f2, f1, 0.33333334F + paramFloat1);
        byte b1 = ValueConverter.toByteByType(255.0F * f3, 13);
        f3 = hueToChannel(f2, f1, paramFloat1);
        byte b2 = ValueConverter.toByteByType(255.0F * f3, 13);
        f3 = hueToChannel(f2, f1, paramFloat1 - 0.33333334F);
        byte b3 = ValueConverter.toByteByType(255.0F * f3, 13);
        // The channels are bytes and therefore signed, so they are masked to get 0..255 before
        // being packed with the alpha.
        return ColorValue.fromArgb(ValueConverter.toIntByType(255.0F * paramFloat4, 13), b1 & 0xFF,
                b2 & 0xFF, b3 & 0xFF);
    }

    // A percentage (paramBoolean) is clamped to 0..100 and scaled to 0..255.
    private static int clampToByte(float paramFloat, boolean paramBoolean) {
        // A plain number is clamped to 0..255. For example, 300 gives 255 and -4 gives 0. An
        // in-range value still passes through the conversion below.
        if (!paramBoolean) {
            if (paramFloat < 0.0F)
                return 0;
            if (paramFloat > 255.0F)
                return 255;
        } else {
            if (paramFloat < 0.0F)
                paramFloat = 0.0F;
            if (paramFloat > 100.0F)
                paramFloat = 100.0F;
            // For example, 50% becomes 127.5 before conversion, and 150% is first clamped to 100,
            // which gives 255.
            paramFloat = paramFloat * 255.0F / 100.0F;
        }
        return ValueConverter.toIntByType(paramFloat, 13);
    }

    /**
     * Dispatches on the term's lexical unit type. The function branches walk a fixed parameter
     * layout and do not check how many terms are present.
     */
    @Override
    public Element2 parseValue(Term paramTerm, ParseContext paramEvaluator) {
        int i, j, k, b;
        float f1, f2, f3, f4;
        ColorValue colorValue;
        short firstInt = paramTerm.getLexicalUnitType();
        switch (firstInt) {
            case 41:
                // The function name is lowercased and then looked up in functionPrefixes. A name
                // not in that map falls to default and throws. Index 2 (hsla) breaks out of the
                // switch and is handled below it.
                switch (functionPrefixes.indexOf(StringUtils2.toLowerInvariant(paramTerm.getFunctionName()))) {
                    default:
                        throw CssSyntaxErrors.unexpectedType(paramTerm.getLexicalUnitType());
                    case 0:
                        // rgba: four components, each followed by one separator term.
                        // getNextLexicalUnit is called twice to step over that separator. Unlike
                        // the type-27 branch, there is no check that the separator is actually
                        // there.
                        paramTerm = paramTerm.getParameters();
                        i = clampToByte(paramTerm.getFloatValue(), (paramTerm.getLexicalUnitType() == 23));
                        paramTerm = paramTerm.getNextLexicalUnit().getNextLexicalUnit();
                        j = clampToByte(paramTerm.getFloatValue(), (paramTerm.getLexicalUnitType() == 23));
                        paramTerm = paramTerm.getNextLexicalUnit().getNextLexicalUnit();
                        k = clampToByte(paramTerm.getFloatValue(), (paramTerm.getLexicalUnitType() == 23));
                        paramTerm = paramTerm.getNextLexicalUnit().getNextLexicalUnit();
                        // Alpha is scaled from 0..1 to 0..255 before clamping. For example, 0.5
                        // becomes 127.5 before conversion, and 2 becomes 510, which is clamped to
                        // 255.
                        b = clampToByte(
                                ValueConverter.toIntByType(255.0F * paramTerm.getFloatValue(), 13),
                                (paramTerm.getLexicalUnitType() == 23));
                        return ColorFactory.argb(b, i, j, k);
                    case 1:
                        paramTerm = paramTerm.getParameters();
                        // hsl: hue in degrees becomes turns, and saturation and lightness
                        // percentages become fractions. For example, hsl(120, 100%, 25%) gives
                        // 1/3, 1 and 0.25.
                        f4 = paramTerm.getFloatValue() / 360.0F;
                        paramTerm = paramTerm.getNextLexicalUnit().getNextLexicalUnit();
                        f2 = paramTerm.getFloatValue() / 100.0F;
                        paramTerm = paramTerm.getNextLexicalUnit().getNextLexicalUnit();
                        f3 = paramTerm.getFloatValue() / 100.0F;
                        // hsl has no alpha argument, so full opacity is passed in.
                        colorValue = hslToRgba(f4, f2, f3, 1.0F);
                        // A result whose alpha converts to 255 is built with ColorFactory.rgb.
                        // Anything else keeps its alpha through ColorFactory.argb.
                        if ((colorValue.getAlpha() & 0xFF) == 255) {
                            return ColorFactory.rgb(colorValue.getRed() & 0xFF,
                                    colorValue.getGreen() & 0xFF, colorValue.getBlue() & 0xFF);
                        }
                        return ColorFactory.argb(colorValue.getAlpha() & 0xFF, colorValue.getRed() & 0xFF,
                                colorValue.getGreen() & 0xFF, colorValue.getBlue() & 0xFF);
                    case 2:
                        break;
                }
                // hsla: laid out like hsl, plus a fourth alpha parameter after one more separator.
                paramTerm = paramTerm.getParameters();
                f1 = paramTerm.getFloatValue() / 360.0F;
                paramTerm = paramTerm.getNextLexicalUnit().getNextLexicalUnit();
                f2 = paramTerm.getFloatValue() / 100.0F;
                paramTerm = paramTerm.getNextLexicalUnit().getNextLexicalUnit();
                f3 = paramTerm.getFloatValue() / 100.0F;
                paramTerm = paramTerm.getNextLexicalUnit().getNextLexicalUnit();
                // Alpha is taken as a raw 0..1 fraction. hslToRgba scales it by 255 and does not
                // clamp it.
                f4 = paramTerm.getFloatValue();
                colorValue = hslToRgba(f1, f2, f3, f4);
                if ((colorValue.getAlpha() & 0xFF) == 255) {
                    return ColorFactory.rgb(colorValue.getRed() & 0xFF,
                            colorValue.getGreen() & 0xFF, colorValue.getBlue() & 0xFF);
                }
                return ColorFactory.argb(colorValue.getAlpha() & 0xFF, colorValue.getRed() & 0xFF,
                        colorValue.getGreen() & 0xFF, colorValue.getBlue() & 0xFF);

            // The three components are read in order. Each may be a number or a percentage (type
            // 23), and an optional separator may sit between them. The result is always fully
            // opaque.
            case 27:
                paramTerm = paramTerm.getParameters();
                i = clampToByte(paramTerm.getFloatValue(), (paramTerm.getLexicalUnitType() == 23));
                paramTerm = paramTerm.getNextLexicalUnit();
                // Skip a separator term (type 0) between the components.
                if (paramTerm.getLexicalUnitType() == 0)
                    paramTerm = paramTerm.getNextLexicalUnit();
                j = clampToByte(paramTerm.getFloatValue(), (paramTerm.getLexicalUnitType() == 23));
                paramTerm = paramTerm.getNextLexicalUnit();
                if (paramTerm.getLexicalUnitType() == 0)
                    paramTerm = paramTerm.getNextLexicalUnit();
                k = clampToByte(paramTerm.getFloatValue(), (paramTerm.getLexicalUnitType() == 23));
                return ColorFactory.rgb(i, j, k);

            // Type 12 terms map to the shared empty value rather than to a color.
            case 12:
                return CssValues.EMPTY_VALUE;

            case 35:
                // Matching is case-insensitive. The unknown-identifier error below reports the
                // name as written, not lowercased.
                String str = StringUtils2.toLowerInvariant(paramTerm
                        .getStringValue());
                // A known name is looked up in namedColors, the value returned comes from namedColorsAlt.
                Element2 s = (Element2) namedColors.get(str);
                // Both maps are keyed by the lowercased name, so lookup ignores case.
                // "currentcolor" and "initial" are not in namedColors, so they are tested only
                // after the map misses.
                if (s != null)
                    return (Element2) namedColorsAlt.get(str);
                if ("currentcolor".equals(str))
                    return CssValues.CURRENTCOLOR;
                if ("initial".equals(str))
                    return CssValues.INITIAL;
                throw CssSyntaxErrors.unknownIdentifier(
                        paramTerm.getStringValue());
        }
        // Reached by every lexical type not listed above.
        throw CssSyntaxErrors.unexpectedType(paramTerm.getLexicalUnitType());
    }

    /**
     * Exposes only namedColors. "currentcolor" and "initial" are accepted by parseValue but are
     * not part of this keyword set.
     */
    @Override
    public KeywordMap<Element2> getKeywords() {
        return namedColors;
    }

    /**
     * This initializer must stay above the static block. Static initializers run in textual order,
     * so the block's put calls need this map to exist already.
     */
    private static KeywordMap<Element2> namedColors = new KeywordMap();

    /**
     * Must hold exactly the same keys as namedColors. parseValue tests a name in namedColors and
     * then returns namedColorsAlt.get, so a key present only in namedColors would make it return
     * null.
     */
    private static KeywordMap<Element2> namedColorsAlt;

    private static final StringIndexMap functionPrefixes;

    static {
        namedColors.put("aliceblue", CssValues.ALICEBLUE);
        namedColors.put("antiquewhite", CssValues.ANTIQUEWHITE);
        namedColors.put("aqua", CssValues.AQUA);
        namedColors.put("aquamarine", CssValues.AQUAMARINE);
        namedColors.put("azure", CssValues.AZURE);
        namedColors.put("beige", CssValues.BEIGE);
        namedColors.put("bisque", CssValues.BISQUE);
        namedColors.put("black", CssValues.BLACK);
        namedColors.put("blanchedalmond", CssValues.BLANCHEDALMOND);
        namedColors.put("blue", CssValues.BLUE);
        namedColors.put("blueviolet", CssValues.BLUEVIOLET);
        namedColors.put("brown", CssValues.BROWN);
        namedColors.put("burlywood", CssValues.BURLYWOOD);
        namedColors.put("cadetblue", CssValues.CADETBLUE);
        namedColors.put("chartreuse", CssValues.CHARTREUSE);
        namedColors.put("chocolate", CssValues.CHOCOLATE);
        namedColors.put("coral", CssValues.CORAL);
        namedColors.put("cornflowerblue", CssValues.CORNFLOWERBLUE);
        namedColors.put("cornsilk", CssValues.CORNSILK);
        namedColors.put("crimson", CssValues.CRIMSON);
        namedColors.put("cyan", CssValues.CYAN);
        namedColors.put("darkblue", CssValues.DARKBLUE);
        namedColors.put("darkcyan", CssValues.DARKCYAN);
        namedColors.put("darkgoldenrod", CssValues.DARKGOLDENROD);
        namedColors.put("darkgray", CssValues.DARKGRAY);
        namedColors.put("darkgreen", CssValues.DARKGREEN);
        namedColors.put("darkgrey", CssValues.DARKGREY);
        namedColors.put("darkkhaki", CssValues.DARKKHAKI);
        namedColors.put("darkmagenta", CssValues.DARKMAGENTA);
        namedColors.put("darkolivegreen", CssValues.DARKOLIVEGREEN);
        namedColors.put("darkorange", CssValues.DARKORANGE);
        namedColors.put("darkorchid", CssValues.DARKORCHID);
        namedColors.put("darkred", CssValues.DARKRED);
        namedColors.put("darksalmon", CssValues.DARKSALMON);
        namedColors.put("darkseagreen", CssValues.DARKSEAGREEN);
        namedColors.put("darkslateblue", CssValues.DARKSLATEBLUE);
        namedColors.put("darkslategray", CssValues.DARKSLATEGRAY);
        namedColors.put("darkslategrey", CssValues.DARKSLATEGREY);
        namedColors.put("darkturquoise", CssValues.DARKTURQUOISE);
        namedColors.put("darkviolet", CssValues.DARKVIOLET);
        namedColors.put("deeppink", CssValues.DEEPPINK);
        namedColors.put("deepskyblue", CssValues.DEEPSKYBLUE);
        namedColors.put("dimgray", CssValues.DIMGRAY);
        namedColors.put("dimgrey", CssValues.DIMGREY);
        namedColors.put("dodgerblue", CssValues.DODGERBLUE);
        namedColors.put("firebrick", CssValues.FIREBRICK);
        namedColors.put("floralwhite", CssValues.FLORALWHITE);
        namedColors.put("forestgreen", CssValues.FORESTGREEN);
        namedColors.put("fuchsia", CssValues.FUCHSIA);
        namedColors.put("gainsboro", CssValues.GAINSBORO);
        namedColors.put("ghostwhite", CssValues.GHOSTWHITE);
        namedColors.put("gold", CssValues.GOLD);
        namedColors.put("goldenrod", CssValues.GOLDENROD);
        namedColors.put("gray", CssValues.GRAY);
        namedColors.put("green", CssValues.GREEN);
        namedColors.put("greenyellow", CssValues.GREENYELLOW);
        namedColors.put("grey", CssValues.GREY);
        namedColors.put("honeydew", CssValues.HONEYDEW);
        namedColors.put("hotpink", CssValues.HOTPINK);
        namedColors.put("indianred", CssValues.INDIANRED);
        namedColors.put("indigo", CssValues.INDIGO);
        namedColors.put("ivory", CssValues.IVORY);
        namedColors.put("khaki", CssValues.KHAKI);
        namedColors.put("lavender", CssValues.LAVENDER);
        namedColors.put("lavenderblush", CssValues.LAVENDERBLUSH);
        namedColors.put("lawngreen", CssValues.LAWNGREEN);
        namedColors.put("lemonchiffon", CssValues.LEMONCHIFFON);
        namedColors.put("lightblue", CssValues.LIGHTBLUE);
        namedColors.put("lightcoral", CssValues.LIGHTCORAL);
        namedColors.put("lightcyan", CssValues.LIGHTCYAN);
        namedColors.put("lightgoldenrodyellow", CssValues.LIGHTGOLDENRODYELLOW);
        namedColors.put("lightgray", CssValues.LIGHTGRAY);
        namedColors.put("lightgreen", CssValues.LIGHTGREEN);
        namedColors.put("lightgrey", CssValues.LIGHTGREY);
        namedColors.put("lightpink", CssValues.LIGHTPINK);
        namedColors.put("lightsalmon", CssValues.LIGHTSALMON);
        namedColors.put("lightseagreen", CssValues.LIGHTSEAGREEN);
        namedColors.put("lightskyblue", CssValues.LIGHTSKYBLUE);
        namedColors.put("lightslategray", CssValues.LIGHTSLATEGRAY);
        namedColors.put("lightslategrey", CssValues.LIGHTSLATEGREY);
        namedColors.put("lightsteelblue", CssValues.LIGHTSTEELBLUE);
        namedColors.put("lightyellow", CssValues.LIGHTYELLOW);
        namedColors.put("lime", CssValues.LIME);
        namedColors.put("limegreen", CssValues.LIMEGREEN);
        namedColors.put("linen", CssValues.LINEN);
        namedColors.put("magenta", CssValues.MAGENTA);
        namedColors.put("maroon", CssValues.MAROON);
        namedColors.put("mediumaquamarine", CssValues.MEDIUMAQUAMARINE);
        namedColors.put("mediumblue", CssValues.MEDIUMBLUE);
        namedColors.put("mediumorchid", CssValues.MEDIUMORCHID);
        namedColors.put("mediumpurple", CssValues.MEDIUMPURPLE);
        namedColors.put("mediumseagreen", CssValues.MEDIUMSEAGREEN);
        namedColors.put("mediumslateblue", CssValues.MEDIUMSLATEBLUE);
        namedColors.put("mediumspringgreen", CssValues.MEDIUMSPRINGGREEN);
        namedColors.put("mediumturquoise", CssValues.MEDIUMTURQUOISE);
        namedColors.put("mediumvioletred", CssValues.MEDIUMVIOLETRED);
        namedColors.put("midnightblue", CssValues.MIDNIGHTBLUE);
        namedColors.put("mintcream", CssValues.MINTCREAM);
        namedColors.put("mistyrose", CssValues.MISTYROSE);
        namedColors.put("moccasin", CssValues.MOCCASIN);
        namedColors.put("navajowhite", CssValues.NAVAJOWHITE);
        namedColors.put("navy", CssValues.NAVY);
        namedColors.put("oldlace", CssValues.OLDLACE);
        namedColors.put("olive", CssValues.OLIVE);
        namedColors.put("olivedrab", CssValues.OLIVEDRAB);
        namedColors.put("orange", CssValues.ORANGE);
        namedColors.put("orangered", CssValues.ORANGERED);
        namedColors.put("orchid", CssValues.ORCHID);
        namedColors.put("palegoldenrod", CssValues.PALEGOLDENROD);
        namedColors.put("palegreen", CssValues.PALEGREEN);
        namedColors.put("paleturquoise", CssValues.PALETURQUOISE);
        namedColors.put("palevioletred", CssValues.PALEVIOLETRED);
        namedColors.put("papayawhip", CssValues.PAPAYAWHIP);
        namedColors.put("peachpuff", CssValues.PEACHPUFF);
        namedColors.put("peru", CssValues.PERU);
        namedColors.put("pink", CssValues.PINK);
        namedColors.put("plum", CssValues.PLUM);
        namedColors.put("powderblue", CssValues.POWDERBLUE);
        namedColors.put("purple", CssValues.PURPLE);
        namedColors.put("red", CssValues.RED);
        namedColors.put("rosybrown", CssValues.ROSYBROWN);
        namedColors.put("royalblue", CssValues.ROYALBLUE);
        namedColors.put("saddlebrown", CssValues.SADDLEBROWN);
        namedColors.put("salmon", CssValues.SALMON);
        namedColors.put("sandybrown", CssValues.SANDYBROWN);
        namedColors.put("seagreen", CssValues.SEAGREEN);
        namedColors.put("seashell", CssValues.SEASHELL);
        namedColors.put("sienna", CssValues.SIENNA);
        namedColors.put("silver", CssValues.SILVER);
        namedColors.put("skyblue", CssValues.SKYBLUE);
        namedColors.put("slateblue", CssValues.SLATEBLUE);
        namedColors.put("slategray", CssValues.SLATEGRAY);
        namedColors.put("slategrey", CssValues.SLATEGREY);
        namedColors.put("snow", CssValues.SNOW);
        namedColors.put("springgreen", CssValues.SPRINGGREEN);
        namedColors.put("steelblue", CssValues.STEELBLUE);
        namedColors.put("tan", CssValues.TAN);
        namedColors.put("teal", CssValues.TEAL);
        namedColors.put("thistle", CssValues.THISTLE);
        namedColors.put("tomato", CssValues.TOMATO);
        namedColors.put("turquoise", CssValues.TURQUOISE);
        namedColors.put("violet", CssValues.VIOLET);
        namedColors.put("wheat", CssValues.WHEAT);
        namedColors.put("white", CssValues.WHITE);
        namedColors.put("whitesmoke", CssValues.WHITESMOKE);
        namedColors.put("yellow", CssValues.YELLOW);
        namedColors.put("yellowgreen", CssValues.YELLOWGREEN);
        namedColors.put("transparent", CssValues.TRANSPARENT);
        namedColors.put("activeborder", CssValues.ACTIVEBORDER);
        namedColors.put("activecaption", CssValues.ACTIVECAPTION);
        namedColors.put("appworkspace", CssValues.APPWORKSPACE);
        namedColors.put("background", CssValues.BACKGROUND);
        namedColors.put("buttonface", CssValues.BUTTONFACE);
        namedColors.put("buttonhighlight", CssValues.BUTTONHIGHLIGHT);
        namedColors.put("buttonshadow", CssValues.BUTTONSHADOW);
        namedColors.put("buttontext", CssValues.BUTTONTEXT);
        namedColors.put("captiontext", CssValues.CAPTIONTEXT);
        namedColors.put("graytext", CssValues.GRAYTEXT);
        namedColors.put("highlight", CssValues.HIGHLIGHT);
        namedColors.put("highlighttext", CssValues.HIGHLIGHTTEXT);
        namedColors.put("inactiveborder", CssValues.INACTIVEBORDER);
        namedColors.put("inactivecaption", CssValues.INACTIVECAPTION);
        namedColors.put("inactivecaptiontext", CssValues.INACTIVECAPTIONTEXT);
        namedColors.put("infobackground", CssValues.INFOBACKGROUND);
        namedColors.put("infotext", CssValues.INFOTEXT);
        namedColors.put("menu", CssValues.SYSTEM_MENU);
        namedColors.put("menutext", CssValues.MENUTEXT);
        namedColors.put("scrollbar", CssValues.SCROLLBAR);
        namedColors.put("threeddarkshadow", CssValues.THREEDDARKSHADOW);
        namedColors.put("threedface", CssValues.THREEDFACE);
        namedColors.put("threedhighlight", CssValues.THREEDHIGHLIGHT);
        namedColors.put("threedlightshadow", CssValues.THREEDLIGHTSHADOW);
        namedColors.put("threedshadow", CssValues.THREEDSHADOW);
        namedColors.put("window", CssValues.SYSTEM_WINDOW);
        namedColors.put("windowframe", CssValues.WINDOWFRAME);
        namedColors.put("windowtext", CssValues.WINDOWTEXT);
        namedColorsAlt = new KeywordMap();
        namedColorsAlt.put("aliceblue", CssValues.COLOR_ALICEBLUE);
        namedColorsAlt.put("antiquewhite", CssValues.COLOR_ANTIQUEWHITE);
        namedColorsAlt.put("aqua", CssValues.COLOR_AQUA);
        namedColorsAlt.put("aquamarine", CssValues.COLOR_AQUAMARINE);
        namedColorsAlt.put("azure", CssValues.COLOR_AZURE);
        namedColorsAlt.put("beige", CssValues.COLOR_BEIGE);
        namedColorsAlt.put("bisque", CssValues.COLOR_BISQUE);
        namedColorsAlt.put("black", CssValues.COLOR_BLACK);
        namedColorsAlt.put("blanchedalmond", CssValues.COLOR_BLANCHEDALMOND);
        namedColorsAlt.put("blue", CssValues.COLOR_BLUE);
        namedColorsAlt.put("blueviolet", CssValues.COLOR_BLUEVIOLET);
        namedColorsAlt.put("brown", CssValues.COLOR_BROWN);
        namedColorsAlt.put("burlywood", CssValues.COLOR_BURLYWOOD);
        namedColorsAlt.put("cadetblue", CssValues.COLOR_CADETBLUE);
        namedColorsAlt.put("chartreuse", CssValues.COLOR_CHARTREUSE);
        namedColorsAlt.put("chocolate", CssValues.COLOR_CHOCOLATE);
        namedColorsAlt.put("coral", CssValues.COLOR_CORAL);
        namedColorsAlt.put("cornflowerblue", CssValues.COLOR_CORNFLOWERBLUE);
        namedColorsAlt.put("cornsilk", CssValues.COLOR_CORNSILK);
        namedColorsAlt.put("crimson", CssValues.COLOR_CRIMSON);
        namedColorsAlt.put("cyan", CssValues.COLOR_CYAN);
        namedColorsAlt.put("darkblue", CssValues.COLOR_DARKBLUE);
        namedColorsAlt.put("darkcyan", CssValues.COLOR_DARKCYAN);
        namedColorsAlt.put("darkgoldenrod", CssValues.COLOR_DARKGOLDENROD);
        namedColorsAlt.put("darkgray", CssValues.COLOR_DARKGRAY);
        namedColorsAlt.put("darkgreen", CssValues.COLOR_DARKGREEN);
        namedColorsAlt.put("darkgrey", CssValues.COLOR_DARKGREY);
        namedColorsAlt.put("darkkhaki", CssValues.COLOR_DARKKHAKI);
        namedColorsAlt.put("darkmagenta", CssValues.COLOR_DARKMAGENTA);
        namedColorsAlt.put("darkolivegreen", CssValues.COLOR_DARKOLIVEGREEN);
        namedColorsAlt.put("darkorange", CssValues.COLOR_DARKORANGE);
        namedColorsAlt.put("darkorchid", CssValues.COLOR_DARKORCHID);
        namedColorsAlt.put("darkred", CssValues.COLOR_DARKRED);
        namedColorsAlt.put("darksalmon", CssValues.COLOR_DARKSALMON);
        namedColorsAlt.put("darkseagreen", CssValues.COLOR_DARKSEAGREEN);
        namedColorsAlt.put("darkslateblue", CssValues.COLOR_DARKSLATEBLUE);
        namedColorsAlt.put("darkslategray", CssValues.COLOR_DARKSLATEGRAY);
        namedColorsAlt.put("darkslategrey", CssValues.COLOR_DARKSLATEGREY);
        namedColorsAlt.put("darkturquoise", CssValues.COLOR_DARKTURQUOISE);
        namedColorsAlt.put("darkviolet", CssValues.COLOR_DARKVIOLET);
        namedColorsAlt.put("deeppink", CssValues.COLOR_DEEPPINK);
        namedColorsAlt.put("deepskyblue", CssValues.COLOR_DEEPSKYBLUE);
        namedColorsAlt.put("dimgray", CssValues.COLOR_DIMGRAY);
        namedColorsAlt.put("dimgrey", CssValues.COLOR_DIMGREY);
        namedColorsAlt.put("dodgerblue", CssValues.COLOR_DODGERBLUE);
        namedColorsAlt.put("firebrick", CssValues.COLOR_FIREBRICK);
        namedColorsAlt.put("floralwhite", CssValues.COLOR_FLORALWHITE);
        namedColorsAlt.put("forestgreen", CssValues.COLOR_FORESTGREEN);
        namedColorsAlt.put("fuchsia", CssValues.COLOR_FUCHSIA);
        namedColorsAlt.put("gainsboro", CssValues.COLOR_GAINSBORO);
        namedColorsAlt.put("ghostwhite", CssValues.COLOR_GHOSTWHITE);
        namedColorsAlt.put("gold", CssValues.COLOR_GOLD);
        namedColorsAlt.put("goldenrod", CssValues.COLOR_GOLDENROD);
        namedColorsAlt.put("gray", CssValues.COLOR_GRAY);
        namedColorsAlt.put("green", CssValues.COLOR_GREEN);
        namedColorsAlt.put("greenyellow", CssValues.COLOR_GREENYELLOW);
        namedColorsAlt.put("grey", CssValues.COLOR_GREY);
        namedColorsAlt.put("honeydew", CssValues.COLOR_HONEYDEW);
        namedColorsAlt.put("hotpink", CssValues.COLOR_HOTPINK);
        namedColorsAlt.put("indianred", CssValues.COLOR_INDIANRED);
        namedColorsAlt.put("indigo", CssValues.COLOR_INDIGO);
        namedColorsAlt.put("ivory", CssValues.COLOR_IVORY);
        namedColorsAlt.put("khaki", CssValues.COLOR_KHAKI);
        namedColorsAlt.put("lavender", CssValues.COLOR_LAVENDER);
        namedColorsAlt.put("lavenderblush", CssValues.COLOR_LAVENDERBLUSH);
        namedColorsAlt.put("lawngreen", CssValues.COLOR_LAWNGREEN);
        namedColorsAlt.put("lemonchiffon", CssValues.COLOR_LEMONCHIFFON);
        namedColorsAlt.put("lightblue", CssValues.COLOR_LIGHTBLUE);
        namedColorsAlt.put("lightcoral", CssValues.COLOR_LIGHTCORAL);
        namedColorsAlt.put("lightcyan", CssValues.COLOR_LIGHTCYAN);
        namedColorsAlt.put("lightgoldenrodyellow", CssValues.COLOR_LIGHTGOLDENRODYELLOW);
        namedColorsAlt.put("lightgray", CssValues.COLOR_LIGHTGRAY);
        namedColorsAlt.put("lightgreen", CssValues.COLOR_LIGHTGREEN);
        namedColorsAlt.put("lightgrey", CssValues.COLOR_LIGHTGREY);
        namedColorsAlt.put("lightpink", CssValues.COLOR_LIGHTPINK);
        namedColorsAlt.put("lightsalmon", CssValues.COLOR_LIGHTSALMON);
        namedColorsAlt.put("lightseagreen", CssValues.COLOR_LIGHTSEAGREEN);
        namedColorsAlt.put("lightskyblue", CssValues.COLOR_LIGHTSKYBLUE);
        namedColorsAlt.put("lightslategray", CssValues.COLOR_LIGHTSLATEGRAY);
        namedColorsAlt.put("lightslategrey", CssValues.COLOR_LIGHTSLATEGREY);
        namedColorsAlt.put("lightsteelblue", CssValues.COLOR_LIGHTSTEELBLUE);
        namedColorsAlt.put("lightyellow", CssValues.COLOR_LIGHTYELLOW);
        namedColorsAlt.put("lime", CssValues.COLOR_LIME);
        namedColorsAlt.put("limegreen", CssValues.COLOR_LIMEGREEN);
        namedColorsAlt.put("linen", CssValues.COLOR_LINEN);
        namedColorsAlt.put("magenta", CssValues.COLOR_MAGENTA);
        namedColorsAlt.put("maroon", CssValues.COLOR_MAROON);
        namedColorsAlt.put("mediumaquamarine", CssValues.COLOR_MEDIUMAQUAMARINE);
        namedColorsAlt.put("mediumblue", CssValues.COLOR_MEDIUMBLUE);
        namedColorsAlt.put("mediumorchid", CssValues.COLOR_MEDIUMORCHID);
        namedColorsAlt.put("mediumpurple", CssValues.COLOR_MEDIUMPURPLE);
        namedColorsAlt.put("mediumseagreen", CssValues.COLOR_MEDIUMSEAGREEN);
        namedColorsAlt.put("mediumslateblue", CssValues.COLOR_MEDIUMSLATEBLUE);
        namedColorsAlt.put("mediumspringgreen", CssValues.COLOR_MEDIUMSPRINGGREEN);
        namedColorsAlt.put("mediumturquoise", CssValues.COLOR_MEDIUMTURQUOISE);
        namedColorsAlt.put("mediumvioletred", CssValues.COLOR_MEDIUMVIOLETRED);
        namedColorsAlt.put("midnightblue", CssValues.COLOR_MIDNIGHTBLUE);
        namedColorsAlt.put("mintcream", CssValues.COLOR_MINTCREAM);
        namedColorsAlt.put("mistyrose", CssValues.COLOR_MISTYROSE);
        namedColorsAlt.put("moccasin", CssValues.COLOR_MOCCASIN);
        namedColorsAlt.put("navajowhite", CssValues.COLOR_NAVAJOWHITE);
        namedColorsAlt.put("navy", CssValues.COLOR_NAVY);
        namedColorsAlt.put("oldlace", CssValues.COLOR_OLDLACE);
        namedColorsAlt.put("olive", CssValues.COLOR_OLIVE);
        namedColorsAlt.put("olivedrab", CssValues.COLOR_OLIVEDRAB);
        namedColorsAlt.put("orange", CssValues.COLOR_ORANGE);
        namedColorsAlt.put("orangered", CssValues.COLOR_ORANGERED);
        namedColorsAlt.put("orchid", CssValues.COLOR_ORCHID);
        namedColorsAlt.put("palegoldenrod", CssValues.COLOR_PALEGOLDENROD);
        namedColorsAlt.put("palegreen", CssValues.COLOR_PALEGREEN);
        namedColorsAlt.put("paleturquoise", CssValues.COLOR_PALETURQUOISE);
        namedColorsAlt.put("palevioletred", CssValues.COLOR_PALEVIOLETRED);
        namedColorsAlt.put("papayawhip", CssValues.COLOR_PAPAYAWHIP);
        namedColorsAlt.put("peachpuff", CssValues.COLOR_PEACHPUFF);
        namedColorsAlt.put("peru", CssValues.COLOR_PERU);
        namedColorsAlt.put("pink", CssValues.COLOR_PINK);
        namedColorsAlt.put("plum", CssValues.COLOR_PLUM);
        namedColorsAlt.put("powderblue", CssValues.COLOR_POWDERBLUE);
        namedColorsAlt.put("purple", CssValues.COLOR_PURPLE);
        namedColorsAlt.put("red", CssValues.COLOR_RED);
        namedColorsAlt.put("rosybrown", CssValues.COLOR_ROSYBROWN);
        namedColorsAlt.put("royalblue", CssValues.COLOR_ROYALBLUE);
        namedColorsAlt.put("saddlebrown", CssValues.COLOR_SADDLEBROWN);
        namedColorsAlt.put("salmon", CssValues.COLOR_SALMON);
        namedColorsAlt.put("sandybrown", CssValues.COLOR_SANDYBROWN);
        namedColorsAlt.put("seagreen", CssValues.COLOR_SEAGREEN);
        namedColorsAlt.put("seashell", CssValues.COLOR_SEASHELL);
        namedColorsAlt.put("sienna", CssValues.COLOR_SIENNA);
        namedColorsAlt.put("silver", CssValues.COLOR_SILVER);
        namedColorsAlt.put("skyblue", CssValues.COLOR_SKYBLUE);
        namedColorsAlt.put("slateblue", CssValues.COLOR_SLATEBLUE);
        namedColorsAlt.put("slategray", CssValues.COLOR_SLATEGRAY);
        namedColorsAlt.put("slategrey", CssValues.COLOR_SLATEGREY);
        namedColorsAlt.put("snow", CssValues.COLOR_SNOW);
        namedColorsAlt.put("springgreen", CssValues.COLOR_SPRINGGREEN);
        namedColorsAlt.put("steelblue", CssValues.COLOR_STEELBLUE);
        namedColorsAlt.put("tan", CssValues.COLOR_TAN);
        namedColorsAlt.put("teal", CssValues.COLOR_TEAL);
        namedColorsAlt.put("thistle", CssValues.COLOR_THISTLE);
        namedColorsAlt.put("tomato", CssValues.COLOR_TOMATO);
        namedColorsAlt.put("turquoise", CssValues.COLOR_TURQUOISE);
        namedColorsAlt.put("violet", CssValues.COLOR_VIOLET);
        namedColorsAlt.put("wheat", CssValues.COLOR_WHEAT);
        namedColorsAlt.put("white", CssValues.COLOR_WHITE);
        namedColorsAlt.put("whitesmoke", CssValues.COLOR_WHITESMOKE);
        namedColorsAlt.put("yellow", CssValues.COLOR_YELLOW);
        namedColorsAlt.put("yellowgreen", CssValues.COLOR_YELLOWGREEN);
        namedColorsAlt.put("transparent", CssValues.COLOR_ARGB_TRANSPARENT);
        namedColorsAlt.put("activeborder", CssValues.COLOR_ACTIVEBORDER);
        namedColorsAlt.put("activecaption", CssValues.COLOR_ACTIVECAPTION);
        namedColorsAlt.put("appworkspace", CssValues.COLOR_APPWORKSPACE);
        namedColorsAlt.put("background", CssValues.COLOR_BACKGROUND);
        namedColorsAlt.put("buttonface", CssValues.COLOR_BUTTONFACE);
        namedColorsAlt.put("buttonhighlight", CssValues.COLOR_BUTTONHIGHLIGHT);
        namedColorsAlt.put("buttonshadow", CssValues.COLOR_BUTTONSHADOW);
        namedColorsAlt.put("buttontext", CssValues.COLOR_BUTTONTEXT);
        namedColorsAlt.put("captiontext", CssValues.COLOR_CAPTIONTEXT);
        namedColorsAlt.put("graytext", CssValues.COLOR_GRAYTEXT);
        namedColorsAlt.put("highlight", CssValues.COLOR_HIGHLIGHT);
        namedColorsAlt.put("highlighttext", CssValues.COLOR_HIGHLIGHTTEXT);
        namedColorsAlt.put("inactiveborder", CssValues.COLOR_INACTIVEBORDER);
        namedColorsAlt.put("inactivecaption", CssValues.COLOR_INACTIVECAPTION);
        namedColorsAlt.put("inactivecaptiontext", CssValues.COLOR_INACTIVECAPTIONTEXT);
        namedColorsAlt.put("infobackground", CssValues.COLOR_INFOBACKGROUND);
        namedColorsAlt.put("infotext", CssValues.COLOR_INFOTEXT);
        namedColorsAlt.put("menu", CssValues.COLOR_MENU);
        namedColorsAlt.put("menutext", CssValues.COLOR_MENUTEXT);
        namedColorsAlt.put("scrollbar", CssValues.COLOR_SCROLLBAR);
        namedColorsAlt.put("threeddarkshadow", CssValues.COLOR_THREEDDARKSHADOW);
        namedColorsAlt.put("threedface", CssValues.COLOR_THREEDFACE);
        namedColorsAlt.put("threedhighlight", CssValues.COLOR_THREEDHIGHLIGHT);
        namedColorsAlt.put("threedlightshadow", CssValues.COLOR_THREEDLIGHTSHADOW);
        namedColorsAlt.put("threedshadow", CssValues.COLOR_THREEDSHADOW);
        namedColorsAlt.put("window", CssValues.COLOR_WINDOW);
        namedColorsAlt.put("windowframe", CssValues.COLOR_WINDOWFRAME);
        namedColorsAlt.put("windowtext", CssValues.COLOR_WINDOWTEXT);
        // The order sets the indexes that parseValue switches on: 0 is rgba, 1 is hsl, 2 is hsla.
        // Reordering these entries silently swaps the branches.
        functionPrefixes = new StringIndexMap("rgba(", "hsl(", "hsla(");
    }
}
