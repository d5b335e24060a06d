/*
 * Decodes UTF-16 in either byte order, two bytes per unit. Ordinary units become one char, a high
 * surrogate is joined with a following low surrogate, and lone surrogates go to the fallback. A
 * high surrogate that ends a non-final chunk is kept in pendingBytes so the next call can pair it.
 */
package charset.decode;

import a.a.a.x5.b.a.array.CharHelper2;
import app.convert.ArgumentOutOfRangeException;
import app.text.buffer.DecoderFallback;

public class Utf16Decoder extends UnitDecoder
{


    public Utf16Decoder(boolean bigEndian, DecoderFallback settings)
    {
        super(bigEndian, settings);


    }

    /**
     * For 5 bytes this gives 2 + 1 + 1 = 4.
     */
    @Override
    public int maxChars(int byteCount)
    {
        if (byteCount < 0)
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");


        // One char per byte pair, one for an odd trailing byte, plus one spare.
        return (byteCount >> 1) + (byteCount & 1) + 1;
    }


    /**
     * Returns a length rather than decoding: pending plus new bytes, halved and rounded up. With 3
     * new bytes and 1 pending this gives 2.
     */
    @Override
    public int decodeAll(byte[] bytes, int idx, int len, boolean flush)
    {
        len += pendingBytes.size();

        int remainder = len % 2;

        int decl = len / 2;

        return decl + (remainder != 0 ? 1 : 0);
    }




    @Override
    protected final int assembleUnit(int[] units)
    {
        int h = units[0];
        int l = units[1];

        // Bytes 0xD8, 0x3D give 0xD83D big-endian and 0x3DD8 little-endian.
        return (char) (bigEndian ?
                (h << 8 | l) :
                (l << 8 | h));
    }

    @Override
    protected final void emitUnit(DecodeBuffer mDecoder, int iconv)
    {
        char conv = (char) iconv;

        // Non-surrogate units map directly to a char
        if(!CharHelper2.isSurrogate(conv))
        {
            appendChar(mDecoder, conv);
            return;
        }

        // readUnit has already moved past this unit, so these are its two raw bytes.
        byte[] ub = new byte[] { mDecoder.bytes[mDecoder.position - 2], mDecoder.bytes[mDecoder.position - 1] };

        if(!Character.isHighSurrogate(conv))
        {
            stashRemainder(mDecoder, ub);
            return;
        }

        // A high surrogate must be followed by a low surrogate.
        if(!hasEnoughBytes(mDecoder))
        {
            if(!mDecoder.flush)
            {
                pendingBytes.add(ub[0]);
                pendingBytes.add(ub[1]);
            }

            else
                stashRemainder(mDecoder, ub);

            return;

        }

        byte[] io = mDecoder.bytes;

        // Peeks at the next unit without advancing; it is consumed only if it is a low surrogate.
        int first = io[mDecoder.position] & 0xff;
        int second = io[mDecoder.position + 1] & 0xff;

        char c = (char) (bigEndian ?
                (first << 8 | second) :
                (second << 8 | first));

        if(Character.isLowSurrogate(c))
        {
            // Valid surrogate pair.
            mDecoder.chars[mDecoder.charPos++] = conv;
            mDecoder.chars[mDecoder.charPos++] = c;
            mDecoder.position += 2;

            return;
        }

        // Only the high surrogate's bytes go to the fallback; the unit after it is decoded on the
        // next pass.
        stashRemainder(mDecoder, ub);
    }

    @Override
    protected final boolean hasEnoughBytes(DecodeBuffer mDecoder)
    {
        return mDecoder.position < mDecoder.limit - 1;
    }

    @Override
    protected final int[] readUnit(DecodeBuffer mDecoder)
    {
        byte[] io = mDecoder.bytes;

        return new int[] { io[mDecoder.position++] & 0xff, io[mDecoder.position++] & 0xff };
    }



}
