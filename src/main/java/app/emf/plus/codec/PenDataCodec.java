/*
 * Reads two consecutive 32-bit integers from the stream into a new Mark, the first into its first
 * value and the second into its second.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Mark;
import app.io.BinaryReader;

/**
 * Reads the parameters of the brightness/contrast effect: brightness, then contrast.
 */
public final class PenDataCodec {

    public static Mark read(BinaryReader sr) {
        Mark m = new Mark();
        m.setFirst(sr.readInt32());
        m.setSecond(sr.readInt32());
        return m;
    }

    private PenDataCodec() {
    }
}
