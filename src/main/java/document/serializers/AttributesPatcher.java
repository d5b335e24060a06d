/*
 * Passes each slot patch straight to the OffsetTable it holds, which rewrites that slot's start
 * both in memory and in the header.
 */
package document.serializers;

final class AttributesPatcher extends ElementSerializer.OffsetPatcher {
   private ElementSerializer.OffsetTable offsets;

   AttributesPatcher(ElementSerializer serializer, ElementSerializer.OffsetTable offsets) {
      this.offsets = offsets;
   }

   @Override
   public final void patch(String name, long offset) {
      this.offsets.patchOffset(name, offset);
   }
}
