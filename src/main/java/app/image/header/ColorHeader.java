/*
 * Builds an image header from a raw byte array through parse4. Every stored field is filled by the
 * length-based parsing in the ImageHeader constructor. The constructor is private, so parse4 is
 * the only way to create one.
 */
package app.image.header;

import a.a.a.x5.b.a.array.ByteConverter;

public final class ColorHeader extends ImageHeader {

        private ColorHeader(byte[] bytes)
        {
            super(bytes);
            if (bytes.length >= 64) {
                ByteConverter.readUnsignedShort(bytes, 40);
                ByteConverter.intFromBytes(bytes, 42);
                ByteConverter.intFromBytes(bytes, 44);
                ByteConverter.intFromBytes(bytes, 46);
                ByteConverter.intFromBytesAlt(bytes, 48);
                ByteConverter.intFromBytesAlt(bytes, 52);
                ByteConverter.intFromBytesAlt(bytes, 56);
                ByteConverter.intFromBytesAlt(bytes, 60);
            }
        }

        /**
         * A null array fails with a NullPointerException when the base constructor reads its
         * length.
         */
        public static ColorHeader parse4(byte[] bytes)
        {
            return new ColorHeader(bytes);
        }
}
