/*
 * Pairs a short kind with an array of TriShortCell; ChunkDescriptor holds one of these as its
 * header.
 */
package a.a.a.x5.b.a.codec;

public class ShortHeaderHolder {

    private short kind;
    private TriShortCell[] cells;

    public void setKind(short kind) {
        this.kind = kind;
    }

    public void setCells(TriShortCell[] cells) {
        this.cells = cells;
    }

    public TriShortCell[] getCells() {
        return cells;
    }

    public short getKind() {
        return kind;
    }
}
