/*
 * Drives fixed-width encodings. decodeUnit asks hasEnoughBytes whether a whole unit remains before
 * the limit. If not, bufferRemaining consumes the rest. Otherwise readUnit consumes one unit's
 * bytes, assembleUnit combines them by byte order, and emitUnit writes the chars or hands the
 * bytes to the fallback.
 */
package charset.decode;

import app.text.buffer.DecoderFallback;

public abstract class UnitDecoder extends BaseDecoder
{


    protected boolean bigEndian;





    protected UnitDecoder(boolean bigEndian, DecoderFallback settings)
    {
        super(settings);

        this.bigEndian = bigEndian;
    }






    @Override
    protected final void decodeUnit(DecodeBuffer decoder)
    {


        if(!hasEnoughBytes(decoder))
            bufferRemaining(decoder);

        else
        {
            int[] ints = readUnit(decoder);

            int unit = assembleUnit(ints);

            emitUnit(decoder, unit);
        }
    }

    protected abstract int assembleUnit(int[] elements);
    protected abstract void emitUnit(DecodeBuffer decoder, int unit);

    protected abstract boolean hasEnoughBytes(DecodeBuffer decoder);

    protected abstract int[] readUnit(DecodeBuffer decoder);





}
