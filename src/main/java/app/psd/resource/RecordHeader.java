/*
 * Wraps one 10-byte record and reads it as five big-endian shorts at offsets 0, 2, 4, 6 and 8;
 * holder keeps the observers attached to this record.
 */
package app.psd.resource;

import app.core.array.ChangeObserver;
import app.fax.tasks.ObjectList;
import app.geometry.util.BigEndianCodec;

public final class RecordHeader {
   public final ObjectList<ChangeObserver> holder = new ObserverGroup(this);
   private byte[] data;

   RecordHeader(byte[] data) {
      this.data = data;
   }

   public final byte[] getData() {
     // Returns the stored array itself, so writes into it change this record directly.
     return this.data;
}

   public final short getWordAt0() {
      return BigEndianCodec.readShort(this.data, 0);
   }

   public final short getWordAt2() {
      return BigEndianCodec.readShort(this.data, 2);
   }

   public final short getWordAt4() {
      return BigEndianCodec.readShort(this.data, 4);
}

   public final short getWordAt6() {
      return BigEndianCodec.readShort(this.data, 6);
   }

   public final short getWordAt8() {
      return BigEndianCodec.readShort(this.data, 8);
   }

}
