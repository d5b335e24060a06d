/*
 * LZW-compresses each block written to it, optionally after a PNG predictor pass, and sends the
 * packed codes to the target stream. Each writeBlock call produces a complete code stream: it
 * resets all state, opens with clear code 256, and ends with end code 257 and a padded final byte.
 */
package pdf.writer;

import app.io.files.ByteArraySource;
import app.io.files.Stream;

final class LzwEncoder extends DelegatingStream {
    private ByteArraySource input;
    private int bitBuffer;
    private int bitMask;
    private int codeSize;
    /**
     * These three parallel arrays form a 5021-slot hash table: the code assigned to a slot (-1
     * when empty), and the prefix code and byte that code extends.
     */
    private final int[] codeValues = new int[5021];
    private final int[] prefixCodes = new int[5021];
    private final byte[] suffixBytes = new byte[5021];
    private PngPredictorWriter predictor;

    public LzwEncoder(Stream target) {
        super(target);
    }

    public LzwEncoder(Stream target, int predictorType, int colors, int bitsPerComponent, int columns) {
        this(target);
        // Only a predictor type other than 1 creates a PngPredictorWriter.
        predictor = (predictorType != 1)
                ? new PngPredictorWriter(predictorType, colors, bitsPerComponent, columns)
                : null;
    }

    private void writeCode(int code) {
        // Emits the code most significant bit first, codeSize bits long. bitMask marks the next
        // free bit in bitBuffer, and each full byte is flushed as soon as it fills.
        for (int bit = (1 << (codeSize - 1)); bit != 0; bit >>= 1) {
            if ((bit & (code)) != 0) {
                bitBuffer |= bitMask;
            }
            bitMask >>= 1;
            if (bitMask == 0) {
                target.writeByte((byte) bitBuffer);
                bitBuffer = 0;
                bitMask = 128;
            }
        }
    }

    private void resetTable() {
        for (int i = 0; i < 5021; ++i) {
            codeValues[i] = -1;
        }
    }

    @Override
    public final void writeBlock(byte[] buffer, int offset, int length) {
        if (predictor != null) {
            input = predictor.encode(new ByteArraySource(buffer, offset, length));
            input.setPosition(0);
        } else {
            input = new ByteArraySource(buffer, offset, length);
        }

        bitBuffer = 0;
        bitMask = 128;
        int nextCode = 258;
        codeSize = 9;
        resetTable();

        int prefixCode = this.input.readByte();
        if (prefixCode == -1) prefixCode = 257;

        writeCode(256);

        while (true) {
            int nextByte = input.readByte();
            if (nextByte == -1) break;
            // Hashes the pending code with the new byte. With codeSize 9, byte 65 and prefix 66,
            // the hash is 130 ^ 66 = 192; on a collision the probe steps by 5021 - 192 = 4829,
            // which after wrapping moves to slot 384.
            int hash = (nextByte << (codeSize - 8)) ^ prefixCode;

            int step;
            if (hash == 0) {
                step = 1;
            } else {
                step = 5021 - hash;
            }

            while (codeValues[hash] != -1) {
                if (this.prefixCodes[hash] == prefixCode && (suffixBytes[hash] & 0xFF) == (nextByte & 0xFF)) {
                    break;
                }
                hash -= step;
                if (hash < 0) hash += 5021;
            }

            // The code width grows before a code is added, once nextCode reaches the current
            // limit. At 12 bits and code 4096 the table is cleared instead, and 256 tells the
            // decoder to restart at 9 bits.
            if (nextCode == (1 << codeSize)) {
                if (codeSize < 12) {
                    ++codeSize;
                } else {
                    resetTable();
                    this.writeCode(256);
                    codeSize = 9;
                    nextCode = 258;
                }
            }

            // A found string becomes the new pending code. Otherwise the new string gets nextCode,
            // the old pending code is emitted, and the byte alone becomes the pending code.
            if (codeValues[hash] != -1) {
                prefixCode = codeValues[hash];
            } else {
                codeValues[hash] = nextCode;
                prefixCodes[hash] = prefixCode;
                suffixBytes[hash] = (byte) nextByte;
                writeCode(prefixCode);
                prefixCode = nextByte;
                ++nextCode;
            }
        }
        writeCode(prefixCode);
        writeCode(257);

        if (bitMask != 128) {
            target.writeByte((byte) bitBuffer);
        }
    }
}
