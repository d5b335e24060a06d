/*
 * Adds four values read with unsignedIntFromBytes at offsets 108, 112, 116 and 120 on top of
 * ExtendedHeader, filled only when the array holds at least 124 bytes.
 */
package app.image.header;

import a.a.a.x5.b.a.array.ByteConverter;

public class FullHeader extends ExtendedHeader {
    private long valueA, valueB, valueC, valueD;

        /**
         * The four values stay zero, and the inherited fields take the ImageHeader defaults
         * through ExtendedHeader's empty constructor.
         */
        public FullHeader()
        {
        }
        public FullHeader(byte[] bytes) {
            super(bytes);

            if (bytes.length >= 124) {
                this.valueA = ByteConverter.unsignedIntFromBytes(bytes, 108);
                this.valueB = ByteConverter.unsignedIntFromBytes(bytes, 112);
                this.valueC = ByteConverter.unsignedIntFromBytes(bytes, 116);
                this.valueD = ByteConverter.unsignedIntFromBytes(bytes, 120);
            }
        }
}
