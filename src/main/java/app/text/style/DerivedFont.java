/*
 * Turns a LogFont description into Java fonts for drawing text. initStyle maps face name, height,
 * weight, italic, width and escapement values onto TextAttribute entries, loads the family through
 * FontUtil, and derives a plain font plus a rotated variant. The quality code, underline and
 * strike-out values become boolean flags that callers read through getters, and the quality flags
 * are exposed under two sets of names. applyTo later picks the rotated or plain font and sets it
 * on the renderer's Graphics2D. The family, style and size constructor skips LogFont and uses one
 * unrotated font for both slots.
 */
package app.text.style;

import a.a.a.x5.b.a.array.Copyable;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FontFamily;
import a.a.a.x5.b.a.paint.FontSpec;
import app.render2.AbstractRenderer;
import font.fallback.FontUtil;
import metadata.reader.ExifReader;

import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;

/**
 * 从LogFont结构衍生出的字体实现类。
 *
 * <p>该类将字体描述（LogFont）转换为Java的Font对象，
 * 并管理字体的各种属性。</p>
 * <p>主要功能包括：</p>
 * <ul>
 * <li>字体属性管理（族名、大小、样式等）</li>
 * <li>特殊效果标志（下划线、删除线、轮廓、阴影、闪烁）</li>
 * <li>旋转字体的创建</li>
 * </ul>
 */
public final class DerivedFont implements Copyable {

    /** 是否使用轮廓效果 */
    private boolean outline;
    
    /** 是否使用阴影效果 */
    private boolean shadow;
    
    /** 是否使用闪烁效果 */
    private boolean blink;
    
    /** 是否使用下划线 */
    private boolean underline;
    
    /** 是否使用删除线 */
    private boolean strikethrough;
    
    /** 字体旋转角度 */
    private float leading;
    
    /** 旋转后的字体对象 */
    private ExifReader rotatedFont;
    
    /** 未旋转的普通字体对象 */
    private ExifReader plainFont;
    
    /** 字体族名 */
    private String family;
    
    /** 字体ID */
    private int fontId;

    /**
     * 构造函数，从渲染器和字体头信息创建DerivedFont实例。
     *
     * @param renderer 渲染器实例
     * @param header 字体头信息
     */
    public DerivedFont(final AbstractRenderer renderer, final FontHeader header) {
        // Flags are reset first because initStyle only ever sets them to true, for quality codes
        // 3, 4 and 5.
        this.outline = false;
        this.shadow = false;
        this.blink = false;
        this.initStyle(renderer, header.logFont);
    }

    /**
     * 构造函数，从渲染器和LogFont结构创建DerivedFont实例。
     *
     * @param renderer 渲染器实例
     * @param logFont LogFont结构
     */
    public DerivedFont(final AbstractRenderer renderer, final LogFont logFont) {
        // Same setup as the header constructor, taking the LogFont directly.
        this.outline = false;
        this.shadow = false;
        this.blink = false;
        this.initStyle(renderer, logFont);
    }

    /**
     * 构造函数，创建具有指定族名、样式和像素大小的字体。
     *
     * @param family 字体族名
     * @param style 字体样式
     * @param pixelSize 像素大小
     */
    public DerivedFont(final String family,
            final int style, final int pixelSize) {
        this.outline = false;
        this.shadow = false;
        this.blink = false;
        this.leading = 0.0F;
        // Both slots hold the same font object, so applyTo gives the same font for any mode;
        // fontId is fixed at 1 here.
        this.plainFont = this.rotatedFont = FontSpec.create(family,
                pixelSize, style).toFont();
        this.family = family;
        this.fontId = 1;
    }

    /**
     * 初始化字体样式，从LogFont结构创建Java字体对象。
     *
     * @param ctx 渲染器实例
     * @param log LogFont结构
     */
    private void initStyle(final AbstractRenderer ctx, final LogFont log) {
        int fontHeight = log.height;
        Float fontSize = null;
        // leading takes escapement in tenths of a degree, e.g. 900 gives 90.0; orientation is the
        // orientation value minus escapement, also in tenths, e.g. orientation 450 with escapement
        // 0 gives 45.0 degrees of glyph rotation.
        this.leading = (float) log.escapement / 10.0F;
        float escapement = (float) log.orientation;
        float orientation = (escapement - (float) log.escapement) / 10.0F;
        // Only quality codes 3, 4 and 5 set a flag; code 5 falls through into the empty default.
        switch (log.quality) {
            case 3:
                this.outline = true;
                break;

            case 4:
                this.shadow = true;
                break;

            case 5:
                this.blink = true;
            default:
        }

        HashMap fontAttributes = new HashMap();
        int charSetId = ValueConverter.toIntByType(log.charSet, 6);
        this.fontId = charSetId;
        // When faceName is null, the name is decoded from faceNameBytes using the charset value
        // computed above, which is also kept as fontId.
        if ((this.family = log.faceName) == null) {
            this.family = ctx.encodeText(charSetId, log.faceNameBytes);
        }

        if (!"".equals(this.family)) {
            fontAttributes.put(TextAttribute.FAMILY, this.family);
        } else {
            // 没有族名时按字体族类别选择通用族名
            switch (log.pitchAndFamily & 240) {
                case 16:
                    this.family = "serif";
                    break;

                case 32:
                    this.family = "sansserif";
                    break;

                case 48:
                    this.family = "monospaced";
                    break;

                case 64:
                    this.family = "script";
                    break;

                case 80:
                    this.family = "decorative";
                    break;

                default:
                    this.family = "";
            }

            fontAttributes.put(TextAttribute.FAMILY, this.family);
        }

        // A positive height is divided by 1.2, e.g. 24 gives 20.0; a negative height is used as
        // its absolute value, e.g. -24 gives 24.0; zero leaves fontSize null, so no SIZE is set
        // and width scaling is skipped.
        if (fontHeight > 0) {
            fontSize = Float.valueOf((float) log.height / 1.2F);
        } else if (fontHeight < 0) {
            fontSize = Float.valueOf((float) (-log.height));
        }

        if (fontSize != null) {
            fontAttributes.put(TextAttribute.SIZE, fontSize);
        }

        // Weight 0 adds no WEIGHT attribute; other values map by hundreds onto TextAttribute
        // constants, e.g. 650 falls in 600 to 699 and gives WEIGHT_DEMIBOLD, 250 gives
        // WEIGHT_EXTRA_LIGHT, and 900 or more gives WEIGHT_ULTRABOLD.
        if (log.weight != 0) {
            Float weight;
            if (log.weight < 400) {
                if (log.weight < 300) {
                    weight = TextAttribute.WEIGHT_EXTRA_LIGHT;
                } else {
                    weight = TextAttribute.WEIGHT_DEMILIGHT;
                }
            } else if (log.weight < 700) {
                if (log.weight < 500) {
                    weight = TextAttribute.WEIGHT_REGULAR;
                } else if (log.weight < 600) {
                    weight = TextAttribute.WEIGHT_MEDIUM;
                } else {
                    weight = TextAttribute.WEIGHT_DEMIBOLD;
                }
            } else if (log.weight < 800) {
                weight = TextAttribute.WEIGHT_BOLD;
            } else if (log.weight < 900) {
                weight = TextAttribute.WEIGHT_EXTRABOLD;
            } else {
                weight = TextAttribute.WEIGHT_ULTRABOLD;
            }

            fontAttributes.put(TextAttribute.WEIGHT, weight);
        }

        fontAttributes.put(TextAttribute.POSTURE,
                log.italic != 0 ? TextAttribute.POSTURE_OBLIQUE
                : TextAttribute.POSTURE_REGULAR);
        fontAttributes.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        this.underline = log.underline != 0;
        this.strikethrough = log.strikeOut != 0;
        FontFamily fontFamily = FontUtil.loadFont(this.family);
        FontSpec fontSpec = new FontSpec(fontFamily, 16.0F);
        // The FAMILY entry is replaced with the loaded family's own name, so the derived font
        // names the family FontUtil resolved; the 16-point size of fontSpec is overridden by SIZE
        // when that entry is present.
        fontAttributes.put(TextAttribute.FAMILY, fontFamily.getFamilyName());
        this.plainFont = fontSpec.toFont().deriveFont(fontAttributes);
        // The WIDTH attribute is the requested width over the mean of the font's advance widths,
        // e.g. width 10 and mean 8 give 1.25; the font is derived again from the same map, so all
        // earlier attributes stay in effect.
        if (log.width != 0 && fontSize != null) {
            // 按平均字符宽度计算宽度缩放比例
            FontMetrics metrics = ctx.getGraphics2D().getFontMetrics(this.plainFont);
            int[] widths = metrics.getWidths();
            float averageWidth = 0.0F;

            for (int i = 0; i < widths.length; ++i) {
                averageWidth += (float) widths[i];
            }

            averageWidth /= (float) widths.length;
            fontAttributes.put(TextAttribute.WIDTH, (float) log.width / averageWidth);
            this.plainFont = this.plainFont.deriveFont(fontAttributes);
        }

        // Rotations of 0.05 degree or less count as none, and rotatedFont then shares the plain
        // font object.
        if (Math.abs(orientation) > 0.05) {
            AffineTransform rotation = AffineTransform.getRotateInstance(Math.toRadians((double) orientation));
            this.rotatedFont
                    = this.plainFont.deriveFont(rotation);
        } else {
            this.rotatedFont = this.plainFont;
        }
    }

    /**
     * 应用字体到指定的渲染器。
     *
     * @param ctx 渲染器实例
     * @param mode 绘制方向标识，2 表示使用旋转后的字体
     */
    public final void applyTo(final AbstractRenderer ctx, final int mode) {
        // Mode 2 selects the rotated font; every other mode uses the plain font.
        ExifReader font = mode == 2 ? this.rotatedFont : this.plainFont;
        ctx.getGraphics2D().setFont(font);
    }

    /**
     * 获取字体族名。
     *
     * @return 字体族名
     */
    public final String getFamily() {
        return this.family;
    }

    /**
     * 判断字体是否使用轮廓效果。
     *
     * @return 若使用轮廓效果返回true，否则返回false
     */
    public final boolean isOutline() {
        return this.outline;
    }

    /**
     * 判断字体是否使用阴影效果。
     *
     * @return 若使用阴影效果返回true，否则返回false
     */
    public final boolean isShadow() {
        return this.shadow;
    }

    /**
     * 获取字体ID。
     *
     * @return 字体ID
     */
    public final int getFontId() {
        return this.fontId;
    }

    /**
     * 判断字体是否使用下划线。
     *
     * @return 若使用下划线返回true，否则返回false
     */
    public final boolean isUnderline() {
        return this.underline;
    }

    /**
     * 获取字体旋转角度。
     *
     * @return 字体旋转角度
     */
    public final float getLeading() {
        // Holds escapement divided by 10 as set in initStyle, or 0 from the family, style and size
        // constructor.
        return this.leading;
    }

    /**
     * 判断字体是否使用删除线。
     *
     * @return 若使用删除线返回true，否则返回false
     */
    public final boolean isStrikethrough() {
        return this.strikethrough;
    }

    /**
     * 判断字体是否使用闪烁效果。
     *
     * @return 若使用闪烁效果返回true，否则返回false
     */
    public final boolean isBlink() {
        return this.blink;
    }

    /**
     * 获取普通字体对象。
     *
     * @return 普通字体对象
     */
    public final ExifReader getPlainFont() {
        return this.plainFont;
    }

    /**
     * 获取旋转后的字体对象。
     *
     * @return 旋转后的字体对象
     */
    public final ExifReader getRotatedFont() {
        return this.rotatedFont;
    }

    /** LOGFONT quality 3 (NONANTIALIASED_QUALITY), held in the outline flag. */
    public boolean isAntialiasingOff() {
        return this.outline;
    }

    /** LOGFONT quality 4 (ANTIALIASED_QUALITY), held in the shadow flag. */
    public boolean isAntialiased() {
        return this.shadow;
    }

    /** LOGFONT quality 5 (CLEARTYPE_QUALITY), held in the blink flag. */
    public boolean isLcdText() {
        return this.blink;
    }
}
