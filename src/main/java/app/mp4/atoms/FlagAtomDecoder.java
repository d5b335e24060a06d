/*
 * Decodes a 'bool' atom into a BooleanValue from the single byte after the key and type code.
 */
package app.mp4.atoms;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.values.BooleanValue;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

public class FlagAtomDecoder extends BaseAtomDecoder {
   @Override
   public boolean canResolve(SeekableStream stm) {
      if (!hasValidHeader(stm)) {
         return false;
      } else {
         // A header or type mismatch returns false and leaves the stream advanced.
         int atomTypeCode = readTypeCode(stm);
         // 'bool'
         return atomTypeCode == 1651470188;
      }
   }

   @Override
   public ResourceEntry resolve(SeekableStream stm) {
      ClassIdentifier id = expectAtomId(stm, ValueConverter.typeOf(BooleanValue.class), 1651470188);
      BooleanValue result = new BooleanValue(id);
      // The byte is masked to 0..255 and only 1 counts as true. Values 0, 2 and 255 all give
      // false.
      int flagValue = ResourceIo.readBytes(stm, 1L)[0] & 255;
      result.setValue(flagValue == 1);
      return result;
   }
}
