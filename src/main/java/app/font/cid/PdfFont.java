package app.font.cid;

import a.a.a.x5.fontencoding.EncodingSource;
import font.table.FontNames;
import font.table.FontProgram;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.TextObject;

/**
 * Values come from the font dictionary this node wraps. FontRegistry2.clearUnused calls load on
 * every cached font whose isUsed returns true.
 */
public interface PdfFont extends Node2
{
    void load();

    void reset();

    boolean matchesPattern(String name, TextObject[] patterns);

    double computeWidth(TextObject text, double size);

    double computeGlyphAdvance(TextObject text, int startIndex, int glyphCount, double size,
            Rectangle2[][] pathResult);

    boolean isUsed();

    FontProgram getWidthsTable();

    double scaleWidth(double width);

    boolean isStandardFont();

    FontNames getEncodingMap();

    FontDescriptor getDescriptor();

    boolean isCidKeyed();

    boolean isFontLoaded();

    void setEmbedded(boolean embedded);

    String getEncodingName();

    boolean isEmbedded();

    Named getFontType();

    String getBaseFont();

    FontNames getUnicodeMap();

    /**
     * FontRegistry2.getFontEntry calls this once, right after creating a font for a subset
     * request. Cache hits do not call it again.
     */
    void prepareSubset();

    EncodingSource getFontProgram();

    Named getDescriptorType();

    boolean isItalic();

    FontProgram getCidFont();

    double measureText(String text, double size);

    Named getType();

    double toTextSpace(double pointX);

    /**
     * Whether the font stands in for one the document names but the machine lacks: isCidKeyed, a
     * resolver or system substitute is bound.
     */
    default boolean isSubstituted() {
        return isCidKeyed();
    }

    /** What a batch releases for this font when it ends (its deferred CIDSet). */
    default FontState getState() {
        return new FontState(this);
    }

    /** The font object to use in this font's place, or null. */
    a.a.a.v5.pdfobject.PdfObject getFallback();

    @Override
    ParseContext getContext();

}
