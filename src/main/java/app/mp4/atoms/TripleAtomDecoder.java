/*
 * Decodes an 'enum' atom into an EnumeratedValue built from the atom's key and two further
 * length-prefixed keys.
 */
package app.mp4.atoms;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.values.EnumeratedValue;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

public class TripleAtomDecoder extends BaseAtomDecoder {
   @Override
   public boolean canResolve(SeekableStream stm) {
      if (!hasValidHeader(stm)) {
         return false;
      } else {
         int atomTypeCode = readTypeCode(stm);
         // 'enum'
         return atomTypeCode == 1701737837;
      }
   }

   @Override
   public ResourceEntry resolve(SeekableStream stm) {
      ClassIdentifier id = expectAtomId(stm, ValueConverter.typeOf(EnumeratedValue.class), 1701737837);
      // The two keys are read in stream order and passed in that order, so atom1Id is the first
      // key after the type code and atom2Id the second.
      ClassIdentifier atom1Id = new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(stm));
      ClassIdentifier atom2Id = new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(stm));
      return new EnumeratedValue(id, atom1Id, atom2Id);
   }
}
