/*
 * Decodes a 'UntF' atom into a RealValue from 12 payload bytes. A 4-byte big-endian int is stored
 * as the mantissa, then an 8-byte big-endian double is stored as the fraction.
 */
package app.mp4.atoms;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.values.RealValue;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

public class IntPairAtomDecoder extends BaseAtomDecoder {
   @Override
   public boolean canResolve(SeekableStream stm) {
      if (!hasValidHeader(stm)) {
         return false;
      } else {
         int atomTypeCode = readTypeCode(stm);
         // 'UntF'
         return atomTypeCode == 1433302086;
      }
   }

   @Override
   public ResourceEntry resolve(SeekableStream stm) {
      ClassIdentifier id = expectAtomId(stm, ValueConverter.typeOf(RealValue.class), 1433302086);
      RealValue result = new RealValue(id);
      // The int is read before the double. Swapping the reads would misalign both fields and the
      // position left for the next read.
      result.setMantissa(BigEndianCodec.readInt(ResourceIo.readBytes(stm, 4L), 0));
      result.setFraction(BigEndianCodec.readDouble(ResourceIo.readBytes(stm, 8L), 0));
      return result;
   }
}
