package charset.decode;

import a.a.a.x5.b.a.array.CharHelper2;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.text.buffer.DecoderFallback;
import app.text.buffer.DecoderFallbackBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses decode one sequence per decodeUnit; an incomplete tail is kept in pendingBytes when
 * not flushing.
 */
public abstract class BaseDecoder implements Decoder
{




    protected DecoderFallback settings;




    private DecoderFallbackBuffer leftover;



    /**
     * Tail bytes of an incomplete sequence from a non-flushing call, prepended to the next call's
     * input.
     */
    protected List<Byte> pendingBytes;






    protected BaseDecoder(DecoderFallback settings) {
        pendingBytes = new ArrayList<Byte>();

        this.settings = settings;

        // settings must not be null; one fallback buffer serves every invalid sequence.
        this.leftover = settings.createFallbackBuffer();
    }




    /**
     * No bounds check, unlike putChar: a full buffer throws ArrayIndexOutOfBoundsException.
     */
    protected static void appendChar(DecodeBuffer mDecoder, char mChar)
    {
        mDecoder.chars[mDecoder.charPos++] = mChar;


    }

    public static boolean isBmp(int mVal)
    {
        // True for 0 through 0xFFFF; a negative value is false.
        return mVal >>> 16 == 0;
    }

    public static char highSurrogate(int cp) {
        // For 0x1F600 this gives 0xD83D and lowSurrogate gives 0xDE00.
        return (char) ((cp >>> 10) + (Character.MIN_HIGH_SURROGATE - (Character.MIN_SUPPLEMENTARY_CODE_POINT >>> 10)));
    }

    public static char lowSurrogate(int cp) {
        return (char) ((cp & 0x3ff) + Character.MIN_LOW_SURROGATE);
    }




    @Override
    public int decode(byte[] bytes, int idx, int len)
    {
        return decodeAll(bytes, idx, len, true);
    }

    @Override
    public int decodeAll(byte[] bytes, int idx, int len, boolean flush)
    {
        // Only the count is returned; the chars are discarded, but pendingBytes is still read and
        // filled.
        char[] charBuffer = new char[maxChars(len)];

        return decodeInto(bytes, idx, len, charBuffer, 0, flush);
    }



    /*
        decode [bytes] into charBuffer, starting at byteStart for byteCount amount of bytes. decoded characters are then
        stored into charBuffer starting at charStart. flush denotes whether this is the final run for the buffer,
        or if it is expected to be followed up by another.
     */

    @Override
    public int decodeInto(byte[] bytes, int byteStart, int byteCount, char[] charBuffer, int charStart, boolean flush)
    {

        if (bytes == null)
            throw new ArgumentNullException("bytes");
        if (charBuffer == null)
            throw new ArgumentNullException("chars");

        if (byteStart < 0 || byteStart > bytes.length)
            throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");

        if (byteCount < 0 || byteCount > bytes.length - byteStart)
            throw new ArgumentOutOfRangeException("byteCount", "ArgRange_Array");

        if (charStart < 0 || charStart > charBuffer.length)
            throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");

        // An empty input returns early unless a flushing call still has pending bytes to pass on.
        if(byteCount == 0 && (pendingBytes.isEmpty() || !flush))
            return 0;


        DecodeBuffer decoder;

        if(pendingBytes.isEmpty())
        {
            decoder = new DecodeBuffer(bytes, byteStart, byteCount, charBuffer, charStart, flush);
        }

        else
        {
            // One pending byte plus three new ones gives a four-byte input starting at index 0.
            byte[] temp = new byte[pendingBytes.size() + byteCount];

            byte[] pByteJunk = new byte[pendingBytes.size()];

            int ii = 0;

            for(byte b : pendingBytes)
                pByteJunk[ii++] = b;


            System.arraycopy(pByteJunk, 0, temp, 0, pendingBytes.size());



            System.arraycopy(bytes, byteStart, temp, pendingBytes.size(), byteCount);

            // Must follow the copy, since it clears pendingBytes; otherwise they would be
            // prepended again next call.
            reset();

            decoder = new DecodeBuffer(temp, 0, temp.length, charBuffer, charStart, flush);
        }


        // Every decodeUnit must advance position or this loop never ends.
        while(decoder.position < decoder.limit)
            decodeUnit(decoder);

        // Chars written, not bytes consumed.
        return decoder.charPos - charStart;
    }

    public int decodeEnd(byte[] bytes, int byteStart, int byteCount, char[] charBuffer, int charStart)
    {
        return decodeInto(bytes, byteStart, byteCount, charBuffer, charStart, true);
    }




    /*
        Logic for decoding a single unit for an underlying encoding scheme. Must manually advance the byte position.
    */
    protected abstract void decodeUnit(DecodeBuffer decoder);




    /*
        Passes the byteCount bytes preceding the current position to the fallback.
     */

    protected final void handleTrailing(DecodeBuffer decoder, int byteCount)
    {
        // The current position must already be past the bad bytes.
        byte[] byteArray = new byte[byteCount];

        System.arraycopy(decoder.bytes, decoder.position - byteCount, byteArray, 0, byteCount);
        stashRemainder(decoder, byteArray);

    }

    protected final void stashRemainder(DecodeBuffer mDecoder, byte[] bad) {
        // If the fallback declines, nothing is written and the bytes are dropped.
        if (leftover.fallbackAt(bad, 0)) {
            while (leftover.getRemaining() > 0)
            {
                appendChar(mDecoder, leftover.getNextChar());

            }
            leftover.reset();
        }
    }






    // Returns whether the given character is a surrogate code unit
    public boolean isLegalChar(char c)
    {
        return CharHelper2.isSurrogate(c);
    }


    /**
     * Consumes everything up to limit: on flush the tail goes to the fallback as one sequence,
     * otherwise it waits in pendingBytes.
     */
    protected final void bufferRemaining(DecodeBuffer decoder)
    {
        byte[] byteArray;

        int idx = decoder.position;

        int byteCount = decoder.limit - idx;
        decoder.position += byteCount;

        byteArray = new byte[byteCount];

        System.arraycopy(decoder.bytes, idx, byteArray, 0, byteCount);

        if(decoder.flush)
        {
            stashRemainder(decoder, byteArray);
        }

        else
        {
            for (int i = 0; i < byteCount; i++) {
                byte b = byteArray[i];
                pendingBytes.add(b);
            }
        }

        decoder.position = decoder.limit;
    }








    // Clears the fallback buffer and any pending bytes.
    @Override
    public void reset()
    {


        leftover.reset();



        pendingBytes.clear();


    }










}
