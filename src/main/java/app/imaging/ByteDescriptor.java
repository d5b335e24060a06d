/*
 * Registers, once when the class is initialized, a flag mapping for this class that holds Byte
 * values.
 */
package app.imaging;

import app.fax.tasks.BitFlags;

/**
 * Flags enumeration with byte values.
 */
public final class ByteDescriptor extends BitFlags {
   private ByteDescriptor() {
   }

   static {
      BitFlags.register(new ResolutionUnitMapping(ByteDescriptor.class, Byte.class));
   }
}
