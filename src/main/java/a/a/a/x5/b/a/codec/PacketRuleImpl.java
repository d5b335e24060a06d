/*
 * readHeader delegates to the inherited decodeAll and returns its result; endDecoding does nothing
 * and returns true.
 */
package a.a.a.x5.b.a.codec;

public class PacketRuleImpl extends ImageDecoderBase {

    @Override
    public boolean readHeader(StreamCursor s, DecodeContext ctx, Region[] rules) {
        return decodeAll(s, ctx, rules);
    }

    @Override
    public boolean endDecoding(DecodeContext ctx, StreamCursor cursor) {
        return true;
    }
}
