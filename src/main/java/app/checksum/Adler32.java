/*
 * Updates a running Adler-32 value over a slice of a byte array: it splits the packed value into
 * two 16-bit sums, feeds the bytes in bounded chunks, reduces both sums after each chunk and packs
 * them back together.
 */
package app.checksum;

/**
 * Computes Adler32 checksum for a stream of data.
 * <p>
 * <pre>
 *  s1 = s1 + D1 + D2 + ... + Dn (mod 65521)
 *  s2 = s2 + (s1 after D1) + ... + (s1 after Dn) (mod 65521)
 *
 *  Adler32(D) = s2 * 65536 + s1
 * </pre>
 * A null byte array yields 1.
 */
final class Adler32 {

    static long update(long adler, byte[] bytes, int offset, int length) {
        if (bytes == null)
            return 1;
        
        // The low 16 bits hold s1 and the next 16 bits hold s2, so a starting value of 1 begins
        // with s1 = 1 and s2 = 0.
        long s1 = adler & 0xFFFF;
        long s2 = ((adler >> 16) & 0xFFFF);
        int n = 0;
                
        while (length > 0) {
            // Each chunk holds at most 5552 bytes, which keeps both sums small until the modulo
            // reduction at the end of the chunk.
            n = length < 5552 ? length : 5552;
            length -= n;
            
            // Unrolled path that takes 16 bytes per pass; masking with 0xff makes Java's signed
            // bytes count as 0 to 255.
            while (n >= 16){ //16 bytes at once
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                s1 += (bytes[offset++] & 0xff & 0xff);
                s2 += s1;
                
                n -= 16;
            }
                
            // Handles the remaining 0 to 15 bytes; the guard is needed because a do-while runs its
            // body at least once.
            if (n != 0) {
                do {
                    s1 += (bytes[offset++] & 0xff & 0xff);
                    s2 += s1;
                }
                while (--n != 0);
            }
                
            s1 %= 65521;
            s2 %= 65521;
        }
        
        // Example: starting from 1 with the single byte 97 gives s1 = 98 and s2 = 98, so the
        // result is 98 << 16 | 98 = 0x00620062. With a length of zero no chunk runs, and the input
        // is only masked and repacked.
        return s2 << 16 | s1;
    }
}
