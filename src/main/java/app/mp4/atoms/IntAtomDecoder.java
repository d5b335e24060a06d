/*
 * Decodes a 'long' atom into an IntegerValue holding the 4-byte big-endian value after the key and
 * type code.
 */
package app.mp4.atoms;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.values.IntegerValue;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

public class IntAtomDecoder extends BaseAtomDecoder {
   @Override
   public boolean canResolve(SeekableStream stm) {
      if (!hasValidHeader(stm)) {
         return false;
      } else {
         // A header or type mismatch returns false and leaves the stream advanced.
         int atomTypeCode = readTypeCode(stm);
         // 'long'
         return atomTypeCode == 1819242087;
      }
   }

   @Override
   public ResourceEntry resolve(SeekableStream stm) {
      ClassIdentifier id = expectAtomId(stm, ValueConverter.typeOf(IntegerValue.class), 1819242087);
      IntegerValue result = new IntegerValue(id);
      // The value is signed: the bytes FF FF FF FE give -2.
      result.setValue(BigEndianCodec.readInt(ResourceIo.readBytes(stm, 4L), 0));
      return result;
   }
}
