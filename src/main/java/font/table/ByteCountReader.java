/*
 * Answers size questions about an OperandStack without changing it: whether it holds any entry, at
 * least two, or at least a given count.
 */
package font.table;

final class ByteCountReader {
    private OperandStack buffer;

    public ByteCountReader(OperandStack buffer) {
        this.buffer = buffer;
    }

    public final boolean hasRemaining() {
        return buffer.size() > 0;
    }

    public final boolean hasAtLeastTwo() {
        return hasAtLeast(2);
    }

    /**
     * A count of zero or less is always satisfied.
     */
    public final boolean hasAtLeast(int count) {
        return buffer.size() >= count;
    }
}
