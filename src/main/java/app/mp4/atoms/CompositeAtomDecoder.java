/*
 * Decodes a 'VlLs' list atom into a SetValue whose elements are the items that follow. Nested
 * 'Objc' items recurse through readChildren. Top-level inline items read only a 4-byte type code
 * and all share one identifier built from the list's own type code. readChildren follows the same
 * name, key, count and items layout as ChildrenAtomDecoder, and also accepts inline 'tdta' items
 * that carry a 4-byte length and that many bytes.
 */
package app.mp4.atoms;

import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.values.OctetStringTagged;
import a.a.a.x5.values.OctetStringValue;
import a.a.a.x5.values.SequenceValue;
import a.a.a.x5.values.SetValue;
import app.error.ApplicationException;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import app.psd.resource.ResourceLoader;
import app.text.buffer.Encoding;

public class CompositeAtomDecoder extends BaseAtomDecoder {
   private static int readItemCount(SeekableStream stm) {
      int itemsCount = BigEndianCodec.readInt(ResourceIo.readBytes(stm, 4L), 0);
      // A count below zero or above the remaining byte count throws before any array is allocated.
      if (itemsCount < 0 || itemsCount > stm.getLength() - stm.getPosition()) {
         throw new ApplicationException("Invalid item count in descriptor");
      }
      return itemsCount;
   }

   /**
    * Returns the child items and hands the name and second key back through the one-element arrays
    * outName and outAtomId. Callers allocate these arrays and read index 0 afterwards.
    */
   private static ResourceEntry[] readChildren(SeekableStream stm, String[] outName, ClassIdentifier[] outAtomId) {
      String localAtom1Name = ResourceIo.readLengthPrefixedUnicode(stm);
      outName[0] = localAtom1Name;
      ClassIdentifier localAtom1Id = new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(stm));
      outAtomId[0] = localAtom1Id;
      int itemsCount = readItemCount(stm);
      ResourceEntry[] items = new ResourceEntry[itemsCount];

      for(int ii = 0; ii < itemsCount; ++ii) {
         ResourceEntry item = ResourceLoader.read(stm.getStream());
         if (item == null) {
            ClassIdentifier itemId = new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(stm));
            byte[] tmpBuf = ResourceIo.readBytes(stm, 4L);
            int itemAtomTypeCode = BigEndianCodec.readInt(tmpBuf, 0);
            Encoding.forName("Latin1").decode(tmpBuf);

            // 'tdta', 'Objc' and 'bool' items
            if (itemAtomTypeCode == 1952740449) {
               OctetStringValue simpleAtom = new OctetStringValue(itemId);
               int sz = BigEndianCodec.readInt(ResourceIo.readBytes(stm, 4L), 0);
               // The 4-byte big-endian length decides how many bytes follow. For a length of 3,
               // the next three bytes become the data and the loop continues after them.
               simpleAtom.setData(ResourceIo.readBytes(stm, sz));
               item = simpleAtom;
            } else if (itemAtomTypeCode == 1331849827) {
               String[] name = new String[]{null};
               ClassIdentifier[] atomId = new ClassIdentifier[]{null};
               // Each nested 'Objc' is read completely (name, key, count and items) before this
               // loop moves on to the next sibling.
               ResourceEntry[] children = readChildren(stm, name, atomId);
               item = new SequenceValue(itemId, atomId[0], name[0], children);
            } else if (itemAtomTypeCode == 1651470188) {
               OctetStringTagged simpleAtom = new OctetStringTagged(itemId, itemAtomTypeCode);
               item = simpleAtom;
               simpleAtom.setData(ResourceIo.readBytes(stm, 1L));
            } else {
               item = new OctetStringTagged(itemId, itemAtomTypeCode);
            }
         }

         items[ii] = item;
      }

      return items;
   }

   @Override
   public boolean canResolve(SeekableStream stm) {
      if (!hasValidHeader(stm)) {
         return false;
      } else {
         int atomTypeCode = readTypeCode(stm);
         // 'VlLs'
         return atomTypeCode == 1449938035;
      }
   }

   @Override
   public ResourceEntry resolve(SeekableStream stm) {
      // The key is read directly rather than through expectAtomId. The type code after it is kept
      // unchecked as atom1TypeCode, and a short read leaves it 0.
      ClassIdentifier atomId = new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(stm));
      int atom1TypeCode = readTypeCode(stm);
      SetValue result = new SetValue(atomId);
      int itemsCount = readItemCount(stm);
      ResourceEntry[] items = new ResourceEntry[itemsCount];

      for(int ii = 0; ii < itemsCount; ++ii) {
         ResourceEntry item = ResourceLoader.read(stm.getStream());
         if (item == null) {
            // Every inline item gets an identifier built from atom1TypeCode rather than a key of
            // its own, and it reads only a 4-byte type code before its payload.
            ClassIdentifier itemId = new ClassIdentifier(atom1TypeCode);
            byte[] tmpBuf = ResourceIo.readBytes(stm, 4L);
            int itemAtomTypeCode = BigEndianCodec.readInt(tmpBuf, 0);
            Encoding.forName("Windows-1251").decode(tmpBuf);

            // At this level only 'Objc' and 'bool' are recognised. Every other code, 'tdta'
            // included, becomes an OctetStringTagged with no payload read.
            if (itemAtomTypeCode == 1331849827) {
               String[] name = new String[]{null};
               ClassIdentifier[] atomId2 = new ClassIdentifier[]{null};
               ResourceEntry[] children = readChildren(stm, name, atomId2);
               item = new SequenceValue(itemId, atomId2[0], name[0], children);
            } else if (itemAtomTypeCode == 1651470188) {
               OctetStringTagged simpleAtom = new OctetStringTagged(itemId, itemAtomTypeCode);
               item = simpleAtom;
               simpleAtom.setData(ResourceIo.readBytes(stm, 1L));
            } else {
               item = new OctetStringTagged(itemId, itemAtomTypeCode);
            }
         }

         items[ii] = item;
      }

      // Elements are set only after the whole loop, so an exception part-way through returns no
      // SetValue at all.
      result.setElements(items);
      return result;
   }
}
