/*
 * Decodes an 'Objc' atom into a SequenceValue. After the key and type check it reads a Unicode
 * name, a second key, an item count and that many items. Each item is first offered to
 * ResourceLoader.read. Only when that yields null is the item decoded inline from a key and a
 * 4-byte type code.
 */
package app.mp4.atoms;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.values.OctetStringTagged;
import a.a.a.x5.values.SequenceValue;
import app.error.ApplicationException;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import app.psd.resource.ResourceLoader;

public class ChildrenAtomDecoder extends BaseAtomDecoder {
   private static int readItemCount(SeekableStream stm) {
      int itemsCount = BigEndianCodec.readInt(ResourceIo.readBytes(stm, 4L), 0);
      // A count below zero or above the bytes left throws before the array is allocated. For
      // example, a count of 5 with 3 bytes remaining is rejected.
      if (itemsCount < 0 || itemsCount > stm.getLength() - stm.getPosition()) {
         throw new ApplicationException("Invalid item count in descriptor");
      }
      return itemsCount;
   }

   @Override
   public boolean canResolve(SeekableStream stm) {
      if (!hasValidHeader(stm)) {
         return false;
      } else {
         int atomTypeCode = readTypeCode(stm);
         // 'Objc'
         return atomTypeCode == 1331849827;
      }
   }

   @Override
   public ResourceEntry resolve(SeekableStream stm) {
      ClassIdentifier atomId = expectAtomId(stm, ValueConverter.typeOf(SequenceValue.class), 1331849827);
      String atom1Name = ResourceIo.readLengthPrefixedUnicode(stm);
      ClassIdentifier atom1Id = new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(stm));
      int itemsCount = readItemCount(stm);
      ResourceEntry[] items = new ResourceEntry[itemsCount];

      for(int ii = 0; ii < itemsCount; ++ii) {
         // Each item gets its own lookup attempt, so items resolved by the loader and inline items
         // can mix freely in one list.
         ResourceEntry item = ResourceLoader.read(stm.getStream());
         if (item == null) {
            ClassIdentifier itemId = new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(stm));
            int itemAtomTypeCode = BigEndianCodec.readInt(ResourceIo.readBytes(stm, 4L), 0);
            // 'bool'
            if (itemAtomTypeCode == 1651470188) {
               OctetStringTagged simpleAtom = new OctetStringTagged(itemId, itemAtomTypeCode);
               item = simpleAtom;
               simpleAtom.setData(ResourceIo.readBytes(stm, 1L));
            } else {
               item = new OctetStringTagged(itemId, itemAtomTypeCode);
            }
         }

         items[ii] = item;
      }

      return new SequenceValue(atomId, atom1Id, atom1Name, items);
   }
}
