/*
 * Decodes UTF-8 one sequence per decodeUnit call. The lead byte's high bits select a one- to
 * four-byte form, each continuation byte is checked, and overlong forms, surrogates and values
 * above U+10FFFF are rejected. A sequence cut short by the limit is rewound to its lead byte and
 * passed to bufferRemaining. Invalid bytes go through handleTrailing, which takes the bytes just
 * before position.
 */
package charset.decode;

import app.convert.ArgumentOutOfRangeException;
import app.text.buffer.DecoderFallback;

public class Utf8Decoder extends BaseDecoder
{




    public Utf8Decoder (DecoderFallback settings)
    {

        super(settings);


    }




    @Override
    public int maxChars(int byteCount)
    {

        if (byteCount < 0)
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        // One char per byte plus one spare.
        return byteCount + 1;
    }





    @Override
    protected final void decodeUnit(DecodeBuffer mDecoder)
    {

        byte[] io = mDecoder.bytes;

        int idx = mDecoder.position++;

        byte b = io[idx];


        // 0xxxxxxx
        if (b >= 0)
        {
            appendChar(mDecoder, (char)b);
            return;
        }

        char u;

        // 110xxxxx 10xxxxxx
        if (b >> 5 == -0x02 && (b & 0x1e) != 0)
        {
            // The lead is the last byte before the limit. position-- rewinds onto it so the lead
            // is buffered too.
            if (idx > mDecoder.limit - 2)
            {
                mDecoder.position--;
                bufferRemaining(mDecoder);

                return;
            }

            idx++;

            byte b2 = io[idx];

            // byte following first isn't a continuation byte
            if ((b2 & 0xc0) != 0x80)
            {
                // Passes only the lead; the offending byte stays unread and is decoded next.
                handleTrailing(mDecoder, 1);
                return;
            }

            // For 0xC3 0xA9 the sign-extended shift and XORs give 0x0F69 ^ 0x0F80 = 0x00E9;
            // position stays on the second byte until the shared step at the end.
            u = (char)(((b << 6) ^ b2) ^ 0x0f80);

        }

        // 1110xxxx 10xxxxxx 10xxxxxx

        else if (b >> 4 == -0x02)
        {
            if (idx > mDecoder.limit - 2)
            {
                mDecoder.position--;
                bufferRemaining(mDecoder);
                return;
            }

            idx++;

            byte b2 = io[idx];

            // byte following first isn't a continuation byte
            if ((b2 & 0xc0) != 0x80)
            {
                handleTrailing(mDecoder, 1);

                return;
            }

            // Disallow overlong 3 byte range
            if (b == -0x20 && (b2 & 0xe0) == 0x80)
            {
                mDecoder.position++;
                handleTrailing(mDecoder, 2);

                return;
            }

            idx++;
            mDecoder.position = idx;

            if (idx > mDecoder.limit - 1)
            {
                mDecoder.position -= 2;
                bufferRemaining(mDecoder);
                return;
            }

            byte b3 = io[idx];

            if ((b3 & 0xc0) == 0x80)
            {
                // For 0xE2 0x82 0xAC this yields 0x20AC.
                u = (char)((b3 ^ (b2 << 6) ^ (b << 12)) ^ 0xfffe1f80);

                // Surrogate code units are not valid on their own
                if (!isLegalChar(u)) {
                    appendChar(mDecoder, u);
                    mDecoder.position++;
                    return;
                }
            }

            // Reached on a bad third byte or a surrogate. position is on the third byte, so the
            // lead and the second byte go to the fallback.
            handleTrailing(mDecoder, 2);

            return;
        }

        // 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
        else if (b >> 3 == -0x02 && (b & 0x0f) <= 0x04)
        {
            if (idx > mDecoder.limit - 2)
            {
                mDecoder.position--;
                bufferRemaining(mDecoder);
                return;
            }

            idx++;

            byte b2 = io[idx];

            // byte following first isn't a continuation byte
            if ((b2 & 0xc0) != 0x80)
            {
                handleTrailing(mDecoder, 1);

                return;
            }

            // Reject overlong forms and code points above U+10FFFF
            if (((b << 6 | (b2 & 0x3f)) & 0x1f0) < 0x0010 || ((b << 6 | (b2 & 0x3f)) & 0x1f0) > 0x0100)
            {

                mDecoder.position++;
                handleTrailing(mDecoder, 2);

                return;
            }

            idx++;
            mDecoder.position = idx;

            if (idx > mDecoder.limit - 1)
            {

                mDecoder.position -= 2;
                bufferRemaining(mDecoder);
                return;

            }

            byte b3 = io[idx];

            // byte following second isn't a continuation byte
            if ((b3 & 0xc0) != 0x80)
            {

                handleTrailing(mDecoder, 2);

                return;
            }

            idx++;
            mDecoder.position = idx;

            if (idx > mDecoder.limit - 1)
            {

                mDecoder.position -= 3;
                bufferRemaining(mDecoder);
                return;

            }

            byte b4 = io[idx];


            // byte following third isn't a continuation byte
            if ((b4 & 0xc0) != 0x80)
            {

                handleTrailing(mDecoder, 3);

                return;
            }

            // For 0xF0 0x9F 0x98 0x80 this yields 0x1F600.
            int c = ((b4 ^ (b3 << 6) ^ (b2 << 12) ^ (b << 18)) ^
                    0x381f80);

            appendChar(mDecoder, highSurrogate(c));

            u = lowSurrogate(c);

        }

        else
        {
            // Continuation bytes and the leads 0xC0, 0xC1 and 0xF5 to 0xFF arrive here and are
            // passed on alone.
            handleTrailing(mDecoder, 1);

            return;
        }

        appendChar(mDecoder, u);
        mDecoder.position++;
    }

}
