/*
 * Exposes a Decoder through the ByteDecoder API. Each override passes its arguments unchanged to
 * the matching Decoder method, so pending bytes and fallback state live in the wrapped decoder.
 */
package charset.decode;

import app.text.buffer.ByteDecoder;

/**
 * {@link ByteDecoder} that forwards all decoding to a {@link Decoder}.
 */

public abstract class DecoderAdapter extends ByteDecoder {


    private Decoder mParent;

    protected DecoderAdapter(Decoder parent)
    {
        mParent = parent;
    }


    @Override
    public int decodeBytes(byte[] bytes, int idx, int len)
    {
        return mParent.decode(bytes, idx, len);
    }


    @Override
    public int decodeBuffered(byte[] bytes, int idx, int len, boolean flush)
    {
        return mParent.decodeAll(bytes, idx, len, flush);
    }

    /**
     * Always non-final, so a BaseDecoder keeps an incomplete trailing sequence pending for the
     * next call instead of sending it to the fallback.
     */
    @Override
    public int decodeChunk(byte[] bytes, int byteStart, int byteCount, char[] charBuffer, int charStart)
    {
        return mParent.decodeInto(bytes, byteStart, byteCount, charBuffer, charStart, false);
    }

    @Override
    public int decode(byte[] bytes, int byteStart, int byteCount, char[] charBuffer, int charStart, boolean flush)
    {
        return mParent.decodeInto(bytes, byteStart, byteCount, charBuffer, charStart, flush);
    }


    /**
     * Resets this adapter's own fallback state, then the wrapped decoder.
     */
    @Override
    public void resetFallback() {
        super.resetFallback();
        mParent.reset();

    }
}
