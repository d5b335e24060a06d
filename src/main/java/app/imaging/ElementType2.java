/*
 * Holds four style slots, indexed by the two style bits, each null until a reader is stored.
 */
package app.imaging;

import metadata.reader.ExifReader;

/**
 * The style variants of one font family that FontFactory keeps per family id: variants[styleBits],
 * where bit 0 is bold and bit 1 italic (0 regular .. 3 bold italic); a missing variant is null.
 */
final class ElementType2 {
    final ExifReader[] variants = new ExifReader[4];
}
