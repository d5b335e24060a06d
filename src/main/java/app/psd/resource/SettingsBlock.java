/*
 * Holds layout values that are set one by one through setters and writes them out as a 26-byte
 * big-endian block. Only version and the width value can be read back, through getVersion and
 * getSize.
 */
package app.psd.resource;

import app.convert.NullArgumentException;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

public final class SettingsBlock {
   private short reserved;
   private short version;

   private int height;
   private int offset;
   private int width;
private int length;
   private int depth;
   private boolean enabled;
   private boolean visible;

   public final void write(SeekableStream streamContainer) {
      if(streamContainer == null) {
         throw new NullArgumentException("streamContainer");
      } else {
         // The order is fixed: version and reserved as 2-byte shorts, then width, height, depth,
         // offset and length as 4-byte ints, giving 2 + 2 + 5 * 4 = 24 bytes before the flags.
         streamContainer.writeBytes(BigEndianCodec.shortToBytes(this.version));
         streamContainer.writeBytes(BigEndianCodec.shortToBytes(this.reserved));
         streamContainer.writeBytes(BigEndianCodec.intToBytes(this.width));
         streamContainer.writeBytes(BigEndianCodec.intToBytes(this.height));
         streamContainer.writeBytes(BigEndianCodec.intToBytes(this.depth));
         streamContainer.writeBytes(BigEndianCodec.intToBytes(this.offset));
         streamContainer.writeBytes(BigEndianCodec.intToBytes(this.length));
         // Each flag takes one byte, 1 for true and 0 for false, which brings the total to 26
         // bytes.
         streamContainer.writeByte((byte)(this.enabled?1:0));
         streamContainer.writeByte((byte)(this.visible?1:0));
      }
}


   public final void setEnabled(boolean value) {
      this.enabled = value;
}

   public final void setVisible(boolean value) {
      this.visible = value;
}

   public final short getVersion() {
      return this.version;
}

   public final void setVersion(short value) {
      this.version = value;
}

   public final void setReserved(short value) {
      this.reserved = value;
}

   public final void setWidth(int value) {
      this.width = value;
}

   /** The font size of the style run; the reader stores it through setWidth. */
   public final int getSize() {
      // Reads the same field that setWidth writes and that write emits third.
      return this.width;
}

   public final void setHeight(int value) {
      this.height = value;
}

   public final void setDepth(int value) {
      this.depth = value;
}

   public final void setOffset(int value) {
      this.offset = value;
}

   public final void setLength(int value) {
      this.length = value;
   }

}
