package app.codec.rangecoder;

/**
 * Routes LzCopyOp calls to target.sixTap4H6V6 with arguments unchanged; the first constructor
 * argument isn't kept.
 */
final class PredictorForwarder extends LzWindow.LzCopyOp {
    private LzWindow target;

    PredictorForwarder(LzWindow lzWindow, LzWindow target) {
        this.target = target;
    }

    @Override
    public final void apply(byte[] buf, int offset1, int stride1, byte[] buf2, int offset2, int stride2, int edgeILimit, int edgeIILimit, int hev) {
        target.sixTap4H6V6(buf, offset1, stride1, buf2, offset2, stride2, edgeILimit, edgeIILimit, hev);
    }
}
