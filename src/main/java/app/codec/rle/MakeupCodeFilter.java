/*
 * Filter that matches TaggedBuffer items whose length is non-zero; empty buffers are rejected.
 */
package app.codec.rle;

import app.geometry.util.TaggedBuffer;
import a.a.a.x5.b.a.array.ObjectFilter;

final class MakeupCodeFilter extends ObjectFilter<TaggedBuffer> {
   MakeupCodeFilter(StripReader.ChunkyStripReader reader) {
   }

   @Override
   public final boolean matches(Object item) {
      boolean result;
      if(((TaggedBuffer)item).length != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
