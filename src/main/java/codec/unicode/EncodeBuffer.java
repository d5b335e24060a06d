/*
 * Holds the read and write cursors for one encoding call: steps read input[inputPos] up to
 * inputEnd and append through writeByte, which advances outputPos.
 */
package codec.unicode;

import app.convert.ArgumentException;

public class EncodeBuffer {
    public char[] input;
    public byte[] output;

    public int inputPos;
    public int inputEnd;
    public int outputPos;
    public boolean endOfInput;

    public EncodeBuffer(char[] input, int inputPos, int inputCount, byte[] output, int outputPos, boolean endOfInput) {
        this.input = input;
        this.output = output;
        this.inputPos = inputPos;
        this.inputEnd = inputPos + inputCount;
        this.outputPos = outputPos;
        this.endOfInput = endOfInput;
    }

    public void writeByte(byte value) {
        // A full output array raises ArgumentException instead of growing, so output must be sized
        // before encoding starts.
        if (outputPos >= output.length)
            throw new ArgumentException("Insufficient Space", "bytes");

        output[outputPos++] = value;
    }
}
