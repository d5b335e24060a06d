/*
 * Wraps packets[0] in a TypedRecordA that carries the given count and kind, then always advances
 * count minus 4 bytes. Above 8 it reads one int and skips count - 8; otherwise it skips count - 4.
 * Example: count 20 reads 4 bytes and skips 12, 16 in all.
 */
package codec.operand;

import app.io.BinaryReader;
import app.io.files.Stream;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.TypedRecordA;

public final class SequenceUtil {
   public static boolean applyOffsets(BaseRecord[] packets, BinaryReader reader, int offset, int length) {
      TypedRecordA index = new TypedRecordA(packets[0]);
      index.setCount(offset);
      index.setKind(length);
      Stream stream;
      int skip;
      if (index.getCount() > 8) {
         reader.readInt32();
         stream = reader.getBaseStream();
         skip = index.getCount() - 8;
      } else {
         stream = reader.getBaseStream();
         skip = index.getCount() - 4;
      }

      stream.seek(skip, 1);
      packets[0] = index;
      return true;
   }
}
