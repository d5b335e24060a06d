package pdf.writer;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.array.StringUtils;

import app.font.FontFace;
import a.a.a.x5.b.a.paint.FloatRect;

/**
 * PDF font
 */
public abstract class PdfFont extends PdfObjectBase
{
    private int flags;
    protected FontFace f;
    private boolean subset;
    private int fontType;
    protected String baseFont;

    /**
     * Initializes a new instance of the PdfFont class.
     */
    protected PdfFont(PdfContext context, int flags, FontFace f,
            int fontType)
    {
        super(context);
        this.flags = flags;
        this.f = f;
        this.fontType = fontType;
        // This runs while subset is still false, and a subclass override runs before the subclass
        // constructor body. A later setSubset call never rebuilds baseFont.
        this.baseFont = computeBaseFont();
    }

    /**
     * Creates an instance of the PdfFont class for the specified font.
     */
    public static PdfFont create(PdfContext context, int flags, FontFace metrics,
            int fontMode, int encodingMode)
    {
        // Modes 0 to 2 build a Type0Font and mode 3 a TrueTypeFont; any other mode throws.
        // encodingMode is used only by Type0Font.
        switch (fontMode)
        {
        case 0:
        case 1:
        case 2:
            return new Type0Font(context, flags, metrics, fontMode, encodingMode);

        case 3:
            return new TrueTypeFont(context, flags, metrics, fontMode);

        default:
            throw new app.convert.InvalidStateException("Unexpected font type.");
        }
    }

    protected String computeBaseFont()
    {
        app.text.buffer.TextBuilder s = new app.text.buffer.TextBuilder();
        // The resourceName+"+" prefix is added only when subset is false. Spaces are stripped at
        // the end, so "My Font" bold becomes "MyFont,Bold".
        if (!subset)
        {
            s.appendString(resourceName);
            s.appendString("+");
        }

        s.appendString(getFontName());
        if (isBold() && isItalic())
            s.appendString(",BoldItalic");
        else if (isBold())
            s.appendString(",Bold");
        else if (isItalic())
            s.appendString(",Italic");
        return s.replace(" ", app.core.lib.runtime.compat.system.array.StringUtil.EMPTY).toString();
    }

    /**
     * Gets resource key associated.
     * 
     * @return int type of the resource.
     */
    final int resourceType()
    {
        return 1;
    }

    /**
     * Normalizes font unit of the font specified.
     */
    protected final int normalize(int value)
    {
        // Scales to a 1000-unit em with truncating integer division. For example, 1638 at 2048
        // units per em gives 799. A zero getUnitsPerEm throws ArithmeticException.
        return value * 1000 / f.getUnitsPerEm();
    }

    /**
     * Writes font file to the stream specified.
     */
    public void writeFontFile(app.io.files.Stream stream)
    {

    }

    final void setSubset(boolean value)
    {
        subset = value;
    }

    /**
     * Gets a value indicating if this font is italic.
     */
    public boolean isItalic()
    {
        // True only when bit 2 of flags is set and bit 2 of f.getChecksum() is clear.
        return (flags & 2) != 0 && (f.getChecksum() & 2) == 0;
    }

    /**
     * Gets a value indicating if the font is bold.
     */
    public boolean isBold()
    {
        // True only when bit 1 of flags is set and bit 1 of f.getChecksum() is clear.
        return (flags & 1) != 0 && (f.getChecksum() & 1) == 0;
    }

    /**
     * Gets PDF font name.
     */
    public String getBaseFont()
    {
        return baseFont;
    }

    /**
     * Gets font descent from the base line.
     */
    public int getDescent()
    {
        // Negated, so the value written is the negation of the normalized face value.
        return -normalize(this.f.getDescent());
    }

    /**
     * Gets font ascent from the base line.
     */
    public int getAscent()
    {
        return normalize(this.f.getAscent());
    }

    /**
     * Gets font cap height.
     */
    public int getCapHeight()
    {
        return normalize(this.f.getMaxExtent());
    }

    /**
     * Gets flags describing various characteristics of the font.
     */
    public int getFlags()
    {
        // 32 (Nonsymbolic) is always set. 64 (Italic) and 262144 (ForceBold) follow checksum bits
        // 2 and 1.
        int f = 0;
        f |= (this.f.getChecksum() & 2) != 0 ? 64 : 0;
        f |= 32;
        f |= (this.f.getChecksum() & 1) != 0 ? 262144 : 0;
        return f;
    }

    /**
     * Gets font bounding box.
     */
    public FloatRect getFontBBox()
    {
        return new FloatRect(normalize((this.f.getMaxY())), normalize((this.f
                .getMaxAdvance())), normalize((this.f.getMinLeftBearing() - this.f
                .getMaxY())), normalize((this.f.getMinRightBearing() - this.f
                .getMaxAdvance())));
    }

    /**
     * Gets font italic angle.
     */
    public float getItalicAngle()
    {
        return this.f.getSize();
    }

    /**
     * Gets font type.
     */
    final int getFontType()
    {
        return fontType;
    }

    /**
     * Gets a value indicating if this font is subset.
     */
    final boolean isSubset()
    {
        return subset;
    }

    /**
     * Gets PostScript name of this font.
     */
    protected final String getFontName()
    {
        String postScriptName = this.f.getPostScriptName();
        if (postScriptName == null)
            postScriptName = app.core.lib.runtime.compat.system.array.StringUtil.replaceString(this.f.getFullName(), " ", "#20");
        return postScriptName;
    }

}
