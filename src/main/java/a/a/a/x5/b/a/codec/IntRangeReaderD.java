/*
 * Adapts IndexHost.readRangeD to the RangeReaderBase callback, forwarding context, data, index and
 * value and returning the host's result.
 */
package a.a.a.x5.b.a.codec;

final class IntRangeReaderD extends RangeReaderBase {

    private IndexHost owner;

    IntRangeReaderD(final IndexHost outer, final IndexHost owner) {
        this.owner = owner;
    }

    @Override
    public final boolean readRange( final DecodeContext context, final byte[] data, final int index, final int value )
    {
        return owner.readRangeD( context, data, index, value );
    }

}
