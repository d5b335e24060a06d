/*
 * Collects a binary procedure that starts after an RD or -| marker and ends at an ND, |- or
 * noaccess def terminator, passing each byte inside a declared length through a StreamCipher into
 * a buffer. seek stores that byte limit, and write stores a count that position returns.
 * applyStack sizes the buffer to the limit and starts collecting, onByte enforces the limit, and
 * notifyListener publishes the buffer without its first getEntrySize bytes as getDecodedBytes.
 * reset clears the last result and creates a fresh cipher before each procedure.
 */
package font.table;

import app.convert.ArrayView;
import app.core.lib.runtime.compat.system.array.StringUtil;
import encoding.unicode.TextEncoding;

/**
 * Handles binary charstring data that after deciphering can be interpreted as a subroutine
 */
class ProcedureParser extends ParserBase implements PositionedWriter {
    private int lengthLimit;
    private int lengthCount;
    private boolean collecting;
    private byte[] decodedBytes;
    private ByteWriter3 buffer;
    private StreamCipher cipher;

    public ProcedureParser(DataBlock block, ParserBase parent) {
        super(block, parent);

        setIgnoreNext(true);
        // Each marker is accepted both with and without a trailing space.
        patterns = new byte[][]{TextEncoding.getDefault().getBytes("RD "), TextEncoding.getDefault().getBytes("-| "), TextEncoding.getDefault().getBytes("RD"), TextEncoding.getDefault().getBytes("-|")};
        // Terminators end in CR or LF, with or without a leading space, or take the form noaccess
        // def.
        delimiters = new byte[][]{TextEncoding.getDefault().getBytes(" ND\r"), TextEncoding.getDefault().getBytes(" ND\n"), TextEncoding.getDefault().getBytes(" |-\r"), TextEncoding.getDefault().getBytes(" |-\n"), TextEncoding.getDefault().getBytes("ND\r"), TextEncoding.getDefault().getBytes("ND\n"), TextEncoding.getDefault().getBytes("|-\r"), TextEncoding.getDefault().getBytes("|-\n"), TextEncoding.getDefault().getBytes(" noaccess def"), TextEncoding.getDefault().getBytes("noaccess def")};
    }

    @Override
    public final void write(int length) {
        lengthCount = length;
    }

    @Override
    public final void seek(int value) {
        lengthLimit = value;
    }

    @Override
    public final int position() {
        return lengthCount;
    }

    @Override
    public final int limit() {
        return lengthLimit;
    }


    @Override
    public final void reset() {
        decodedBytes = null;
        buffer = null;
        // A new cipher for each procedure keeps cipher state from carrying over between
        // procedures.
        cipher = new StreamCipher(1);
        super.reset();
    }

    @Override
    protected final void notifyListener() {
        // Example: with the buffer at position 10 and an entry size of 4, decodedBytes receives
        // the 6 bytes at buffer indices 4 to 9.
        decodedBytes = new byte[buffer.getPosition() - getContent().getEntrySize()];
        ArrayView.copyRange(ArrayView.wrap(buffer.getBuffer()), getContent().getEntrySize(), ArrayView.wrap(decodedBytes), 0, buffer.getPosition() - getContent().getEntrySize());
        super.notifyListener();
    }

    @Override
    protected final void onByte(int index) {
        int limit = limit();
        // This counts the bytes from position through index inclusive: with position 100 and limit
        // 5, index 104 gives 5 and is still collected, while index 105 gives 6 and stops
        // collection.
        if (index - position + 1 > limit) {
            collecting = false;
            // past the byte limit only a space may follow
            if (text[index] != (byte) 0x20) {
                throw new FontDataException((StringUtil.format("Procedure parsing error: byte limit is exceeded at position {0}", index)));
            }
        }
        if (collecting) {
            // Only bytes inside the limit are transformed and buffered, so the buffer gets no more
            // than limit bytes.
            byte encrypted = cipher.encrypt(text[index]);
            buffer.write(encrypted);
        }
        super.onByte(index);
    }

    @Override
    protected final void applyStack() {
        super.applyStack();
        // limit must already be set through seek, because it fixes the buffer size.
        buffer = new ByteWriter3(limit());
        collecting = true;
    }

    public final byte[] getDecodedBytes() {
        return decodedBytes;
    }

}
