/*
 * Holds a flag plus scratch byte arrays of eight and four bytes; the accessors return the arrays
 * themselves, so callers share them.
 */
package app.codec.rangecoder;

public class BitBuffer {
   private boolean flag;
   private byte[] longBuffer = new byte[8];
   private byte[] intBuffer = new byte[4];

   BitBuffer() {
   }

   final void setFlag(boolean flag) {
      this.flag = flag;
   }

   final boolean getFlag() {
      return this.flag;
   }

   final byte[] getLongBuffer() {
      return this.longBuffer;
   }

   final byte[] getIntBuffer() {
      return this.intBuffer;
   }
}
