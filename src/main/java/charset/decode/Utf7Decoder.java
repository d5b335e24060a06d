package charset.decode;

import app.text.buffer.DecoderFallback;

/**
 * bitCount -1 means direct mode; 0 or more means base64 mode, counting unconsumed bits. This state
 * persists across calls until reset.
 */
public class Utf7Decoder extends BaseDecoder {

    private byte[] alphabet;
    private byte[] reverseAlphabet;

    private int accumulator = 0;
    private int bitCount = -1;
    private boolean sawPlus = false;

    public Utf7Decoder(DecoderFallback mFallback)
    {
        super(mFallback);

        alphabet = new byte[64];

        for (int i = 0; i < alphabet.length; i++)
        {
            alphabet[i] = (byte) "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(i);
        }

        // Maps an ASCII byte to its 6-bit value and everything else to -1; only 128 entries, so
        // the index must be checked first.
        reverseAlphabet = new byte[128];

        for (int i = 0; i < reverseAlphabet.length; i++)
        {
            reverseAlphabet[i] = -1;

        }

        for (int i = 0; i < 64; i++)
            reverseAlphabet[alphabet[i]] = (byte) i;
    }

    /**
     * Negative values are dropped.
     */
    private static void emitChar(DecodeBuffer mDecoder, int i)
    {
        if(i >= 0)
            mDecoder.putChar((char) i);
    }

    @Override
    public int maxChars(int byteCount)
    {
        // At most one char per byte; an empty input still reserves one.
        return byteCount == 0 ? 1 : byteCount;
    }



    @Override
    protected final void decodeUnit(DecodeBuffer mDecoder)
    {
        byte b = mDecoder.bytes[mDecoder.position++];

        // Base64 mode
        if(bitCount >= 0)
        {
            int ibyte = b & 0xff;

            if(ibyte < 128 && reverseAlphabet[ibyte] >= 0)
            {
                sawPlus = false;
                // ibyte < 128 makes b non-negative here; only the low bitCount bits matter, and
                // bitCount stays below 22.
                accumulator = accumulator << 6 | reverseAlphabet[b];
                bitCount += 6;
                if(bitCount >= 16)
                {
                    // Take the highest 16 bits from the accumulator
                    emitChar(mDecoder, (accumulator >> (bitCount - 16)) & 0xffff);
                    // After three base64 chars bitCount is 18: 16 bits are emitted and 2 carry
                    // over.
                    bitCount -= 16;
                }
                return;

            }

            // Any byte outside the alphabet ends base64 mode, and leftover bits are discarded.
            bitCount = -1;

            // b is neither a base64 char nor the dash that ends base64 mode: pass it to the fallback.
            if(ibyte != '-')
            {
                stashRemainder(mDecoder, new byte[] { b });
                return;
            }

            // b is a dash denoting end of base64 mode. A lone plus sign followed directly by a dash means the plus sign
            // itself, so emit that.
            if(sawPlus) {
                emitChar(mDecoder, '+');
            }

            return;


        }

        if(b == '+')
        {
            // Old accumulator bits need no clearing, since only the low bitCount bits are read.
            bitCount = 0;
            sawPlus = true;
            return;
        }

        // Bytes 0 to 126 pass through; 127 and above go to the fallback.
        if((b & 0xff) < 127)
            mDecoder.putChar((char) b);


        else
        {
            stashRemainder(mDecoder, new byte[] { b });
        }
    }

    @Override
    public void reset() {
        super.reset();

        accumulator = 0;
        bitCount = -1;
        sawPlus = false;
    }



}
