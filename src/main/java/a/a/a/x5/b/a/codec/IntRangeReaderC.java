/*
 * Routes RangeReaderBase.readRange to readRangeC on the stored owner, forwarding all four
 * arguments and returning its boolean unchanged.
 */
package a.a.a.x5.b.a.codec;

final class IntRangeReaderC extends RangeReaderBase {
    private IndexHost owner;

    IntRangeReaderC( final IndexHost outer, final IndexHost owner ) {
        this.owner = owner;
    }

    @Override
    public final boolean readRange( final DecodeContext context, final byte[] data, final int index, final int value)
    {
        return owner.readRangeC( context, data, index, value );
    }

}
