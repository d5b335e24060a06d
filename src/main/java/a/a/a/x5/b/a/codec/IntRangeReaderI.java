/*
 * Routes RangeReaderBase.readRange to readRangeI on the stored IndexHost, forwarding context,
 * data, index and value without change.
 */
package a.a.a.x5.b.a.codec;

final class IntRangeReaderI extends RangeReaderBase {
    private IndexHost owner;

    IntRangeReaderI( final IndexHost outer, final IndexHost owner ) {
        this.owner = owner;
    }

    @Override
    public final boolean readRange( final DecodeContext context, final byte[] data, final int index, final int value )
    {
        return owner.readRangeI( context, data, index, value );
    }
}
