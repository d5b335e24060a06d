/*
 * Mutable holder for a string format's values. Every number starts at zero, and the tab stops
 * start as an empty array.
 */
package app.handles;

import app.layer.Layer;

/**
 * An EMF+ StringFormat object: the format flags, language, alignments, trimming, hotkey prefix,
 * tab stops and the margin factor (fontSize) that DrawString applies to the font size.
 */
public class FormatHandle extends Layer {
    private int formatFlags;
    private int language;
    private int alignment;
    private int lineAlignment;
    private int trimming;
    private int hotkeyPrefix;
    /**
     * Stays 0 until setFontSize is called.
     */
    private float fontSize;
    private float firstTabOffset;
    private float[] tabStops = new float[0];

    public int getFormatFlags() { return formatFlags; }
    public void setFormatFlags(int value) { formatFlags = value; }

    public int getLanguage() { return language; }
    public void setLanguage(int value) { language = value; }

    public int getAlignment() { return alignment; }
    public void setAlignment(int value) { alignment = value; }

    public int getLineAlignment() { return lineAlignment; }
    public void setLineAlignment(int value) { lineAlignment = value; }

    public int getTrimming() { return trimming; }
    public void setTrimming(int value) { trimming = value; }

    public int getHotkeyPrefix() { return hotkeyPrefix; }
    public void setHotkeyPrefix(int value) { hotkeyPrefix = value; }

    public float getFontSize() { return fontSize; }
    public void setFontSize(float value) { fontSize = value; }

    public float getFirstTabOffset() { return firstTabOffset; }
    public float[] getTabStops() { return tabStops; }
    /**
     * The first tab offset and the stops are always set together. A null stops array becomes an
     * empty one, so getTabStops never returns null; a non-null array is kept as it is.
     */
    public void setTabStops(float firstTabOffset, float[] tabStops) {
        this.firstTabOffset = firstTabOffset;
        this.tabStops = (tabStops != null) ? tabStops : new float[0];
    }
}
