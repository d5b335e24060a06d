/*
 * Holds two static tables of SHA-2 round constants, both filled once when the class is initialized
 * and shared by every reader through public static fields. roundConstants keeps 64 values in a
 * long array because many of them, such as 3049323471, exceed Integer.MAX_VALUE and would turn
 * negative in an int. roundConstantObjects keeps 80 UInt64 values built from hexadecimal strings
 * in the static initializer. Neither field is final and no method copies the arrays, so any change
 * a caller makes to an entry is seen by every other caller.
 */
package crypto.dsa;

import a.a.a.x5.b.a.array.UInt64;

/**
 * Package-private and final, with no declared constructor, so only code in crypto.dsa can use it,
 * and only through its static fields.
 */
final class Sha2Constants {

    // SHA-256 round constants
    public static long[] roundConstants = {1116352408L, 1899447441L, 3049323471L, 3921009573L, 961987163L, 1508970993L, 2453635748L,
            2870763221L, 3624381080L, 310598401L, 607225278L, 1426881987L, 1925078388L, 2162078206L, 2614888103L,
            3248222580L, 3835390401L, 4022224774L, 264347078L, 604807628L, 770255983L, 1249150122L, 1555081692L,
            1996064986L, 2554220882L, 2821834349L, 2952996808L, 3210313671L, 3336571891L, 3584528711L, 113926993L,
            338241895L, 666307205L, 773529912L, 1294757372L, 1396182291L, 1695183700L, 1986661051L, 2177026350L,
            2456956037L, 2730485921L, 2820302411L, 3259730800L, 3345764771L, 3516065817L, 3600352804L, 4094571909L,
            275423344L, 430227734L, 506948616L, 659060556L, 883997877L, 958139571L, 1322822218L, 1537002063L,
            1747873779L, 1955562222L, 2024104815L, 2227730452L, 2361852424L, 2428436474L, 2756734187L, 3204031479L,
            3329325298L};

    // SHA-512 round constants
    public static UInt64[] roundConstantObjects;

    static {
        // The static initializer runs once, on first use of the class, before either array can be
        // read through it. An exception thrown by any UInt64 string parse in this block would
        // abort class initialization, so every string here must be text that UInt64 accepts. The
        // 64 short strings repeat, in order, the first eight hex digits of the first 64 entries of
        // roundConstantObjects.
        new UInt64("0x428A2F98");
        new UInt64("0x71374491");
        // Strings whose first hex digit is 8 or higher end in an L suffix here and the others do
        // not; UInt64 receives the text exactly as written, suffix included.
        new UInt64("0xB5C0FBCFL");
        new UInt64("0xE9B5DBA5L");
        new UInt64("0x3956C25B");
        new UInt64("0x59F111F1");
        new UInt64("0x923F82A4L");
        new UInt64("0xAB1C5ED5L");
        new UInt64("0xD807AA98L");
        new UInt64("0x12835B01");
        new UInt64("0x243185BE");
        new UInt64("0x550C7DC3");
        new UInt64("0x72BE5D74");
        new UInt64("0x80DEB1FEL");
        new UInt64("0x9BDC06A7L");
        new UInt64("0xC19BF174L");
        new UInt64("0xE49B69C1L");
        new UInt64("0xEFBE4786L");
        // Leading zero digits stay in the string, so every short string has exactly eight hex
        // digits after 0x.
        new UInt64("0x0FC19DC6");
        new UInt64("0x240CA1CC");
        new UInt64("0x2DE92C6F");
        new UInt64("0x4A7484AA");
        new UInt64("0x5CB0A9DC");
        new UInt64("0x76F988DA");
        new UInt64("0x983E5152L");
        new UInt64("0xA831C66DL");
        new UInt64("0xB00327C8L");
        new UInt64("0xBF597FC7L");
        new UInt64("0xC6E00BF3L");
        new UInt64("0xD5A79147L");
        new UInt64("0x06CA6351");
        new UInt64("0x14292967");
        new UInt64("0x27B70A85");
        new UInt64("0x2E1B2138");
        new UInt64("0x4D2C6DFC");
        new UInt64("0x53380D13");
        new UInt64("0x650A7354");
        new UInt64("0x766A0ABB");
        new UInt64("0x81C2C92EL");
        new UInt64("0x92722C85L");
        new UInt64("0xA2BFE8A1L");
        new UInt64("0xA81A664BL");
        new UInt64("0xC24B8B70L");
        new UInt64("0xC76C51A3L");
        new UInt64("0xD192E819L");
        new UInt64("0xD6990624L");
        new UInt64("0xF40E3585L");
        new UInt64("0x106AA070");
        new UInt64("0x19A4C116");
        new UInt64("0x1E376C08");
        new UInt64("0x2748774C");
        new UInt64("0x34B0BCB5");
        new UInt64("0x391C0CB3");
        new UInt64("0x4ED8AA4A");
        new UInt64("0x5B9CCA4F");
        new UInt64("0x682E6FF3");
        new UInt64("0x748F82EE");
        new UInt64("0x78A5636F");
        new UInt64("0x84C87814L");
        new UInt64("0x8CC70208L");
        new UInt64("0x90BEFFFAL");
        new UInt64("0xA4506CEBL");
        new UInt64("0xBEF9A3F7L");
        // This is the 64th short string, so their count equals the length of roundConstants.
        new UInt64("0xC67178F2L");
        // The array is built in one expression and only then assigned, so the field goes straight
        // from null to a full array and is never seen partly filled. Each string has sixteen hex
        // digits plus an L suffix, and the 80 entries run 16 past the 64 of roundConstants. Each
        // of the first 64 begins with the matching short string above; for example,
        // 0x428a2f98d728ae22L follows 0x428A2F98.
        roundConstantObjects = new UInt64[]{
                new UInt64("0x428a2f98d728ae22L"), new UInt64("0x7137449123ef65cdL"),
                new UInt64("0xb5c0fbcfec4d3b2fL"), new UInt64("0xe9b5dba58189dbbcL"),
                new UInt64("0x3956c25bf348b538L"), new UInt64("0x59f111f1b605d019L"),
                new UInt64("0x923f82a4af194f9bL"), new UInt64("0xab1c5ed5da6d8118L"),
                new UInt64("0xd807aa98a3030242L"), new UInt64("0x12835b0145706fbeL"),
                new UInt64("0x243185be4ee4b28cL"), new UInt64("0x550c7dc3d5ffb4e2L"),
                new UInt64("0x72be5d74f27b896fL"), new UInt64("0x80deb1fe3b1696b1L"),
                new UInt64("0x9bdc06a725c71235L"), new UInt64("0xc19bf174cf692694L"),
                new UInt64("0xe49b69c19ef14ad2L"), new UInt64("0xefbe4786384f25e3L"),
                new UInt64("0x0fc19dc68b8cd5b5L"), new UInt64("0x240ca1cc77ac9c65L"),
                new UInt64("0x2de92c6f592b0275L"), new UInt64("0x4a7484aa6ea6e483L"),
                new UInt64("0x5cb0a9dcbd41fbd4L"), new UInt64("0x76f988da831153b5L"),
                new UInt64("0x983e5152ee66dfabL"), new UInt64("0xa831c66d2db43210L"),
                new UInt64("0xb00327c898fb213fL"), new UInt64("0xbf597fc7beef0ee4L"),
                new UInt64("0xc6e00bf33da88fc2L"), new UInt64("0xd5a79147930aa725L"),
                new UInt64("0x06ca6351e003826fL"), new UInt64("0x142929670a0e6e70L"),
                new UInt64("0x27b70a8546d22ffcL"), new UInt64("0x2e1b21385c26c926L"),
                new UInt64("0x4d2c6dfc5ac42aedL"), new UInt64("0x53380d139d95b3dfL"),
                new UInt64("0x650a73548baf63deL"), new UInt64("0x766a0abb3c77b2a8L"),
                new UInt64("0x81c2c92e47edaee6L"), new UInt64("0x92722c851482353bL"),
                new UInt64("0xa2bfe8a14cf10364L"), new UInt64("0xa81a664bbc423001L"),
                new UInt64("0xc24b8b70d0f89791L"), new UInt64("0xc76c51a30654be30L"),
                new UInt64("0xd192e819d6ef5218L"), new UInt64("0xd69906245565a910L"),
                new UInt64("0xf40e35855771202aL"), new UInt64("0x106aa07032bbd1b8L"),
                new UInt64("0x19a4c116b8d2d0c8L"), new UInt64("0x1e376c085141ab53L"),
                new UInt64("0x2748774cdf8eeb99L"), new UInt64("0x34b0bcb5e19b48a8L"),
                new UInt64("0x391c0cb3c5c95a63L"), new UInt64("0x4ed8aa4ae3418acbL"),
                new UInt64("0x5b9cca4f7763e373L"), new UInt64("0x682e6ff3d6b2b8a3L"),
                new UInt64("0x748f82ee5defb2fcL"), new UInt64("0x78a5636f43172f60L"),
                new UInt64("0x84c87814a1f0ab72L"), new UInt64("0x8cc702081a6439ecL"),
                new UInt64("0x90befffa23631e28L"), new UInt64("0xa4506cebde82bde9L"),
                new UInt64("0xbef9a3f7b2c67915L"), new UInt64("0xc67178f2e372532bL"),
                new UInt64("0xca273eceea26619cL"), new UInt64("0xd186b8c721c0c207L"),
                new UInt64("0xeada7dd6cde0eb1eL"), new UInt64("0xf57d4f7fee6ed178L"),
                new UInt64("0x06f067aa72176fbaL"), new UInt64("0x0a637dc5a2c898a6L"),
                new UInt64("0x113f9804bef90daeL"), new UInt64("0x1b710b35131c471bL"),
                new UInt64("0x28db77f523047d84L"), new UInt64("0x32caab7b40c72493L"),
                new UInt64("0x3c9ebe0a15c9bebcL"), new UInt64("0x431d67c49c100d4cL"),
                new UInt64("0x4cc5d4becb3e42b6L"), new UInt64("0x597f299cfc657e2aL"),
                new UInt64("0x5fcb6fab3ad6faecL"), new UInt64("0x6c44198c4a475817L")
        };
    }
}
