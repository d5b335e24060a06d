/*
 * Steps past an 8-byte record of one float and one 32-bit int, discarding both, and returns a new
 * EmptyNode.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.EmptyNode;
import app.io.BinaryReader;

public final class HeaderCodec2 {

    public static EmptyNode readHeader(BinaryReader reader) {
        EmptyNode result = new EmptyNode();
        reader.readFloat();
        reader.readInt32();
        return result;
    }

    private HeaderCodec2() {
    }

}
