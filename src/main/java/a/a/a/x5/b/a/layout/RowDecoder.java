/*
 * Declares one decode callback taking a count, positions, a source range, and a target byte array
 * range.
 */
package a.a.a.x5.b.a.layout;

public interface RowDecoder {
   void decode(int count, int[] positions, int offset, int length, byte[] data, int dataOffset, int dataLength);
}
