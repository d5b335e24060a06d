/*
 * Adapts IndexHost.access$7600 to RangeReaderBase, forwarding context, data and int range with the
 * kept IndexHost; the constructor stores only its second argument.
 */
package a.a.a.x5.b.a.codec;

/**
 * IndexReaderA - forwards block reads to its owning IndexHost.
 */
final class IndexReaderA extends RangeReaderBase {

    IndexReaderA(IndexHost outer, IndexHost o) {
        this.owner = o;
    }
    
    private IndexHost owner;

    @Override
    public final boolean readRange(DecodeContext context, byte[] data, int start, int end) {
        return IndexHost.access$7600(this.owner, context, data, start, end);
    }
}
