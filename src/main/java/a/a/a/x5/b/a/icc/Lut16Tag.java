/*
 * Reads the 16-bit variant of the Lut8Tag layout. The shared read sequence calls these overrides
 * to check a different signature, read 16-bit samples scaled by 1/65535, report two bytes per CLUT
 * sample, and take curve entry counts from the stream.
 */
package a.a.a.x5.b.a.icc;

import a.a.a.x5.b.a.convert.ValueConverter;

final class Lut16Tag extends Lut8Tag {
   @Override
   public final boolean isSixteenBit() {
      return true;
   }

   @Override
   protected final void checkSignature() {
      if (this.typeSignature != 1835430962) {
         throw new InvalidProfileException();
      }
   }

   @Override
   protected final float[] readSamples(ProfileReader reader, int count) {
      return reader.readUInt16Array(ValueConverter.toIntByType(count, 8));
   }

   @Override
   protected final byte bytesPerSample() {
      return 2;
   }

   @Override
   protected final int readEntryCount(ProfileReader reader) {
      return reader.readUInt16();
   }
}
