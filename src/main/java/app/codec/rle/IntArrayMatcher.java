/*
 * Filter that matches Integer items equal to the first element of the expected array; the array
 * must have at least one element, and any later elements are not compared.
 */
package app.codec.rle;

import a.a.a.x5.b.a.array.ObjectFilter;

final class IntArrayMatcher extends ObjectFilter<Integer> {
   private int[] expected;

   IntArrayMatcher(RasterDecoder.PlanarDecoder decoder, int[] expected) {
      this.expected = expected;
   }

   @Override
   public final boolean matches(Object item) {
      return ((Integer)item).intValue() == this.expected[0];
   }
}
