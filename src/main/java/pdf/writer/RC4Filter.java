/*
 * Encrypts bytes with RC4 as they pass to the target stream. The cipher state lasts as long as the
 * filter, so successive writes continue a single keystream.
 */
package pdf.writer;

import pdf.crypto.Rc4State;
import app.io.files.Stream;
import a.a.a.x5.b.a.array.MathOps;

final class RC4Filter extends DelegatingStream {
    private final byte[] buffer = new byte[1];
    private final Rc4State cipher;

    public RC4Filter(Stream target, byte[] key, int offset, int length) {
        super(target);
        cipher = new Rc4State();
        cipher.setKey(key, 0, length);
    }

    @Override
    public final void writeBlock(byte[] data, int offset, int count) {
        // Works through a scratch buffer of at most 4192 bytes, so a 10000-byte write goes out as
        // 4192, 4192 and 1616 bytes. A zero count writes nothing.
        int bufferSize = MathOps.minInt(count, 4192);
        byte[] bufferSlice = new byte[bufferSize];
        while (count > 0) {
            int processed = MathOps.minInt(count, bufferSize);
            cipher.process(data, offset, processed, bufferSlice, 0);
            target.writeBlock(bufferSlice, 0, processed);
            count -= processed;
            offset += processed;
        }
    }

    @Override
    public final void writeByte(byte value) {
        buffer[0] = value;
        writeBlock(buffer, 0, 1);
    }
}
