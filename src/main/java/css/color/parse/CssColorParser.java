/*
 * Converts one parsed CSS value term into a color value. Function terms named rgba(, hsl( and
 * hsla( are read argument by argument. A second function-like term type gives an opaque
 * three-component color. An identifier is resolved against a static table of named and system
 * colors, and one term type maps to an empty value. parseValue dispatches on the term type:
 * hue-based input goes through hslToRgba, which calls hueToChannel once per channel, while direct
 * channel numbers go through clampToByte. The name tables and the function-name index are static
 * and filled once at class load, and getKeywords exposes the named-color table.
 */
package css.color.parse;

import a.a.a.x5.b.a.array.StringUtils2;
import app.css.keyword.KeywordMap;
import app.core.lib.render.style.css.color.ColorFactory;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import a.a.a.x5.b.a.paint.ColorValue;
import app.css.values.CssValues;
import app.css.values.Element2;

/**
 * Implements parseValue and getKeywords on top of KeywordOrInitialParser and keeps all of its
 * state in static tables, so every instance shares the same lookups.
 */
public abstract class CssColorParser extends KeywordOrInitialParser {

    /**
     * Computes one RGB channel in 0..1 from the two HSL intermediates p and q and a hue position t
     * measured in whole turns. It is a piecewise-linear ramp: rising from p to q over the first
     * sixth, flat at q until one half, falling back to p by two thirds, and p after that.
     */
    private static float hueToChannel(float paramFloat1, float paramFloat2, float paramFloat3) {
        float f1;
        // Each bound shifts t by exactly one turn, once, so t ends in 0..1 only when it starts
        // between -1 and 2. hslToRgba passes h plus or minus one third, which stays in that range
        // for hues from 0 to 360 degrees.
        if (paramFloat3 < 0.0F)
            paramFloat3 += 1.0F;
        if (paramFloat3 > 1.0F)
            paramFloat3 -= 1.0F;
        float f2 = 6.0F * paramFloat3;
        // Rising segment for t below 1/6: with p=0, q=1 and t=0.1 the result is 0 + 1*0.1*6 = 0.6.
        if (f2 < 1.0F)
            return paramFloat1 + (paramFloat2 - paramFloat1) * paramFloat3 * 6.0F;
        // Plateau from 1/6 up to 1/2 returns q unchanged.
        if (2.0F * paramFloat3 < 1.0F)
            return paramFloat2;
        // Falling segment from 1/2 to 2/3: with p=0, q=1 and t=0.6 the result is (2/3 - 0.6)*6,
        // about 0.4.
        if (3.0F * paramFloat3 < 2.0F) {
            f1 = (paramFloat2 - paramFloat1) * (0.6666667F - paramFloat3);
            return paramFloat1 + f1 * 6.0F;
        }
        // Any t at or beyond 2/3 yields p.
        return paramFloat1;
    }

    /**
     * Converts hue, saturation and lightness plus an alpha fraction into a ColorValue; hue is in
     * turns and s and l are 0..1 fractions. q is the upper channel bound derived from l and s, and
     * p = 2l - q is the lower one. The three channels sample hueToChannel at h + 1/3, h and h -
     * 1/3. Example hsl(120deg, 100%, 50%): h=1/3, s=1 and l=0.5 give q=1 and p=0. Red samples
     * t=2/3 and gets 0, green samples t=1/3 and gets 1, and blue samples t=0 and gets 0. No
     * clamping of s or l happens in this method.
     */
    private static ColorValue hslToRgba(float paramFloat1, float paramFloat2, float paramFloat3,
            float paramFloat4) {
        float f1, f2, f3;
        // Below half lightness q = l*(1+s); at or above it q = l + s - l*s. Both formulas give q=1
        // when s=1 and l=0.5, so the switch point is continuous.
        if (paramFloat3 < 0.5D) {
            f1 = (1.0F + paramFloat2) * paramFloat3;
        } else {
            f1 = paramFloat3 + paramFloat2 - paramFloat3 * paramFloat2;
        }
        // The lower bound mirrors q around l, so p and q always average to l.
        f2 = 2.0F * paramFloat3 - f1;
        // Red samples a third of a turn ahead of the hue.
        f3 = hueToChannel(f2, f1, 0.33333334F + paramFloat1);
        // Channel fractions are scaled to 0..255 before conversion. The same conversion argument
        // 13 is used for all three channels and for alpha, so all four are converted alike.
        byte b1 = ValueConverter.toByteByType(255.0F * f3, 13);
        f3 = hueToChannel(f2, f1, paramFloat1);
        byte b2 = ValueConverter.toByteByType(255.0F * f3, 13);
        // Blue samples a third of a turn behind the hue; for h=0 that is -1/3, which hueToChannel
        // shifts to 2/3.
        f3 = hueToChannel(f2, f1, paramFloat1 - 0.33333334F);
        byte b3 = ValueConverter.toByteByType(255.0F * f3, 13);
        // Java bytes are signed, so a channel above 127 comes back negative from toByteByType.
        // Masking with 0xFF restores 0..255 before fromArgb, which takes alpha first, then red,
        // green and blue.
        return ColorValue.fromArgb(ValueConverter.toIntByType(255.0F * paramFloat4, 13), b1 & 0xFF,
                b2 & 0xFF, b3 & 0xFF);
    }

    // A percentage (paramBoolean) is clamped to 0..100 and scaled to 0..255.
    private static int clampToByte(float paramFloat, boolean paramBoolean) {
        // Plain numbers are limited to 0..255 by early returns: 300 becomes 255 and -5 becomes 0.
        // Only in-range values reach the final conversion.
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
            // Example: 50% becomes 50*255/100 = 127.5 before conversion, while 120% is first
            // clamped to 100 and becomes 255.
            paramFloat = paramFloat * 255.0F / 100.0F;
        }
        // Reached by in-range plain numbers and by every scaled percentage.
        return ValueConverter.toIntByType(paramFloat, 13);
    }

    /**
     * Dispatches on the term's type code. Code 41 is a named function whose name picks rgba, hsl
     * or hsla, 27 is a three-component color with optional separators, 12 yields the empty value
     * and 35 is an identifier. Components are read by walking getArgument and next. That walk does
     * not test for the end of the argument list, so the expected count of arguments is a
     * precondition.
     */
    @Override
    public Element2 parseValue(Term paramTerm, ParseContext paramEvaluator) {
        int i, j, k, b;
        float f1, f2, f3, f4;
        ColorValue colorValue;
        short firstInt = paramTerm.getType();
        switch (firstInt) {
            case 41:
                // The name is lowercased before lookup, so "RGBA(" and "rgba(" select the same
                // case. The index follows the order given to functionPrefixes: 0 is rgba, 1 is hsl
                // and 2 is hsla.
                switch (functionPrefixes.indexOf(StringUtils2.toLowerInvariant(paramTerm.getName()))) {
                    // Any index other than 0, 1 or 2 ends in a syntax error naming the term's
                    // type; where default sits among the case labels has no effect.
                    default:
                        throw CssSyntaxErrors.unexpectedType(paramTerm.getType());
                    case 0:
                        // rgba reads red, green, blue, then alpha. Each next().next() steps over
                        // exactly one term between components, so unlike type 27 a separator term
                        // must be present.
                        paramTerm = paramTerm.getArgument();
                        // Type 23 marks a percentage, which clampToByte scales from 0..100 instead
                        // of clamping to 0..255.
                        i = clampToByte(paramTerm.getFloat(), (paramTerm.getType() == 23));
                        paramTerm = paramTerm.next().next();
                        j = clampToByte(paramTerm.getFloat(), (paramTerm.getType() == 23));
                        paramTerm = paramTerm.next().next();
                        k = clampToByte(paramTerm.getFloat(), (paramTerm.getType() == 23));
                        paramTerm = paramTerm.next().next();
                        // Alpha arrives as a fraction and is scaled by 255 first, so 0.5 is
                        // converted from 127.5 and then limited to 0..255 by clampToByte.
                        b = clampToByte(
                                ValueConverter.toIntByType(255.0F * paramTerm.getFloat(), 13),
                                (paramTerm.getType() == 23));
                        // ColorFactory.argb takes alpha first, then red, green and blue.
                        return ColorFactory.argb(b, i, j, k);
                    case 1:
                        paramTerm = paramTerm.getArgument();
                        // Hue arrives in degrees and becomes turns, so 180 becomes 0.5. Saturation
                        // and lightness arrive as percentages and become fractions, so 50 becomes
                        // 0.5.
                        f4 = paramTerm.getFloat() / 360.0F;
                        paramTerm = paramTerm.next().next();
                        f2 = paramTerm.getFloat() / 100.0F;
                        paramTerm = paramTerm.next().next();
                        f3 = paramTerm.getFloat() / 100.0F;
                        // hsl carries no alpha argument, so full opacity 1.0 is passed.
                        colorValue = hslToRgba(f4, f2, f3, 1.0F);
                        // An opaque result is built with ColorFactory.rgb and any other alpha with
                        // argb, the same split the hsla path makes below.
                        if ((colorValue.getAlpha() & 0xFF) == 255) {
                            return ColorFactory.rgb(colorValue.getRed() & 0xFF,
                                    colorValue.getGreen() & 0xFF, colorValue.getBlue() & 0xFF);
                        }
                        return ColorFactory.argb(colorValue.getAlpha() & 0xFF, colorValue.getRed() & 0xFF,
                                colorValue.getGreen() & 0xFF, colorValue.getBlue() & 0xFF);
                    // hsla breaks out of the inner switch instead of returning, so control
                    // continues with the four-argument read that follows. Every other case returns
                    // or throws, so only hsla reaches that code.
                    case 2:
                        break;
                }
                // Same reading order as hsl, with a fourth, alpha argument after one more
                // separator term.
                paramTerm = paramTerm.getArgument();
                f1 = paramTerm.getFloat() / 360.0F;
                paramTerm = paramTerm.next().next();
                f2 = paramTerm.getFloat() / 100.0F;
                paramTerm = paramTerm.next().next();
                f3 = paramTerm.getFloat() / 100.0F;
                paramTerm = paramTerm.next().next();
                // Alpha is passed unscaled as a fraction, and hslToRgba multiplies it by 255.
                // Example hsla(0, 100%, 50%, 0.5): h=0, s=1 and l=0.5 give q=1 and p=0. Red
                // samples t=1/3 and gets 255, green samples t=0 and gets 0, and blue samples
                // t=-1/3, shifts to 2/3 and gets 0. Alpha is converted from 127.5.
                f4 = paramTerm.getFloat();
                colorValue = hslToRgba(f1, f2, f3, f4);
                if ((colorValue.getAlpha() & 0xFF) == 255) {
                    return ColorFactory.rgb(colorValue.getRed() & 0xFF,
                            colorValue.getGreen() & 0xFF, colorValue.getBlue() & 0xFF);
                }
                return ColorFactory.argb(colorValue.getAlpha() & 0xFF, colorValue.getRed() & 0xFF,
                        colorValue.getGreen() & 0xFF, colorValue.getBlue() & 0xFF);

            // Three components with no alpha, always built with ColorFactory.rgb. Each component
            // is clamped either as a plain number or as a percentage.
            case 27:
                paramTerm = paramTerm.getArgument();
                i = clampToByte(paramTerm.getFloat(), (paramTerm.getType() == 23));
                paramTerm = paramTerm.next();
                // Skip a separator term (type 0) between the components.
                if (paramTerm.getType() == 0)
                    paramTerm = paramTerm.next();
                // Because the skip is conditional, components may follow each other directly or
                // with one type-0 term between them, but not with two.
                j = clampToByte(paramTerm.getFloat(), (paramTerm.getType() == 23));
                paramTerm = paramTerm.next();
                if (paramTerm.getType() == 0)
                    paramTerm = paramTerm.next();
                // The term after the third component is never examined, so anything further in the
                // argument list has no effect on the result.
                k = clampToByte(paramTerm.getFloat(), (paramTerm.getType() == 23));
                return ColorFactory.rgb(i, j, k);

            // Type 12 maps to the empty value rather than to an error.
            case 12:
                return CssValues.EMPTY_VALUE;

            case 35:
                // Matching is case-insensitive, but the error below reports the original spelling
                // because it reads getString again.
                String str = StringUtils2.toLowerInvariant(paramTerm
                        .getString());
                // A known name is looked up in namedColors, the value returned comes from namedColorsAlt.
                Element2 s = namedColors.get(str);
                // The static block fills both maps with the same name-to-constant pairs, so the
                // returned value equals s. Keep the two tables in step when adding a name, since
                // membership is tested in one map and the value is taken from the other.
                if (s != null)
                    return namedColorsAlt.get(str);
                // currentcolor and initial are not in either table, so they are tested only after
                // the map lookup misses, and getKeywords does not list them.
                if ("currentcolor".equals(str))
                    return CssValues.CURRENTCOLOR;
                if ("initial".equals(str))
                    return CssValues.INITIAL;
                // Any identifier that is neither a table entry nor one of the two keywords above
                // is rejected here.
                throw CssSyntaxErrors.unknownIdentifier(
                        paramTerm.getString());
        }
        // Reached by any term type other than 41, 27, 12 and 35. Case 41 always returns or throws,
        // so it never falls through to here.
        throw CssSyntaxErrors.unexpectedType(paramTerm.getType());
    }

    /**
     * Returns the same table parseValue checks identifiers against: the named and system colors
     * plus transparent, without currentcolor or initial.
     */
    @Override
    public KeywordMap<Element2> getKeywords() {
        return namedColors;
    }

    /**
     * Initialized at its declaration, which Java runs before the later static block in textual
     * order, so the puts in that block find a non-null map. namedColorsAlt and functionPrefixes
     * are assigned inside the block instead.
     */
    private static KeywordMap<Element2> namedColors = new KeywordMap();

    /**
     * Holds the values parseValue returns for named colors, while membership is tested against
     * namedColors.
     */
    private static KeywordMap<Element2> namedColorsAlt;

    /**
     * Maps each accepted function name, opening parenthesis included, to its position; those
     * positions are the inner case labels in parseValue.
     */
    private static final StringIndexMap functionPrefixes;

    static {
        // Keys are stored in lowercase to match the lowercased identifier parseValue looks up, so
        // a mixed-case key here would never be found.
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
        // transparent lives in the same table, so it resolves like any other named color.
        namedColors.put("transparent", CssValues.TRANSPARENT);
        // The system color keywords from here to the end of this table resolve through the same
        // lookup as ordinary names.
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
        namedColors.put("menu", CssValues.MENU);
        namedColors.put("menutext", CssValues.MENUTEXT);
        namedColors.put("scrollbar", CssValues.SCROLLBAR);
        namedColors.put("threeddarkshadow", CssValues.THREEDDARKSHADOW);
        namedColors.put("threedface", CssValues.THREEDFACE);
        namedColors.put("threedhighlight", CssValues.THREEDHIGHLIGHT);
        namedColors.put("threedlightshadow", CssValues.THREEDLIGHTSHADOW);
        namedColors.put("threedshadow", CssValues.THREEDSHADOW);
        namedColors.put("window", CssValues.WINDOW);
        namedColors.put("windowframe", CssValues.WINDOWFRAME);
        namedColors.put("windowtext", CssValues.WINDOWTEXT);
        // Second table, filled with the same pairs in the same order as the first.
        namedColorsAlt = new KeywordMap();
        namedColorsAlt.put("aliceblue", CssValues.ALICEBLUE);
        namedColorsAlt.put("antiquewhite", CssValues.ANTIQUEWHITE);
        namedColorsAlt.put("aqua", CssValues.AQUA);
        namedColorsAlt.put("aquamarine", CssValues.AQUAMARINE);
        namedColorsAlt.put("azure", CssValues.AZURE);
        namedColorsAlt.put("beige", CssValues.BEIGE);
        namedColorsAlt.put("bisque", CssValues.BISQUE);
        namedColorsAlt.put("black", CssValues.BLACK);
        namedColorsAlt.put("blanchedalmond", CssValues.BLANCHEDALMOND);
        namedColorsAlt.put("blue", CssValues.BLUE);
        namedColorsAlt.put("blueviolet", CssValues.BLUEVIOLET);
        namedColorsAlt.put("brown", CssValues.BROWN);
        namedColorsAlt.put("burlywood", CssValues.BURLYWOOD);
        namedColorsAlt.put("cadetblue", CssValues.CADETBLUE);
        namedColorsAlt.put("chartreuse", CssValues.CHARTREUSE);
        namedColorsAlt.put("chocolate", CssValues.CHOCOLATE);
        namedColorsAlt.put("coral", CssValues.CORAL);
        namedColorsAlt.put("cornflowerblue", CssValues.CORNFLOWERBLUE);
        namedColorsAlt.put("cornsilk", CssValues.CORNSILK);
        namedColorsAlt.put("crimson", CssValues.CRIMSON);
        namedColorsAlt.put("cyan", CssValues.CYAN);
        namedColorsAlt.put("darkblue", CssValues.DARKBLUE);
        namedColorsAlt.put("darkcyan", CssValues.DARKCYAN);
        namedColorsAlt.put("darkgoldenrod", CssValues.DARKGOLDENROD);
        namedColorsAlt.put("darkgray", CssValues.DARKGRAY);
        namedColorsAlt.put("darkgreen", CssValues.DARKGREEN);
        namedColorsAlt.put("darkgrey", CssValues.DARKGREY);
        namedColorsAlt.put("darkkhaki", CssValues.DARKKHAKI);
        namedColorsAlt.put("darkmagenta", CssValues.DARKMAGENTA);
        namedColorsAlt.put("darkolivegreen", CssValues.DARKOLIVEGREEN);
        namedColorsAlt.put("darkorange", CssValues.DARKORANGE);
        namedColorsAlt.put("darkorchid", CssValues.DARKORCHID);
        namedColorsAlt.put("darkred", CssValues.DARKRED);
        namedColorsAlt.put("darksalmon", CssValues.DARKSALMON);
        namedColorsAlt.put("darkseagreen", CssValues.DARKSEAGREEN);
        namedColorsAlt.put("darkslateblue", CssValues.DARKSLATEBLUE);
        namedColorsAlt.put("darkslategray", CssValues.DARKSLATEGRAY);
        namedColorsAlt.put("darkslategrey", CssValues.DARKSLATEGREY);
        namedColorsAlt.put("darkturquoise", CssValues.DARKTURQUOISE);
        namedColorsAlt.put("darkviolet", CssValues.DARKVIOLET);
        namedColorsAlt.put("deeppink", CssValues.DEEPPINK);
        namedColorsAlt.put("deepskyblue", CssValues.DEEPSKYBLUE);
        namedColorsAlt.put("dimgray", CssValues.DIMGRAY);
        namedColorsAlt.put("dimgrey", CssValues.DIMGREY);
        namedColorsAlt.put("dodgerblue", CssValues.DODGERBLUE);
        namedColorsAlt.put("firebrick", CssValues.FIREBRICK);
        namedColorsAlt.put("floralwhite", CssValues.FLORALWHITE);
        namedColorsAlt.put("forestgreen", CssValues.FORESTGREEN);
        namedColorsAlt.put("fuchsia", CssValues.FUCHSIA);
        namedColorsAlt.put("gainsboro", CssValues.GAINSBORO);
        namedColorsAlt.put("ghostwhite", CssValues.GHOSTWHITE);
        namedColorsAlt.put("gold", CssValues.GOLD);
        namedColorsAlt.put("goldenrod", CssValues.GOLDENROD);
        namedColorsAlt.put("gray", CssValues.GRAY);
        namedColorsAlt.put("green", CssValues.GREEN);
        namedColorsAlt.put("greenyellow", CssValues.GREENYELLOW);
        namedColorsAlt.put("grey", CssValues.GREY);
        namedColorsAlt.put("honeydew", CssValues.HONEYDEW);
        namedColorsAlt.put("hotpink", CssValues.HOTPINK);
        namedColorsAlt.put("indianred", CssValues.INDIANRED);
        namedColorsAlt.put("indigo", CssValues.INDIGO);
        namedColorsAlt.put("ivory", CssValues.IVORY);
        namedColorsAlt.put("khaki", CssValues.KHAKI);
        namedColorsAlt.put("lavender", CssValues.LAVENDER);
        namedColorsAlt.put("lavenderblush", CssValues.LAVENDERBLUSH);
        namedColorsAlt.put("lawngreen", CssValues.LAWNGREEN);
        namedColorsAlt.put("lemonchiffon", CssValues.LEMONCHIFFON);
        namedColorsAlt.put("lightblue", CssValues.LIGHTBLUE);
        namedColorsAlt.put("lightcoral", CssValues.LIGHTCORAL);
        namedColorsAlt.put("lightcyan", CssValues.LIGHTCYAN);
        namedColorsAlt.put("lightgoldenrodyellow", CssValues.LIGHTGOLDENRODYELLOW);
        namedColorsAlt.put("lightgray", CssValues.LIGHTGRAY);
        namedColorsAlt.put("lightgreen", CssValues.LIGHTGREEN);
        namedColorsAlt.put("lightgrey", CssValues.LIGHTGREY);
        namedColorsAlt.put("lightpink", CssValues.LIGHTPINK);
        namedColorsAlt.put("lightsalmon", CssValues.LIGHTSALMON);
        namedColorsAlt.put("lightseagreen", CssValues.LIGHTSEAGREEN);
        namedColorsAlt.put("lightskyblue", CssValues.LIGHTSKYBLUE);
        namedColorsAlt.put("lightslategray", CssValues.LIGHTSLATEGRAY);
        namedColorsAlt.put("lightslategrey", CssValues.LIGHTSLATEGREY);
        namedColorsAlt.put("lightsteelblue", CssValues.LIGHTSTEELBLUE);
        namedColorsAlt.put("lightyellow", CssValues.LIGHTYELLOW);
        namedColorsAlt.put("lime", CssValues.LIME);
        namedColorsAlt.put("limegreen", CssValues.LIMEGREEN);
        namedColorsAlt.put("linen", CssValues.LINEN);
        namedColorsAlt.put("magenta", CssValues.MAGENTA);
        namedColorsAlt.put("maroon", CssValues.MAROON);
        namedColorsAlt.put("mediumaquamarine", CssValues.MEDIUMAQUAMARINE);
        namedColorsAlt.put("mediumblue", CssValues.MEDIUMBLUE);
        namedColorsAlt.put("mediumorchid", CssValues.MEDIUMORCHID);
        namedColorsAlt.put("mediumpurple", CssValues.MEDIUMPURPLE);
        namedColorsAlt.put("mediumseagreen", CssValues.MEDIUMSEAGREEN);
        namedColorsAlt.put("mediumslateblue", CssValues.MEDIUMSLATEBLUE);
        namedColorsAlt.put("mediumspringgreen", CssValues.MEDIUMSPRINGGREEN);
        namedColorsAlt.put("mediumturquoise", CssValues.MEDIUMTURQUOISE);
        namedColorsAlt.put("mediumvioletred", CssValues.MEDIUMVIOLETRED);
        namedColorsAlt.put("midnightblue", CssValues.MIDNIGHTBLUE);
        namedColorsAlt.put("mintcream", CssValues.MINTCREAM);
        namedColorsAlt.put("mistyrose", CssValues.MISTYROSE);
        namedColorsAlt.put("moccasin", CssValues.MOCCASIN);
        namedColorsAlt.put("navajowhite", CssValues.NAVAJOWHITE);
        namedColorsAlt.put("navy", CssValues.NAVY);
        namedColorsAlt.put("oldlace", CssValues.OLDLACE);
        namedColorsAlt.put("olive", CssValues.OLIVE);
        namedColorsAlt.put("olivedrab", CssValues.OLIVEDRAB);
        namedColorsAlt.put("orange", CssValues.ORANGE);
        namedColorsAlt.put("orangered", CssValues.ORANGERED);
        namedColorsAlt.put("orchid", CssValues.ORCHID);
        namedColorsAlt.put("palegoldenrod", CssValues.PALEGOLDENROD);
        namedColorsAlt.put("palegreen", CssValues.PALEGREEN);
        namedColorsAlt.put("paleturquoise", CssValues.PALETURQUOISE);
        namedColorsAlt.put("palevioletred", CssValues.PALEVIOLETRED);
        namedColorsAlt.put("papayawhip", CssValues.PAPAYAWHIP);
        namedColorsAlt.put("peachpuff", CssValues.PEACHPUFF);
        namedColorsAlt.put("peru", CssValues.PERU);
        namedColorsAlt.put("pink", CssValues.PINK);
        namedColorsAlt.put("plum", CssValues.PLUM);
        namedColorsAlt.put("powderblue", CssValues.POWDERBLUE);
        namedColorsAlt.put("purple", CssValues.PURPLE);
        namedColorsAlt.put("red", CssValues.RED);
        namedColorsAlt.put("rosybrown", CssValues.ROSYBROWN);
        namedColorsAlt.put("royalblue", CssValues.ROYALBLUE);
        namedColorsAlt.put("saddlebrown", CssValues.SADDLEBROWN);
        namedColorsAlt.put("salmon", CssValues.SALMON);
        namedColorsAlt.put("sandybrown", CssValues.SANDYBROWN);
        namedColorsAlt.put("seagreen", CssValues.SEAGREEN);
        namedColorsAlt.put("seashell", CssValues.SEASHELL);
        namedColorsAlt.put("sienna", CssValues.SIENNA);
        namedColorsAlt.put("silver", CssValues.SILVER);
        namedColorsAlt.put("skyblue", CssValues.SKYBLUE);
        namedColorsAlt.put("slateblue", CssValues.SLATEBLUE);
        namedColorsAlt.put("slategray", CssValues.SLATEGRAY);
        namedColorsAlt.put("slategrey", CssValues.SLATEGREY);
        namedColorsAlt.put("snow", CssValues.SNOW);
        namedColorsAlt.put("springgreen", CssValues.SPRINGGREEN);
        namedColorsAlt.put("steelblue", CssValues.STEELBLUE);
        namedColorsAlt.put("tan", CssValues.TAN);
        namedColorsAlt.put("teal", CssValues.TEAL);
        namedColorsAlt.put("thistle", CssValues.THISTLE);
        namedColorsAlt.put("tomato", CssValues.TOMATO);
        namedColorsAlt.put("turquoise", CssValues.TURQUOISE);
        namedColorsAlt.put("violet", CssValues.VIOLET);
        namedColorsAlt.put("wheat", CssValues.WHEAT);
        namedColorsAlt.put("white", CssValues.WHITE);
        namedColorsAlt.put("whitesmoke", CssValues.WHITESMOKE);
        namedColorsAlt.put("yellow", CssValues.YELLOW);
        namedColorsAlt.put("yellowgreen", CssValues.YELLOWGREEN);
        namedColorsAlt.put("transparent", CssValues.TRANSPARENT);
        namedColorsAlt.put("activeborder", CssValues.ACTIVEBORDER);
        namedColorsAlt.put("activecaption", CssValues.ACTIVECAPTION);
        namedColorsAlt.put("appworkspace", CssValues.APPWORKSPACE);
        namedColorsAlt.put("background", CssValues.BACKGROUND);
        namedColorsAlt.put("buttonface", CssValues.BUTTONFACE);
        namedColorsAlt.put("buttonhighlight", CssValues.BUTTONHIGHLIGHT);
        namedColorsAlt.put("buttonshadow", CssValues.BUTTONSHADOW);
        namedColorsAlt.put("buttontext", CssValues.BUTTONTEXT);
        namedColorsAlt.put("captiontext", CssValues.CAPTIONTEXT);
        namedColorsAlt.put("graytext", CssValues.GRAYTEXT);
        namedColorsAlt.put("highlight", CssValues.HIGHLIGHT);
        namedColorsAlt.put("highlighttext", CssValues.HIGHLIGHTTEXT);
        namedColorsAlt.put("inactiveborder", CssValues.INACTIVEBORDER);
        namedColorsAlt.put("inactivecaption", CssValues.INACTIVECAPTION);
        namedColorsAlt.put("inactivecaptiontext", CssValues.INACTIVECAPTIONTEXT);
        namedColorsAlt.put("infobackground", CssValues.INFOBACKGROUND);
        namedColorsAlt.put("infotext", CssValues.INFOTEXT);
        namedColorsAlt.put("menu", CssValues.MENU);
        namedColorsAlt.put("menutext", CssValues.MENUTEXT);
        namedColorsAlt.put("scrollbar", CssValues.SCROLLBAR);
        namedColorsAlt.put("threeddarkshadow", CssValues.THREEDDARKSHADOW);
        namedColorsAlt.put("threedface", CssValues.THREEDFACE);
        namedColorsAlt.put("threedhighlight", CssValues.THREEDHIGHLIGHT);
        namedColorsAlt.put("threedlightshadow", CssValues.THREEDLIGHTSHADOW);
        namedColorsAlt.put("threedshadow", CssValues.THREEDSHADOW);
        namedColorsAlt.put("window", CssValues.WINDOW);
        namedColorsAlt.put("windowframe", CssValues.WINDOWFRAME);
        namedColorsAlt.put("windowtext", CssValues.WINDOWTEXT);
        // The argument order sets the indices 0, 1 and 2 that the inner switch in parseValue
        // relies on. Reordering or inserting a name would send one function to another function's
        // parsing code.
        functionPrefixes = new StringIndexMap("rgba(", "hsl(", "hsla(");
    }
}
