/*
 * Builds a BasicRecordB around an existing base record and sets its kind from the caller's value,
 * without reading from the stream.
 */
package codec.operand;

import app.io.BinaryReader;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.BasicRecordB;

public final class IndexFactory {
   public static BasicRecordB createWithIndex(BaseRecord base, BinaryReader reader, int kind, long position) {
      BasicRecordB record = new BasicRecordB(base);
      record.setKind(kind);
      return record;
   }
}
