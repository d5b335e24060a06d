/*
 * Decodes a 'TEXT' atom into a Utf8StringValue whose value is the length-prefixed Unicode string
 * after the key and type code.
 */
package app.mp4.atoms;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.values.Utf8StringValue;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

public class TextAtomDecoder extends BaseAtomDecoder {
   @Override
   public boolean canResolve(SeekableStream stm) {
      if (!hasValidHeader(stm)) {
         return false;
      } else {
         int atomTypeCode = readTypeCode(stm);
         // 'TEXT'
         return atomTypeCode == 1413830740;
      }
   }

   @Override
   public ResourceEntry resolve(SeekableStream stm) {
      ClassIdentifier id = expectAtomId(stm, ValueConverter.typeOf(Utf8StringValue.class), 1413830740);
      Utf8StringValue result = new Utf8StringValue(id);
      // Reading the string consumes its prefix and characters, so the stream is left right after
      // the string.
      result.setValue(ResourceIo.readLengthPrefixedUnicode(stm));
      return result;
   }
}
