/*
 * Holds a static table that maps SVG presentation property names to their initial value strings.
 * The table is filled once when the class loads.
 */
package org.syvilor.style;

import a.a.a.x5.collections.HashDictionary;

public final class DefaultStyles {
   /**
    * Keys are property names as they appear in style attributes, and values are raw strings, e.g.
    * stroke-miterlimit maps to "4".
    */
   public static final HashDictionary<String, String> DEFAULTS;

   static {
      HashDictionary<String, String> defaults = new HashDictionary<>();
      // The field is assigned before the table is filled, so the adds through the local variable
      // and through DEFAULTS reach the same dictionary.
      DEFAULTS = defaults;
      defaults.add("alignment-baseline", "auto");
      DEFAULTS.add("baseline-shift", "baseline");
      DEFAULTS.add("clip", "auto");
      DEFAULTS.add("clip-path", "none");
      DEFAULTS.add("color", "black");
      DEFAULTS.add("color-interpolation", "sRGB");
      DEFAULTS.add("color-rendering", "auto");
      DEFAULTS.add("direction", "ltr");
      DEFAULTS.add("display", "inline");
      DEFAULTS.add("dominant-baseline", "auto");
      DEFAULTS.add("cursor", "auto");
      DEFAULTS.add("fill", "black");
      DEFAULTS.add("fill-opacity", "1");
      DEFAULTS.add("fill-rule", "nonzero");
      DEFAULTS.add("filter", "none");
      DEFAULTS.add("font-size", "medium");
      DEFAULTS.add("font-size-adjust", "none");
      DEFAULTS.add("font-stretch", "normal");
      DEFAULTS.add("font-style", "normal");
      DEFAULTS.add("font-variant", "normal");
      DEFAULTS.add("font-weight", "normal");
      // Angles and numbers are stored as text too, such as "0deg" and "1".
      DEFAULTS.add("glyph-orientation-horizontal", "0deg");
      DEFAULTS.add("glyph-orientation-vertical", "auto");
      DEFAULTS.add("kerning", "auto");
      DEFAULTS.add("letter-spacing", "normal");
      DEFAULTS.add("marker", "none");
      DEFAULTS.add("marker-end", "none");
      DEFAULTS.add("marker-mid", "none");
      DEFAULTS.add("marker-start", "none");
      DEFAULTS.add("mask", "none");
      DEFAULTS.add("opacity", "1");
      // Stroke defaults to none while fill defaults to black, so a shape with no styling is filled
      // but not outlined.
      DEFAULTS.add("stroke", "none");
      DEFAULTS.add("stroke-dasharray", "none");
      DEFAULTS.add("stroke-dashoffset", "0");
      DEFAULTS.add("stroke-linecap", "butt");
      DEFAULTS.add("stroke-linejoin", "miter");
      DEFAULTS.add("stroke-miterlimit", "4");
      DEFAULTS.add("stroke-opacity", "1");
      DEFAULTS.add("stroke-width", "1");
      DEFAULTS.add("text-anchor", "start");
      DEFAULTS.add("text-decoration", "none");
      DEFAULTS.add("unicode-bidi", "normal");
      DEFAULTS.add("visibility", "visible");
      DEFAULTS.add("word-spacing", "normal");
      DEFAULTS.add("writing-mode", "\tlr-tb");
   }
}
