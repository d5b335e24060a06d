/*
 * Boundary queries for mappers: peak lightness per hue, maximum chroma, and clipping.
 */
package app.color.gamut;

public interface GamutMappingContext {
   float maxLightness(float hue);

   float maxChroma(float hue, float lightness);

   void clipToGamut(float[] color, GamutTest test);
}
