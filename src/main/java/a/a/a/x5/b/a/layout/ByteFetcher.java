/*
 * Declares one callback that returns bytes for given positions, offset and length.
 */
package a.a.a.x5.b.a.layout;

public interface ByteFetcher {
   byte[] fetchBytes(int[] positions, int offset, int length);
}
