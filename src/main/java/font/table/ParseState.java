/*
 * Mutable parse cursor: an offset starting at zero plus an HcList buffer that is created once and
 * never replaced.
 */
package font.table;

final class ParseState {

    private int offset = 0;

    private HcList buffer = new HcList();

    public ParseState() {
    }

    public final HcList getBuffer() {
        return buffer;
    }

    final int getOffset() {
        return this.offset;
    }

    final void setOffset(int offset) {
        this.offset = offset;
    }
}
