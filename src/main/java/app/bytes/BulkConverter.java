/*
 * Declares bulk conversions between byte arrays and arrays of wider values. Each method moves
 * byteCount bytes between the byte array at its index and the value array at its index, and the
 * subclass chooses the byte order.
 */
package app.bytes;

/**
 * Converts between byte arrays and arrays of wider values in bulk; byteCount counts bytes on the
 * byte-array side. The byte order depends on the implementation.
 */
abstract class BulkConverter {
   /**
    * byteCount 16 fills two doubles from 16 bytes.
    */
   public abstract void readDoubles(byte[] source, int sourceIndex, double[] destination, int destinationIndex, int byteCount);

   public abstract void readFloats(byte[] source, int sourceIndex, float[] destination, int destinationIndex, int byteCount);

   /**
    * Unsigned 16-bit values go into ints so that 65535 stays positive.
    */
   public abstract void readUnsignedShorts(byte[] source, int sourceIndex, int[] destination, int destinationIndex, int byteCount);

   /**
    * Unsigned 32-bit values go into longs for the same reason.
    */
   public abstract void readUnsignedInts(byte[] source, int sourceIndex, long[] destination, int destinationIndex, int byteCount);

   public abstract void readShorts(byte[] source, int sourceIndex, short[] destination, int destinationIndex, int byteCount);

   /**
    * Chars have only a write direction here.
    */
   public abstract void writeChars(char[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount);

   public abstract void writeDoubles(double[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount);

   public abstract void writeFloats(float[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount);

   public abstract void writeUnsignedShorts(int[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount);

   public abstract void writeUnsignedInts(long[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount);

   public abstract void writeShorts(short[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount);

   public abstract void readInts(byte[] source, int sourceIndex, int[] destination, int destinationIndex, int byteCount);

   public abstract void writeInts(int[] source, int sourceIndex, byte[] destination, int destinationIndex, int byteCount);
}
