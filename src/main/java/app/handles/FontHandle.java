/*
 * Mutable holder for a font's em size, unit, style bits and family name, filled through its
 * setters.
 */
package app.handles;

import app.layer.Layer;

/**
 * An EMF+ Font object: the em size in its unit, the style bits and the family name.
 */
public class FontHandle extends Layer {
    private float emSize;
    /**
     * The unit is 3 until setUnit is called.
     */
    private int unit = 3;
    private int style;
    private String familyName = "";

    public float getEmSize() { return emSize; }
    public void setEmSize(float value) { emSize = value; }

    public int getUnit() { return unit; }
    public void setUnit(int value) { unit = value; }

    public int getStyle() { return style; }
    public void setStyle(int value) { style = value; }

    public String getFamilyName() { return familyName; }
    /**
     * Null becomes the empty string, so getFamilyName never returns null.
     */
    public void setFamilyName(String value) { familyName = (value != null) ? value : ""; }
}
