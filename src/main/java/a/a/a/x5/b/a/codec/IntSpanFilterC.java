/*
 * Forwards readRange to IndexHost.checkSpanC and returns whatever that method decides for the
 * span.
 */
package a.a.a.x5.b.a.codec;

final class IntSpanFilterC extends RangeReaderBase {

    private IndexHost owner;

    /**
     * Keeps the second constructor argument as the owner for every forwarded call.
     */
    IntSpanFilterC(final IndexHost first, final IndexHost owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean readRange(final DecodeContext context, final byte[] data, final int start, final int end) {
        return IndexHost.checkSpanC(owner, context, data, start, end);
    }
}
