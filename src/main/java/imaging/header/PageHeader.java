package imaging.header;

/**
 * Mutable holder; index i of flags, offsets and lengths describes the same slot, and there are
 * four slots.
 */
final class PageHeader {

    public boolean[] flags = { false, false, false, false };

    public int[] offsets = { 0, 0, 0, 0 };

    public int[] lengths = { 0, 0, 0, 0 };

    public int count = 0;

    public int top = 0;
    public int left = 0;
    public int bottom = 0;
    public int right = 0;

    /**
     * Initializes a new instance of the PageHeader class.
     */
    public PageHeader() {
    }
}
