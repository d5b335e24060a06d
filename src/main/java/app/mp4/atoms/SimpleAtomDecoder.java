/*
 * Decodes a 'tdta' atom into an OctetStringValue whose data is a length-prefixed byte run after
 * the key and type code.
 */
package app.mp4.atoms;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.values.OctetStringValue;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

public class SimpleAtomDecoder extends BaseAtomDecoder {
   @Override
   public boolean canResolve(SeekableStream stm) {
      if (!hasValidHeader(stm)) {
         return false;
      } else {
         int atomTypeCode = readTypeCode(stm);
         // 'tdta'
         return atomTypeCode == 1952740449;
      }
   }

   @Override
   public ResourceEntry resolve(SeekableStream stm) {
      ClassIdentifier id = expectAtomId(stm, ValueConverter.typeOf(OctetStringValue.class), 1952740449);
      OctetStringValue result = new OctetStringValue(id);
      // The 4-byte big-endian length sz sets how many bytes follow. For sz 3, the next three bytes
      // become the data and the stream ends just after them.
      int sz = BigEndianCodec.readInt(ResourceIo.readBytes(stm, 4L), 0);
      result.setData(ResourceIo.readBytes(stm, sz));
      return result;
   }
}
