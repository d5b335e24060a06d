/*
 * Adapts a GamutBoundary to GamutTest by forwarding each isInGamut call to the wrapped boundary.
 */
package app.color.gamut;

final class GamutTestAdapter extends GamutTest {
   private GamutBoundary test;

   GamutTestAdapter(GamutBoundary test) {
      this.test = test;
   }

   @Override
   public final boolean isInGamut(float[] components) {
      return this.test.isInGamut(components);
   }
}
