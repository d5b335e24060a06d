/*
 * Computes the Adler-32 checksum of a byte range, continuing from an earlier checksum value so
 * data can be fed in over several calls. Two running sums are unpacked from the previous value and
 * advanced byte by byte. They are reduced modulo 65521 after each chunk, which is kept small
 * enough that the sums cannot pass 32 bits. At the end they are packed back with s2 in the high
 * half and s1 in the low half.
 */
package app.codec.bits;

public final class Adler32Checksum {

    /**
     * Constants
     * <p>
     * BASE is the largest prime number smaller than 65536 NMAX is the largest n
     * such that 255n(n+1)/2 + (n+1)(BASE-1) <= 2^32-1
     */
    private static final int NMAX = 5552, BASE = 65521;

    /**
     * Calculate the checksum
     *
     * @param cksum
     * @param b
     * @param off
     * @param len
     * @return
     */
    public static long update(long cksum, final byte[] b, int off, int len) {
        // A null array returns 1 whatever cksum was passed in; 1 is also the standard Adler-32
        // value to pass as cksum when starting a new checksum.
        if (b == null) {
            return 1;
        }

        // s1 is the low 16 bits of cksum and s2 the next 16 bits; with cksum 1, s1 starts at 1 and
        // s2 at 0.
        long s1 = cksum & 0xFFFFFFFFL & 0xFFFFL & 0xFFFFFFFFL & 0xFFFFFFFFL,
                s2 = ((cksum >> 16) & 0xFFFFFFFFL) & 0xFFFFL & 0xFFFFFFFFL & 0xFFFFFFFFL;
        int n;

        while (len > 0) {
            // Taking at most NMAX bytes before each modulo keeps s2 within 32 bits, as the
            // constant's derivation requires.
            n = len < NMAX ? len : NMAX;
            len -= n;
            // This block is unrolled by hand: each pass adds 16 bytes to s1 and adds each new s1
            // to s2.
            while (n >= 16) {
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
                n -= 16;
            }
            // Handles the 0 to 15 bytes left over from the chunk.
            if (n != 0) {
                do {
                    s1 = (s1 & 0xFFFFFFFFL) + (b[off++] & 0xFF) & 0xFFFFFFFFL;
                    s2 = (s2 & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                } while ((--n) != 0);
            }
            // Reduction happens once per chunk rather than once per byte.
            s1 = (s1 & 0xFFFFFFFFL) % BASE & 0xFFFFFFFFL;
            s2 = (s2 & 0xFFFFFFFFL) % BASE & 0xFFFFFFFFL;
        }
        // Tracing a single byte 97 from cksum 1: s1 becomes 98 and s2 becomes 98, giving
        // 0x00620062. If len is 0 or less the loop never runs, and the low 32 bits of cksum come
        // back as given.
        return ((s1 & 0xFFFFFFFFL) | ((s2 & 0xFFFFFFFFL) << 16) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    }
}
