/*
 * Run-length encodes each block in the PDF RunLengthDecode layout. A length byte from 0 to 127
 * precedes that many plus one literal bytes, a byte from 129 to 255 repeats the next byte 257
 * minus its value times, and 128 ends the data. Every writeBlock call ends with 128.
 */
package pdf.writer;

import app.convert.InvalidStateException;
import app.io.files.Stream;

final class RleEncoder extends DelegatingStream {
    RleEncoder(Stream target) {
        super(target);
    }

    private void writeRun(int length, int value) {
        target.writeByte((byte) (257 - length));
        target.writeByte((byte) value);
    }

    private void writeLiteral(byte[] data, int length) {
        target.writeByte((byte) (length - 1));
        target.writeBlock(data, 0, length);
    }

    @Override
    public final void writeBlock(byte[] buffer, int offset, int length) {
        int currentValue = 0;
        int previousValue = 0;
        int repeatCount = 0;
        // The states are: 0 for no byte yet, 1 for one byte pending, 2 for collecting literals in
        // data, and 3 for counting a run. previousValue is the byte just before the current one.
        int state = 0;
        byte[] data = new byte[128];

        for (int i = 0; i < length; ++i) {
            currentValue = buffer[offset + i] & 0xFF;
            if (state != 0) {
                previousValue = buffer[offset + i - 1] & 0xFF;
            }

            if (state == 0) {
                repeatCount = 0;
                state = 1;
                continue;
            }

            if (state == 1) {
                if (currentValue != previousValue) {
                    data[0] = (byte) previousValue;
                    repeatCount = 1;
                    state = 2;
                } else {
                    repeatCount = 2;
                    state = 3;
                }
                continue;
            }

            if (state == 2) {
                if (currentValue == previousValue) {
                    writeLiteral(data, repeatCount);
                    repeatCount = 2;
                    state = 3;
                } else {
                    data[repeatCount++] = (byte) previousValue;
                    // A literal holds at most 128 bytes, the largest count a length byte can
                    // express.
                    if (repeatCount == 128) {
                        writeLiteral(data, repeatCount);
                        // the current byte starts the next sequence
                        repeatCount = 0;
                        state = 1;
                    }
                }
                continue;
            }

            if (state == 3) {
                if (currentValue == previousValue) {
                    ++repeatCount;
                    // Runs are capped at 128, which is written as length byte 129.
                    if (repeatCount == 128) {
                        state = 0;
                        writeRun(repeatCount, currentValue);
                    }
                } else {
                    writeRun(repeatCount, previousValue);
                    // the current byte starts the next sequence
                    repeatCount = 0;
                    state = 1;
                }
                continue;
            }

            throw new InvalidStateException("Unknown RLE state.");
        }

        // Flushes whatever is left. "AAB" ends in state 1 after a run, so the output is 255 'A',
        // then 0 'B', then 128. An empty block writes only 128.
        if (state == 1 || state == 2) {
            data[repeatCount++] = (byte) currentValue;
            writeLiteral(data, repeatCount);
        } else if (state == 3) {
            writeRun(repeatCount, currentValue);
        } else if (state != 0) {
            throw new InvalidStateException("Unknown RLE state.");
        }

        target.writeByte((byte) 128);
    }
}
