/*
 * Contract for rewriting a float color array using a gamut test and context.
 */
package app.color.gamut;

public interface GamutMapper {
   void map(float[] color, GamutTest test, GamutMappingContext context);
}
