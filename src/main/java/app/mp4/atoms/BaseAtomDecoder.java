/*
 * Shared helpers for the atom decoders below. Each subclass's canResolve calls hasValidHeader and
 * then readTypeCode to peek at a 4-byte big-endian type code, and each resolve calls expectAtomId
 * to read the key and confirm that code before reading the payload. All three advance the stream
 * and none restores it, so resolve needs the stream back where canResolve began.
 */
package app.mp4.atoms;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.error.ApplicationException;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ObjectResolver;

public abstract class BaseAtomDecoder implements ObjectResolver {
   /**
    * The key comes first and the type code after it; only when the code matches is the key
    * returned.
    */
   static ClassIdentifier expectAtomId(SeekableStream stm, TypeInfo info, int expectedType) {
      ClassIdentifier atomId = new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(stm));
      int actualType = BigEndianCodec.readInt(ResourceIo.readBytes(stm, 4L), 0);
      if (actualType != expectedType) {
         throw new ApplicationException(
            StringUtils2.concatStrings("The OSType key does not correspond to the specified ", info.getName())
         );
      } else {
         return atomId;
      }
   }

   /**
    * Reads a 4-byte big-endian key length and skips that many key bytes. Returns false on a short
    * read, on a length running past the end, or on a short seek.
    */
   static boolean hasValidHeader(SeekableStream stm) {
      byte[] sizeBuf = new byte[4];
      int n = stm.read(sizeBuf);
      if (n != 4) {
         return false;
      } else {
         int atomSize = BigEndianCodec.readInt(sizeBuf, 0);
         // With a size of zero, the next 4 bytes are consumed instead of atomSize bytes, and only
         // a short read fails.
         if (atomSize == 0) {
            n = stm.read(sizeBuf);
            return n == 4;
         } else if (stm.getPosition() + atomSize > stm.getLength()) {
            return false;
         } else {
            // skip the key and check that the stream moved by its full length
            long prevPos = stm.getPosition();
            long newPos = stm.seek(atomSize, 1);
            return newPos == prevPos + atomSize;
         }
      }
   }

   static int readTypeCode(SeekableStream stm) {
      byte[] localSizeBuf = new byte[4];
      int n = stm.read(localSizeBuf);
      // A short read yields 0, which equals none of the type codes the decoders test, so their
      // canResolve then returns false.
      return n != 4 ? 0 : BigEndianCodec.readInt(localSizeBuf, 0);
   }
}
