/*
 * Builds a shape style from ODF drawing and formatting attributes, starting from the base style so
 * that attributes absent here keep the base values. buildStyle reads all attributes first, then
 * converts centimetre lengths, font size, opacity, fill, stroke, font flags, alignment and line
 * spacing, and resolves named gradients and fill images by looking them up in the document. The
 * shared KEYWORDS table gives each keyword an index, and parseFillType, parseStrokeType and the
 * alignment switches map those indexes to the numeric codes that ShapeConverter turns into
 * brushes. parseLength and parseColor parse with fallback values.
 */
package app.decode.svg;

import app.collections.Traversable;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.expression.ExpressionEvaluator;
import app.image.link.ShapeHandler;
import app.image.link.XlinkImageLoader;
import app.elements.ImageData;
import odf.draw.OdfDocument;
import app.option.Option;
import a.a.a.x5.pdfvalue.ByteArrayValue;
import a.a.a.x5.pdfvalue.MediumIntValue;
import a.a.a.x5.pdfvalue.SmallIntValue;
import a.a.a.x5.pdfvalue.TripleValue;
import app.schema.validate.Node3;
import app.shapes.ShapeStyle;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;

public final class StyleConverter {
    /**
     * Positions carry meaning: 0 to 5 are fill kinds, 6 to 11 gradient styles, 12 the dashed
     * stroke, 13 to 18 horizontal and 19 to 21 vertical alignments, so inserting or reordering
     * entries shifts every switch on indexOf in this class.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap("solid", "hatch", "gradient", "image", "bitmap", "none", "axial", "ellipsoid", "linear", "radial", "rectangle", "square", "dash", "center", "justify", "end", "right", "start", "left", "middle", "top", "bottom");

    /**
     * Removes every occurrence of the unit text, then parses the rest; "2.5cm" with unit "cm"
     * gives 2.5, while text that fails to parse, such as "abc", returns defaultValue.
     */
    private static float parseLength(String value, String unit, float defaultValue) {
        if (!StringUtils2.isNullOrEmpty(unit)) {
            value = StringUtils2.replaceString(value, unit, StringUtils2.EMPTY);
        }

        float[] result = new float[]{0.0F};
        boolean failed = !ExpressionEvaluator.tryParseFloat(value, result);
        float parsed = result[0];
        return failed ? defaultValue : parsed;
    }

    /**
     * Maps a fill keyword to the codes ShapeConverter.convertFill reads: solid 1, hatch 2,
     * gradient 3, image or bitmap 4, and "none" also 1, which buildStyle then gives color 0. An
     * unknown or absent keyword keeps the current type, except that a current image fill (4) drops
     * to 0, so an image fill is not inherited without its keyword.
     */
    public static int parseFillType(String fill, int currentType) {
        switch(KEYWORDS.indexOf(fill)) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
            case 4:
                return 4;
            case 5:
                return 1;
            default:
                if (currentType != 4) {
                    return currentType;
                }

                return 0;
        }
    }

    public static ShapeStyle buildStyle(Traversable attributes, ShapeStyle baseStyle, OdfDocument document) {
        ShapeStyle style;
        if (baseStyle == null) {
            style = new ShapeStyle();
        } else {
            style = baseStyle.copy();
        }

        // With no attributes the style from the base, or a new one, is returned unchanged.
        if (attributes == null) {
            return style;
        } else {
            String fillColor = SvgShapeUtil.getAttribute(attributes, "draw:fill-color");
            String fill = SvgShapeUtil.getAttribute(attributes, "draw:fill");
            String stroke = SvgShapeUtil.getAttribute(attributes, "draw:stroke");
            String strokeColor = SvgShapeUtil.getAttribute(attributes, "svg:stroke-color");
            String fontSize = SvgShapeUtil.getAttribute(attributes, "fo:font-size");
            String fontWeight = SvgShapeUtil.getAttribute(attributes, "fo:font-weight");
            String fontName = SvgShapeUtil.getAttribute(attributes, "style:font-name");
            String fontFamily = SvgShapeUtil.getAttribute(attributes, "fo:font-family");
            String fontStyle = SvgShapeUtil.getAttribute(attributes, "fo:font-style");
            String color = SvgShapeUtil.getAttribute(attributes, "fo:color");
            String lineThrough = SvgShapeUtil.getAttribute(attributes, "style:text-line-through-type");
            String textAlign = SvgShapeUtil.getAttribute(attributes, "fo:text-align");
            String lineHeight = SvgShapeUtil.getAttribute(attributes, "fo:line-height");
            String verticalAlign = SvgShapeUtil.getAttribute(attributes, "draw:textarea-vertical-align");
            String horizontalAlign = SvgShapeUtil.getAttribute(attributes, "draw:textarea-horizontal-align");
            String spaceBefore = SvgShapeUtil.getAttribute(attributes, "text:space-before");
            String markerStartWidth = SvgShapeUtil.getAttribute(attributes, "draw:marker-start-width");
            String markerEndWidth = SvgShapeUtil.getAttribute(attributes, "draw:marker-end-width");
            String paddingTop = SvgShapeUtil.getAttribute(attributes, "fo:padding-top");
            String paddingRight = SvgShapeUtil.getAttribute(attributes, "fo:padding-right");
            String paddingBottom = SvgShapeUtil.getAttribute(attributes, "fo:padding-bottom");
            String paddingLeft = SvgShapeUtil.getAttribute(attributes, "fo:padding-left");
            String marginBottom = SvgShapeUtil.getAttribute(attributes, "fo:margin-bottom");
            String marginTop = SvgShapeUtil.getAttribute(attributes, "fo:margin-top");
            String startGuide = SvgShapeUtil.getAttribute(attributes, "draw:start-guide");
            String endGuide = SvgShapeUtil.getAttribute(attributes, "draw:end-guide");
            String lineDistance = SvgShapeUtil.getAttribute(attributes, "draw:line-distance");
            String position = SvgShapeUtil.getAttribute(attributes, "style:position");
            // Each length below is read in centimetres and multiplied by 39.4, so "0.5cm" becomes
            // 19.7; a blank or missing attribute leaves the base value, while one that fails to
            // parse sets 0.
            if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(startGuide))) {
                style.setStartGuide(parseLength(startGuide, "cm", 0.0F) * 39.4F);
            }

            if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(endGuide))) {
                style.setEndGuide(parseLength(endGuide, "cm", 0.0F) * 39.4F);
            }

            if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(lineDistance))) {
                style.setLineDistance(parseLength(lineDistance, "cm", 0.0F) * 39.4F);
            }

            if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(paddingTop))) {
                style.setPaddingTop(parseLength(paddingTop, "cm", 0.0F) * 39.4F);
            }

            if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(paddingLeft))) {
                style.setPaddingLeft(parseLength(paddingLeft, "cm", 0.0F) * 39.4F);
            }

            if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(paddingRight))) {
                style.setPaddingRight(parseLength(paddingRight, "cm", 0.0F) * 39.4F);
            }

            if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(paddingBottom))) {
                style.setPaddingBottom(parseLength(paddingBottom, "cm", 0.0F) * 39.4F);
            }

            if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(marginBottom))) {
                style.setMarginBottom(parseLength(marginBottom, "cm", 0.0F) * 39.4F);
            }

            if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(marginTop))) {
                // the top margin is parsed but not applied to the style
                parseLength(marginTop, "cm", 0.0F);
            }

            if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(markerStartWidth))) {
                style.setMarkerStartWidth(parseLength(markerStartWidth, "cm", 0.0F) * 39.4F);
            }

            if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(markerEndWidth))) {
                style.setMarkerEndWidth(parseLength(markerEndWidth, "cm", 0.0F) * 39.4F);
            }

            // When fo:text-align is blank, draw:textarea-horizontal-align feeds the alignment
            // switch instead.
            if (StringUtils2.isNullOrEmpty(StringUtils2.trim(textAlign))) {
                textAlign = horizontalAlign;
            }

            String opacityValue = SvgShapeUtil.getAttribute(attributes, "draw:opacity");
            // A percent size drops one trailing character and scales the current font level, so
            // "150%" on level 12 gives 18; any other size drops two unit characters and is
            // multiplied by 1.333, so "12pt" gives 15.996, rounded to 16. Sizes no longer than
            // their suffix are skipped.
            int suffixLength;
            if (StringUtils2.containsString(fontSize, "%")) {
                suffixLength = 1;
            } else {
                suffixLength = 2;
            }

            float parsedValue;
            if (!StringUtils2.isNullOrEmpty(fontSize) && fontSize.length() > suffixLength) {
                parsedValue = parseLength(StringUtils2.substringRange(fontSize, 0, fontSize.length() - suffixLength), StringUtils2.EMPTY, 0.0F);
                if (parsedValue > -1.0F) {
                    Option font;
                    double size;
                    if (suffixLength == 1) {
                        font = style.getFont();
                        size = style.getFont().getLevel() / 100.0F * parsedValue;
                    } else {
                        font = style.getFont();
                        size = parsedValue * 1.333F;
                    }

                    font.setLevel(ValueConverter.doubleToInt(MathOps.rint(size)));
                }
            }

            // Opacity resets to 255 on every call and changes only when draw:opacity is longer
            // than one character and, with its percent sign removed, parses as an integer, so
            // "50%" gives 50. The local value also sets the alpha of solid and hatch fill colors
            // below.
            style.setOpacity(255);
            int opacity = 255;
            if (opacityValue.length() > 1) {
                String percent = StringUtils2.replaceString(opacityValue, "%", StringUtils2.EMPTY);
                int[] parsedOpacity = new int[]{255};
                boolean parsed = IntConversions.tryParseIntDefault(percent, parsedOpacity);
                opacity = parsedOpacity[0];
                if (parsed) {
                    style.setOpacity(opacity);
                }
            }

            if (!StringUtils2.isNullOrEmpty(fontName)) {
                style.getFont().setName(fontName);
            }

            // Applied after style:font-name, so when both are present the family wins, with single
            // quotes removed.
            if (!StringUtils2.isNullOrEmpty(fontFamily)) {
                style.getFont().setName(StringUtils2.replaceString(fontFamily, "'", StringUtils2.EMPTY));
            }

            // The current fill's type code lets parseFillType keep an inherited fill kind when
            // draw:fill is missing or unknown.
            int currentFillType = 0;
            if (style.getFill() != null) {
                currentFillType = style.getFill().type();
            }

            int fillType = parseFillType(fill, currentFillType);
            Node3 element;
            // The draw element named by draw:fill-image-name is loaded through XlinkImageLoader,
            // and the fill is replaced only when this yields bytes, so a missing element or image
            // leaves the inherited fill.
            if (fillType == 4) {
                element = document.findElement("draw:name", SvgShapeUtil.getAttribute(attributes, "draw:fill-image-name"));
                if (element != null) {
                    ShapeHandler handler = new XlinkImageLoader();
                    ImageData imageData = new ImageData(null);
                    handler.process(document, imageData, element);
                    if (imageData.getBytes() != null) {
                        ByteArrayValue imageFill = new ByteArrayValue();
                        imageFill.setData(imageData.getBytes());
                        style.setFill(imageFill);
                    }
                }
            }

            // Axial through square map to kinds 0 to 5 and any other draw:style to 6, which leaves
            // the fill untouched. TripleValue fields are reused: width holds the kind, height and
            // depth the start and end colors at full alpha, and scale the draw:angle divided by 10
            // plus 90, so 450 gives 135.
            if (fillType == 3) {
                element = document.findElement("draw:name", SvgShapeUtil.getAttribute(attributes, "draw:fill-gradient-name"));
                if (element != null) {
                    TripleValue gradient = new TripleValue();
                    String gradientStyle = SvgShapeUtil.getAttribute(element.getAttributes(), "draw:style");
                    byte gradientKind;
                    switch(KEYWORDS.indexOf(gradientStyle)) {
                        case 6:
                            gradientKind = 0;
                            break;
                        case 7:
                            gradientKind = 1;
                            break;
                        case 8:
                            gradientKind = 2;
                            break;
                        case 9:
                            gradientKind = 3;
                            break;
                        case 10:
                            gradientKind = 4;
                            break;
                        case 11:
                            gradientKind = 5;
                            break;
                        default:
                            gradientKind = 6;
                    }

                    int kind = gradientKind;
                    gradient.setWidth(kind);
                    if (gradient.getWidth() != 6) {
                        gradient.setHeight(parseColor(SvgShapeUtil.getAttribute(element.getAttributes(), "draw:start-color"), 255, 0));
                        gradient.setDepth(parseColor(SvgShapeUtil.getAttribute(element.getAttributes(), "draw:end-color"), 255, 0));
                        gradient.setScale(SvgShapeUtil.readFloatAttr(element.getAttributes(), "draw:angle", StringUtils2.EMPTY) / 10.0F + 90.0F);
                        style.setFill(gradient);
                    }
                }
            }

            int colorValue;
            // The keyword "none" arrives here as solid type 1 and gets color 0, which has zero
            // alpha; other solid and hatch colors take their alpha from the opacity value read
            // above.
            if (fillType == 1) {
                if ("none".equals(StringUtils2.toLowerCurrent(fill))) {
                    colorValue = 0;
                } else {
                    colorValue = parseColor(fillColor, opacity, 0);
                }

                SmallIntValue solidFill = new SmallIntValue();
                solidFill.setValue(colorValue);
                style.setFill(solidFill);
            }

            if (fillType == 2) {
                if ("none".equals(StringUtils2.toLowerCurrent(fill))) {
                    colorValue = 0;
                } else {
                    colorValue = parseColor(fillColor, opacity, 0);
                }

                MediumIntValue hatchFill = new MediumIntValue();
                hatchFill.setValue(colorValue);
                style.setFill(hatchFill);
            }

            // The stroke type follows draw:stroke when it is solid, none or dash and otherwise
            // keeps the base type; the stroke color is rebuilt on every call, 0 for type 0 and
            // otherwise svg:stroke-color at full alpha, or 0 when it fails to parse.
            style.getStroke().setType(parseStrokeType(stroke, style.getStroke().getType()));
            if (style.getStroke().getType() == 0) {
                colorValue = 0;
            } else {
                colorValue = parseColor(strokeColor, 255, 0);
            }

            SmallIntValue strokeFill = new SmallIntValue();
            strokeFill.setValue(colorValue);
            style.getStroke().setFill(strokeFill);
            // Each font flag is written only when its attribute is present and is true only for
            // the exact lowercase keyword, so "Bold" clears the bold flag.
            if (!StringUtils2.isNullOrEmpty(lineThrough)) {
                style.getFont().setStrikeout("single".equals(lineThrough));
            }

            if (!StringUtils2.isNullOrEmpty(fontWeight)) {
                style.getFont().setBold("bold".equals(fontWeight));
            }

            if (!StringUtils2.isNullOrEmpty(fontStyle)) {
                style.getFont().setItalic("italic".equals(fontStyle));
            }

            // The existing font color is passed as the fallback, so a color that fails to parse
            // keeps it.
            if (!StringUtils2.isNullOrEmpty(color)) {
                style.setFontColor(parseColor(color, 255, style.getFontColor()));
            }

            // Alignment bits are only added with OR, so bits from the base style survive: center
            // and justify add 6, end and right add 2, and both pairs reset the indent to 0; start
            // and left add nothing but read text:space-before and style:position as centimetre
            // values for spacing and indent.
            if (!StringUtils2.isNullOrEmpty(textAlign)) {
                int alignment;
                switch(KEYWORDS.indexOf(textAlign)) {
                    case 13:
                    case 14:
                        alignment = style.getAlignment() | 6;
                        style.setAlignment(alignment);
                        style.setIndent(0.0F);
                        break;
                    case 15:
                    case 16:
                        alignment = style.getAlignment() | 2;
                        style.setAlignment(alignment);
                        style.setIndent(0.0F);
                        break;
                    case 17:
                    case 18:
                        alignment = style.getAlignment();
                        style.setAlignment(alignment);
                        if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(spaceBefore))) {
                            String spaceValue = StringUtils2.replaceString(spaceBefore, "cm", StringUtils2.EMPTY);
                            float[] parsedSpace = new float[]{0.0F};
                            // Unlike parseLength, a space-before that fails to parse leaves the
                            // previous spacing unchanged instead of setting 0.
                            boolean parsed = ExpressionEvaluator.tryParseFloat(spaceValue, parsedSpace);
                            parsedValue = parsedSpace[0];
                            if (parsed) {
                                style.setSpaceBefore(parsedValue * 39.4F);
                            }
                        }

                        if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(position))) {
                            style.setIndent(parseLength(position, "cm", 0.0F) * 39.4F);
                        }
                }
            }

            // Middle adds 24, bottom adds 8 and top adds nothing; any other keyword is ignored.
            if (!StringUtils2.isNullOrEmpty(verticalAlign)) {
                int alignment;
                switch(KEYWORDS.indexOf(verticalAlign)) {
                    case 19:
                        alignment = style.getAlignment() | 24;
                        style.setAlignment(alignment);
                        break;
                    case 20:
                        alignment = style.getAlignment();
                        style.setAlignment(alignment);
                        break;
                    case 21:
                        alignment = style.getAlignment() | 8;
                        style.setAlignment(alignment);
                }
            }

            // Read as a percentage with default 100, so "150%" sets spacing 150 and a value that
            // fails to parse sets 100; one-character values are skipped.
            if (!StringUtils2.isNullOrEmpty(lineHeight) && lineHeight.length() > 1) {
                style.setLineSpacing(ValueConverter.floatToInt(parseLength(lineHeight, "%", 100.0F)));
            }

            return style;
        }
    }

    /**
     * The keyword is lowercased first, so "Solid" also matches: solid gives 1, none 0, dash 2, and
     * anything else keeps currentType.
     */
    public static int parseStrokeType(String stroke, int currentType) {
        switch(KEYWORDS.indexOf(StringUtils2.toLowerCurrent(stroke))) {
            case 0:
                return 1;
            case 5:
                return 0;
            case 12:
                return 2;
            default:
                return currentType;
        }
    }

    /**
     * Clamps the opacity percentage to 0..100 and scales it by 2.55 with rint into the top byte,
     * so 50 gives alpha 128 and 255 clamps to 100, giving 255. '#' becomes "0x" before a base-16
     * parse; any runtime failure returns defaultColor without alpha, and on success the parsed
     * bits are ORed with the alpha and truncated to int.
     */
    private static int parseColor(String value, int opacity, int defaultColor) {
        long argb = 0L;
        if (opacity < 0) {
            opacity = 0;
        }

        if (opacity > 100) {
            opacity = 100;
        }

        // the opacity percentage becomes the alpha byte
        opacity = ValueConverter.doubleToInt(MathOps.rint((double)opacity * 2.55D));
        argb = (long)opacity;
        argb <<= 24;

        long rgb;
        try {
            value = StringUtils2.replaceString(value, "#", "0x");
            rgb = (long)ConvertUtil.parseInt32(value, 16);
        } catch (RuntimeException e) {
            return defaultColor;
        }

        argb |= rgb;
        return (int)argb;
    }
}
