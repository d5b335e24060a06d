/*
 * Supplies the fixed eight-byte PNG file signature. The private constructor prevents instances,
 * and every getBytes call allocates a new array.
 */
package app.png.signature;

/**
 * The eight bytes every PNG file starts with: 0x89, "PNG", CR LF, 0x1A, LF.
 */
public final class PngSignature {
    private PngSignature() {
    }

    /**
     * Returns a fresh copy, so callers may change it.
     */
    public static byte[] getBytes() {
        return new byte[] {(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A};
    }
}
