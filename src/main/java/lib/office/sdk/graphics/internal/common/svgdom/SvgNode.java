/*
 * Each element kind passes groups of property names to the constructor, which flattens them into
 * one list in the order given; getAttributeNames exposes that list for default styling. The group
 * arrays are shared, mutable static constants, so changing one would change the list of every kind
 * built afterwards.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.GrowableList;

/**
 * An SVG element kind: the names of the presentation properties that apply to it (SVG 1.1,
 * property index, "Applies to"), whose initial values SvgNodeRenderer.applyDefaultStyles fills in
 * where an element lacks them.
 */
public abstract class SvgNode {
    /** Properties of every graphics element: shapes, text and use. */
    protected static final String[] GRAPHICS = { "clip-path", "color-interpolation", "color-rendering", "cursor", "display", "filter", "mask", "opacity", "visibility" };
    /** Painting properties of shapes and text content elements. */
    protected static final String[] PAINT = { "color", "fill", "fill-opacity", "fill-rule", "stroke", "stroke-dasharray", "stroke-dashoffset", "stroke-linecap", "stroke-linejoin", "stroke-miterlimit", "stroke-opacity", "stroke-width" };
    /** Marker properties of path, line, polyline and polygon. */
    protected static final String[] MARKERS = { "marker", "marker-end", "marker-mid", "marker-start" };
    /** Font and text properties of text content elements. */
    protected static final String[] TEXT = { "direction", "dominant-baseline", "font-size", "font-size-adjust", "font-stretch", "font-style", "font-variant", "font-weight", "glyph-orientation-horizontal", "glyph-orientation-vertical", "kerning", "letter-spacing", "text-anchor", "text-decoration", "unicode-bidi", "word-spacing" };
    /** Properties of the text sub-elements tspan, tref, textPath and altGlyph only. */
    protected static final String[] TEXT_SUB = { "alignment-baseline", "baseline-shift", "display", "visibility" };

    /**
     * Filled once, in the constructor; no method here changes it afterwards.
     */
    private final GrowableList<String> attributeNames = new GrowableList<String>();

    /**
     * GRAPHICS and TEXT_SUB both hold display and visibility, so a kind given both groups would
     * pass those names to add3 twice; no group is checked for null.
     */
    protected SvgNode(String[]... groups) {
        for (String[] group : groups) {
            for (String name : group) {
                this.attributeNames.add3(name);
            }
        }
    }

    /**
     * The list itself is returned, not a copy.
     */
    public Enumerable<String> getAttributeNames() {
        return this.attributeNames;
    }
}
