/*
 * Decodes UTF-32 in either byte order, four bytes per value. Non-surrogate BMP values become one
 * char, values from 0x10000 to 0x10FFFF become a surrogate pair, and surrogates or larger values
 * send the four raw bytes to the fallback.
 */
package charset.decode;

import a.a.a.x5.b.a.array.CharHelper2;
import app.convert.ArgumentOutOfRangeException;
import app.text.buffer.DecoderFallback;

public class Utf32Decoder extends UnitDecoder
{
    public Utf32Decoder(boolean bigEndian, DecoderFallback settings)
    {
        super(bigEndian, settings);
    }



    @Override
    public int maxChars(int byteCount)
    {
        if (byteCount < 0)
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");


        return (byteCount / 2) + 2;
    }



    @Override
    protected final int assembleUnit(int[] units)
    {
        int dw = units[0], h = units[1], l = units[2], lo = units[3];

        // Little-endian bytes 0x00, 0xF6, 0x01, 0x00 give 0x0001F600. In big-endian order, a first
        // byte of 0x80 or more makes the int negative.
        return bigEndian ?
                (dw << 24 | h << 16 | l << 8 | lo) :
                (lo << 24 | l << 16 | h << 8 | dw);
    }

    @Override
    protected final void emitUnit(DecodeBuffer mDecoder, int unit)
    {
        // isBmp tests the top 16 bits with an unsigned shift, so negative values fail here and
        // also fail isSupplementaryCodePoint, ending in the last branch.
        if(isBmp(unit))
        {
            char cconv = (char) unit;

            // A lone surrogate code point is invalid.
            if(CharHelper2.isSurrogate(cconv))
            {
                stashRemainder(mDecoder, new byte[] { mDecoder.bytes[mDecoder.position - 4],
                        mDecoder.bytes[mDecoder.position - 3],
                        mDecoder.bytes[mDecoder.position - 2],
                        mDecoder.bytes[mDecoder.position - 1] });
            }

            else
            {
                appendChar(mDecoder, cconv);
            }

        }

        else if(Character.isSupplementaryCodePoint(unit))
        {
            // For 0x1F600 the high half is 0x7D + 0xD7C0 = 0xD83D and the low half is 0x200 +
            // 0xDC00 = 0xDE00.
            appendChar(mDecoder, highSurrogate(unit));
            appendChar(mDecoder, lowSurrogate(unit));
        }

        else
        {
            stashRemainder(mDecoder, new byte[] { mDecoder.bytes[mDecoder.position - 4],
                    mDecoder.bytes[mDecoder.position - 3],
                    mDecoder.bytes[mDecoder.position - 2],
                    mDecoder.bytes[mDecoder.position - 1] });
        }
    }

    @Override
    protected final boolean hasEnoughBytes(DecodeBuffer mDecoder)
    {
        // True when at least four bytes remain before the limit.
        return mDecoder.position < mDecoder.limit - 3;
    }

    @Override
    protected final int[] readUnit(DecodeBuffer mDecoder)
    {
        byte[] io = mDecoder.bytes;

        return new int[] { io[mDecoder.position++] & 0xff, io[mDecoder.position++] & 0xff, io[mDecoder.position++] & 0xff, io[mDecoder.position++] & 0xff };
    }




}
