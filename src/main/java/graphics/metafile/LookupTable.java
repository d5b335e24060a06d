/*
 * Reads an indexed object of type 10 in this order: its index, a skipped 16-bit field, a 16-bit
 * entry count, then one 32-bit value per entry, each wrapped in a PathBuilder.
 */
package graphics.metafile;

final class LookupTable implements IntCallback {
   private int value;
   private PathBuilder[] entries;

   final void readFrom(OpReaderBase reader) {
      this.value = reader.readInt32();
      reader.readInt16();
      // The count is a signed short, so a negative value makes the array allocation throw
      // NegativeArraySizeException.
      short entryCount = reader.readInt16();
      this.entries = new PathBuilder[entryCount];

      for (int index = 0; index < entryCount; ++index) {
         this.entries[index] = new PathBuilder(reader.readInt32());
      }
   }

   @Override
   public final void setIndex(int idx) {
      this.value = idx;
   }

   @Override
   public final int getObjectType() {
      return 10;
   }

   @Override
   public final int getIndex() {
      return this.value;
   }
}
