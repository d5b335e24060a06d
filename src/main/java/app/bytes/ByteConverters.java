/*
 * Holds a big-endian converter and an alternate converter as shared constants, and routes the
 * static putShort and getShort helpers through whichever one is current.
 */
package app.bytes;

public abstract class ByteConverters {
   public static final Converter bigEndian = new BigEndianConverter();
   public static final Converter altConverter = new LittleEndianConverter();
   /**
    * Assigned only in the static block below, so every static helper here works through
    * altConverter.
    */
   private static Converter current;

   public static Converter getCurrent() {
      return current;
   }

   /** Writes the short at offset in the current converter's byte order. */
   public static void putShort(short value, byte[] buffer, int offset) {
      current.writeShort(value, buffer, offset);
   }

   /** Reads a short at offset in the current converter's byte order. */
   public static short getShort(byte[] buffer, int offset) {
      return current.readShort(buffer, offset);
   }

   static {
      // Runs after the field initializers above, so altConverter is already built when it becomes
      // the current converter.
      current = altConverter;
   }

   /**
    * Each method reads or writes a fixed number of bytes per value type in a caller-supplied array
    * at offset.
    */
   public interface Converter {
      void writeFloat(float value, byte[] buffer, int offset);

      short readShort(byte[] buffer, int offset);

      void writeLong(long value, byte[] buffer, int offset);

      int readUnsignedShort(byte[] buffer, int offset);

      int readInt(byte[] buffer, int offset);

      void writeDouble(double value, byte[] buffer, int offset);

      long readUnsignedInt(byte[] buffer, int offset);

      void writeInt16(int value, byte[] buffer, int offset);

      void writeInt(int value, byte[] buffer, int offset);

      float readFloat(byte[] buffer, int offset);

      void writeShort(short value, byte[] buffer, int offset);

      double readDouble(byte[] buffer, int offset);
   }
}
