/*
 * Holds one char and serializes it as four bytes: its low byte as a big-endian short, then the
 * fixed pair 00 01.
 */
package app.psd.resource;

import app.convert.NullArgumentException;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

public final class CharRecord {
   private char charValue;

   public final char getValue() {
      return this.charValue;
}

   public final void write(SeekableStream streamContainer) {
      if(streamContainer == null) {
         throw new NullArgumentException("streamContainer");
      } else {
         // Only the low 8 bits survive the byte cast, so a value of 0x0141 is written as 00 41.
         streamContainer.writeBytes(BigEndianCodec.shortToBytes((short)((byte)this.charValue & 255)));
         streamContainer.writeBytes(new byte[]{(byte)0, (byte)1});
      }
}


   public final void setValue(char value) {
      this.charValue = value;
}

}
