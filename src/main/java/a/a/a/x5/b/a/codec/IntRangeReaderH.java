/*
 * Adapts IndexHost.readRangeH to the RangeReaderBase callback, so a TimedRecord can hold it as its
 * handler and invoke the host.
 */
package a.a.a.x5.b.a.codec;

final class IntRangeReaderH extends RangeReaderBase {

    private IndexHost owner;

    IntRangeReaderH( final IndexHost outer, final IndexHost owner )
    {
        this.owner = owner;
    }

    @Override
    public final boolean readRange( final DecodeContext context, final byte[] data, final int index, final int value )
    {
        return owner.readRangeH( context, data, index, value );
    }
}
