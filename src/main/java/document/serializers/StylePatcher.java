/*
 * Relays each slot patch to its OffsetTable, which sets the named slot's start in memory and
 * writes it back into the header.
 */
package document.serializers;

final class StylePatcher extends ElementSerializer.OffsetPatcher {
   private ElementSerializer.OffsetTable offsets;

   StylePatcher(ElementSerializer serializer, ElementSerializer.OffsetTable offsets) {
      this.offsets = offsets;
   }

   @Override
   public final void patch(String name, long offset) {
      this.offsets.patchOffset(name, offset);
   }
}
