/*
 * Tests whether a profile's bytes carry a given four-character colour-space signature at offsets
 * 16 to 19. The three public tests differ only in the signature they compare.
 */
package app.geometry.util;

import app.io.files.ByteArraySource;

/**
 * Tests on an ICC profile held in a memory stream: which colour space its header names (the
 * four-character signature at byte 16).
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    private static boolean hasColorSpace(ByteArraySource profile, String signature) {
        byte[] data = profile.toArray();
        // Data shorter than 20 bytes cannot hold the signature, so it gives false rather than an
        // index error.
        if (data.length < 20) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            // Each character is compared as its low byte, so the match is exact and
            // case-sensitive, and the trailing space of "RGB " must be present.
            if (data[16 + i] != (byte) signature.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /** The profile describes CMYK data. */
    public static boolean isFlagOneSet(ByteArraySource profile) {
        return hasColorSpace(profile, "CMYK");
    }

    /** The profile describes RGB data. */
    public static boolean isFlagTwoSet(ByteArraySource profile) {
        return hasColorSpace(profile, "RGB ");
    }

    /** The profile describes grayscale data. */
    public static boolean isFlagThreeSet(ByteArraySource profile) {
        return hasColorSpace(profile, "GRAY");
    }
}
