/*
 * Loads a table of little-endian 4-byte ints from a resource resolved relative to
 * MethodAnnotation's package. The result is kept in a strong static field for the life of the
 * class, so after the first successful call the resource is never read again.
 */
package app.tiff.fax.tables;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import pdf.markers.MethodAnnotation;

final class WhiteLutLoader {
   private static int[] cache = null;

   public static int[] loadWhiteLut() {
      if (cache != null) {
         return cache;
      } else {
         InputStream is = null;

         try {
            is = MethodAnnotation.class.getResourceAsStream("TiffConstsPart4FaxWhiteLUT.dat");
            DataInputStream dis = new DataInputStream(is);
            int[] lut = new int[is.available()];
            byte[] buf = new byte[4];

            // Ints are read four bytes at a time while bytes remain. A trailing group shorter than
            // 4 bytes makes readFully throw EOFException, which ends the load with nothing cached.
            for(int i = 0; is.available() > 0; ++i) {
               dis.readFully(buf);
               ByteBuffer bb = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
               lut[i] = bb.getInt();
            }

            cache = lut;
         } catch (IOException e) {
            // the table could not be read; the cache stays empty
         } finally {
            if (is != null) {
               try {
                  is.close();
               } catch (IOException closeError) {
               }
            }

         }

         return cache;
      }
   }
}
