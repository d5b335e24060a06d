/*
 * Tile geometry plus one TileState per block. build turns each FrameState into a TileState by
 * copying its nine values and sizing an indices array. copy duplicates a tile's bounds, counts and
 * data bytes into another tile. BlockCoder uses getBlockCount to decide how many components to
 * loop over.
 */
package app.codec.block;

public class Tile {

    private long tail;

    private long t;

    private long rank;

    private long ins;

    private long len;

    private int arg;

    private TileState[] seq;

    private byte[] code;

    private long length;

    /**
     * seq must hold at least len entries, since len is also the size of the TileState array.
     */
    public static Tile build(long len, FrameState[] seq, int arg) {
        Tile tile = new Tile();
        tile.arg = arg;
        tile.len = len;
        TileState[] blocks = new TileState[(int) len];
        tile.seq = blocks;
        for (int i = 0; i < len; i++) {
            blocks[i] = new TileState();
            FrameState v = seq[i];
            blocks[i].setHead(v.getFirst());
            blocks[i].setTail(v.getSecond());
            blocks[i].setLeft(v.getThird());
            blocks[i].setRight(v.getFourth());
            blocks[i].setTop(v.getFifth());
            blocks[i].setBottom(v.getSixth());
            blocks[i].setFront(v.getSeventh());
            blocks[i].setBack(v.getEighth());
            blocks[i].setExtra(v.getNinth());
            blocks[i].setFront(v.getSeventh());
            // indices gets left*right ints; for example, left 4 and right 8 give 32. The long
            // product is cast to int.
            int len2 = (int) (blocks[i].getLeft() * blocks[i].getRight());
            blocks[i].setIndices(new int[len2]);
        }
        return tile;
    }

    /**
     * Left, top, right and bottom are stored in the fields tail, t, rank and ins.
     */
    public long getLeft() {
        return tail;
    }

    public void setLeft(long v) {
        this.tail = v;
    }

    public long getTop() {
        return t;
    }

    public void setTop(long v) {
        this.t = v;
    }

    public long getRight() {
        return rank;
    }

    public void setRight(long v) {
        rank = v;
    }

    public long getBottom() {
        return ins;
    }

    public void setBottom(long v) {
        ins = v;
    }

    public long getBlockCount() {
        return len;
    }

    public int getDepth() {
        return arg;
    }

    public TileState[] getBlocks() {
        return this.seq;
    }

    public byte[] getData() {
        return code;
    }

    public long getDataLength() {
        return length;
    }

    public static void copy(Tile source, Tile target) {
        target.tail = source.tail;
        target.t = source.t;
        target.rank = source.rank;
        target.ins = source.ins;
        // The new array has len null slots; the source's TileState objects are not carried over.
        target.seq = new TileState[(int) source.len];
        target.len = source.len;
        target.arg = source.arg;
        target.length = source.length;
        // Data bytes go into a fresh array only when length is above 0, reading length bytes from
        // the source's data. Otherwise the target gets no data array.
        if(target.length > 0){
            target.code = new byte[(int)target.length];
            System.arraycopy(source.getData(), 0, target.getData(), 0, (int)target.length);
        }else {
            target.code = null;
        }

    }
}
