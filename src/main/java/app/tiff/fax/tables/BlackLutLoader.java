/*
 * Loads a table of little-endian 4-byte ints from a resource resolved relative to
 * MethodAnnotation's package. The table is held behind a SoftReference, so the garbage collector
 * may drop it under memory pressure and a later call then reads the resource again.
 */
package app.tiff.fax.tables;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import pdf.markers.MethodAnnotation;

final class BlackLutLoader {
   private static SoftReference<int[]> cache;

   public static int[] loadBlackLut() {
      int[] lut = null;
      // cache.get() is called twice. If the referent is cleared between the two calls, lut stays
      // null and the table is reloaded.
      if (cache != null && cache.get() != null) {
         lut = cache.get();
      }

      if (lut == null) {
         InputStream is = null;

         try {
            is = MethodAnnotation.class.getResourceAsStream("TiffConstsPart3FaxBlackLUT.dat");
            DataInputStream dis = new DataInputStream(is);
            // The array gets one slot per available byte, which leaves room for every int the loop
            // reads.
            int[] loaded = new int[is.available()];
            byte[] buf = new byte[4];

            // A trailing group of fewer than 4 bytes makes readFully throw EOFException, so the
            // whole load fails.
            for(int i = 0; is.available() > 0; ++i) {
               dis.readFully(buf);
               ByteBuffer bb = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
               loaded[i] = bb.getInt();
            }

            cache = new SoftReference(loaded);
            lut = loaded;
         } catch (IOException e) {
            // the table could not be read; null is returned
         } finally {
            if (is != null) {
               try {
                  is.close();
               } catch (IOException closeError) {
               }
            }

         }
      }

      return lut;
   }
}
