/*
 * Forwards readRange to IndexHost.checkSpanF and returns that method's result for the span
 * unchanged.
 */
package a.a.a.x5.b.a.codec;

final class IntSpanFilterF extends RangeReaderBase {

    private IndexHost owner;

    /**
     * The second constructor argument is stored and passed as the owner on each call.
     */
    IntSpanFilterF(final IndexHost first, final IndexHost owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean readRange(final DecodeContext context, final byte[] data, final int start, final int end) {
        return IndexHost.checkSpanF(owner, context, data, start, end);
    }
}
