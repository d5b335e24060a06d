/*
 * Adapts IndexHost.checkSpanE to RangeReaderBase, so the result comes straight from checkSpanE.
 */
package a.a.a.x5.b.a.codec;

final class IntSpanFilterE extends RangeReaderBase {

    private IndexHost owner;

    /**
     * Every call to checkSpanE receives the second constructor argument as its owner.
     */
    IntSpanFilterE(final IndexHost first, final IndexHost owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean readRange(final DecodeContext context, final byte[] data, final int start, final int end) {
        return IndexHost.checkSpanE(owner, context, data, start, end);
    }
}
