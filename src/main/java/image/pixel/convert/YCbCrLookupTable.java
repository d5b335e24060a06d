/*
 * Precomputes 16.16 fixed-point products for every byte value in eight 256-entry sections, for
 * subclasses that sum three entries and shift right by 16.
 */
package image.pixel.convert;

abstract class YCbCrLookupTable extends PixelConverter {
   protected int[] yCbCrLookup;

   private static int toFixedPoint(double value) {
      return (int)(value * 65536.0 + 0.5);
   }

   @Override
   protected final void onInit() {
      this.yCbCrLookup = new int[2048];

      int mfy0;
      int mfy1;
      int mfy2;
      for(mfy0 = 0; mfy0 <= 255; ++mfy0) {
         mfy1 = mfy0 + 256;
         mfy2 = mfy0 + 512;
         int mfcb0 = mfy2 + 256;
         int mfcb1 = mfcb0 + 256;
         int mfcb2 = mfcb1 + 256;
         int mfcr0 = mfcb2 + 256;
         int mfcr1 = mfcr0 + 256;
         this.yCbCrLookup[mfy0] = toFixedPoint(0.299) * mfy0;
         this.yCbCrLookup[mfy1] = toFixedPoint(0.587) * mfy0;
         // 32768 is one half in 16.16, so the later shift rounds to the nearest value.
         this.yCbCrLookup[mfy2] = toFixedPoint(0.114) * mfy0 + 32768;
         this.yCbCrLookup[mfcb0] = -toFixedPoint(0.16874) * mfy0;
         this.yCbCrLookup[mfcb1] = -toFixedPoint(0.33126) * mfy0;
         // 8388608 is 128 in 16.16. The extra 32768 − 1 rounds the result but keeps the top case,
         // 32768·255 + 8421375 = 16777215, at 255 instead of 256, which would wrap on the cast.
         this.yCbCrLookup[mfcb2] = toFixedPoint(0.5) * mfy0 + 8388608 + 32768 - 1;
         this.yCbCrLookup[mfcr0] = -toFixedPoint(0.41869) * mfy0;
         this.yCbCrLookup[mfcr1] = -toFixedPoint(0.08131) * mfy0;
      }

   }
}
