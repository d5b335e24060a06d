/*
 * Holds a 128-bit identifier as one int, two shorts and an eight-byte array, and converts among
 * the 16-byte array, the N, D, B and P text styles, and the fields. The constructors check the
 * length of their input and throw ArgumentException or FormatException on a bad one. newGuid fills
 * random bytes and sets the version bits. Equality, hashing and ordering all read the four parts,
 * and ordering treats each part as unsigned.
 */
package a.a.a.x5.b.a.array;

import app.convert.ArgumentException;
import app.convert.FormatException;
import app.convert.NullArgumentException;

import java.security.SecureRandom;

/**
 * A 128-bit globally unique identifier, laid out as .NET lays it out: a 32-bit, two 16-bit and
 * eight 8-bit parts; the byte form stores the first three parts little-endian.
 */
public final class Guid implements Comparable<Guid> {
    public static final Guid EMPTY = new Guid();
    private static final SecureRandom RANDOM = new SecureRandom();

    private int a;
    private short b;
    private short c;
    private final byte[] d = new byte[8];

    public Guid() {
    }

    /** From the 16-byte form (first three parts little-endian). */
    public Guid(byte[] bytes) {
        if (bytes == null) {
            throw new NullArgumentException("b");
        }
        if (bytes.length != 16) {
            throw new ArgumentException("Byte array for GUID must be exactly 16 bytes long.");
        }
        // Bytes 0 to 3 are assembled low byte first, so 01 02 03 04 give a = 0x04030201. Each byte
        // is masked with 0xFF first so that its sign does not spread into the higher bits.
        a = (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
        b = (short) ((bytes[4] & 0xFF) | (bytes[5] & 0xFF) << 8);
        c = (short) ((bytes[6] & 0xFF) | (bytes[7] & 0xFF) << 8);
        // The last eight bytes are copied in order, not reversed.
        System.arraycopy(bytes, 8, d, 0, 8);
    }

    public Guid(Guid other) {
        // Going through toByteArray gives the new id its own d array, so later changes to either
        // id's d do not touch the other.
        this(other.toByteArray());
    }

    /** Copies this id's value into target. */
    public void copyTo(Guid target) {
        // Writes into target's existing d array, which is final and cannot be replaced.
        target.a = this.a;
        target.b = this.b;
        target.c = this.c;
        System.arraycopy(this.d, 0, target.d, 0, 8);
    }

    /** From text in the N, D, B or P form (32 hex digits, optionally with hyphens and braces). */
    public Guid(String text) {
        if (text == null) {
            throw new NullArgumentException("g");
        }
        String s = text.trim();
        // Braces or parentheses are stripped only when both ends match; "{...)" keeps them and
        // then fails the length check.
        if ((s.startsWith("{") && s.endsWith("}")) || (s.startsWith("(") && s.endsWith(")"))) {
            s = s.substring(1, s.length() - 1);
        }
        // The 36-character D form must have hyphens at indexes 8, 13, 18 and 23 before they are
        // removed. Any other length goes straight to the 32-digit check.
        if (s.length() == 36) {
            if (s.charAt(8) != '-' || s.charAt(13) != '-' || s.charAt(18) != '-' || s.charAt(23) != '-') {
                throw new FormatException("Guid should contain 32 digits with 4 dashes (xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx).");
            }
            s = s.replace("-", "");
        }
        if (s.length() != 32) {
            throw new FormatException("Guid should contain 32 digits with 4 dashes (xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx).");
        }
        try {
            // Long.parseLong accepts eight hex digits up to ffffffff, which would overflow
            // Integer.parseInt. The int cast keeps the low 32 bits, so ffffffff becomes -1.
            a = (int) Long.parseLong(s.substring(0, 8), 16);
            b = (short) Integer.parseInt(s.substring(8, 12), 16);
            c = (short) Integer.parseInt(s.substring(12, 16), 16);
            for (int i = 0; i < 8; i++) {
                d[i] = (byte) Integer.parseInt(s.substring(16 + 2 * i, 18 + 2 * i), 16);
            }
        } catch (NumberFormatException e) {
            throw new FormatException("Guid string should only contain hexadecimal characters.");
        }
    }

    /** A new random (version 4) identifier. */
    public static Guid newGuid() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        // In the little-endian layout byte 7 is the high byte of c. Its top nibble is set to 4, so
        // the third group of the text starts with 4; the top two bits of byte 8 are set to 10.
        bytes[7] = (byte) ((bytes[7] & 0x0F) | 0x40);
        bytes[8] = (byte) ((bytes[8] & 0x3F) | 0x80);
        return new Guid(bytes);
    }

    public static boolean matches(Guid x, Guid y) {
        // Two nulls match; a null and a non-null do not.
        return x == null ? y == null : x.equals(y);
    }

    /** The value, as a struct is read: a copy (copy under the name the schema objects call). */
    public Guid getValue() {
        return copy();
    }

    public Guid copy() {
        return new Guid(this);
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[16];
        bytes[0] = (byte) a;
        bytes[1] = (byte) (a >>> 8);
        bytes[2] = (byte) (a >>> 16);
        bytes[3] = (byte) (a >>> 24);
        bytes[4] = (byte) b;
        bytes[5] = (byte) (b >>> 8);
        bytes[6] = (byte) c;
        bytes[7] = (byte) (c >>> 8);
        System.arraycopy(d, 0, bytes, 8, 8);
        return bytes;
    }

    /** "N" (32 digits), "D" (hyphens, the default), "B" (braces) or "P" (parentheses); lower case. */
    public String format(String format) {
        StringBuilder sb = new StringBuilder(38);
        // The D text is built once, with the int and the shorts masked to unsigned and
        // zero-padded; the other styles are derived from it. The first two bytes of d close the
        // fourth group.
        sb.append(String.format("%08x", a)).append('-')
                .append(String.format("%04x", b & 0xFFFF)).append('-')
                .append(String.format("%04x", c & 0xFFFF)).append('-');
        for (int i = 0; i < 8; i++) {
            if (i == 2) {
                sb.append('-');
            }
            sb.append(String.format("%02x", d[i] & 0xFF));
        }
        String text = sb.toString();
        // Letters match ignoring case, and null or empty means D; any other format throws.
        if (format == null || format.length() == 0 || format.equalsIgnoreCase("D")) {
            return text;
        }
        if (format.equalsIgnoreCase("N")) {
            return text.replace("-", "");
        }
        if (format.equalsIgnoreCase("B")) {
            return "{" + text + "}";
        }
        if (format.equalsIgnoreCase("P")) {
            return "(" + text + ")";
        }
        throw new FormatException("Format String can be only \"D\", \"d\", \"N\", \"n\", \"P\", \"p\", \"B\", \"b\", \"X\" or \"x\".");
    }

    @Override
    public String toString() {
        return format("D");
    }

    public String toText() {
        return format("D");
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Guid)) {
            return false;
        }
        Guid g = (Guid) o;
        // Arrays.equals compares d by content, not by reference.
        return a == g.a && b == g.b && c == g.c && java.util.Arrays.equals(d, g.d);
    }

    @Override
    public int hashCode() {
        // Mixes a, b, c and two bytes of d. Equal ids always get the same hash, since only fields
        // that equals compares are read.
        return a ^ ((b << 16) | (c & 0xFFFF)) ^ ((d[2] & 0xFF) << 24 | (d[7] & 0xFF));
    }

    /** Orders as .NET does: part by part, each unsigned. */
    @Override
    public int compareTo(Guid o) {
        // compareUnsigned ranks a = 0x80000000 above 0x7fffffff, although it is negative as a
        // signed int. The shorts and bytes are masked to unsigned before comparing, and the first
        // part that differs decides.
        int r = Integer.compareUnsigned(a, o.a);
        if (r == 0) {
            r = Integer.compare(b & 0xFFFF, o.b & 0xFFFF);
        }
        if (r == 0) {
            r = Integer.compare(c & 0xFFFF, o.c & 0xFFFF);
        }
        for (int i = 0; r == 0 && i < 8; i++) {
            r = Integer.compare(d[i] & 0xFF, o.d[i] & 0xFF);
        }
        return r;
    }
}
