/*
 * Decodes a 'doub' atom into a DoubleValue from the 8-byte big-endian double after the key and
 * type code.
 */
package app.mp4.atoms;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.values.DoubleValue;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

public class SingleIntAtomDecoder extends BaseAtomDecoder {
   @Override
   public boolean canResolve(SeekableStream stm) {
      if (!hasValidHeader(stm)) {
         return false;
      } else {
         int atomTypeCode = readTypeCode(stm);
         // 'doub'
         return atomTypeCode == 1685026146;
      }
   }

   @Override
   public ResourceEntry resolve(SeekableStream stm) {
      ClassIdentifier id = expectAtomId(stm, ValueConverter.typeOf(DoubleValue.class), 1685026146);
      DoubleValue result = new DoubleValue(id);
      // Exactly 8 bytes are consumed and read as a double, leaving the stream right after this
      // atom's payload.
      result.setValue(BigEndianCodec.readDouble(ResourceIo.readBytes(stm, 8L), 0));
      return result;
   }
}
