/*
 * Reads three unsigned int values at byte offsets 0, 4 and 8 of the given array.
 */
package a.a.a.x5.trailer;

import a.a.a.x5.b.a.array.ByteConverter;

public final class KeyBlock {
    public KeyBlock(byte[] data) {
        ByteConverter.unsignedIntFromBytes(data, 0);
        ByteConverter.unsignedIntFromBytes(data, 4);
        ByteConverter.unsignedIntFromBytes(data, 8);
    }
}
