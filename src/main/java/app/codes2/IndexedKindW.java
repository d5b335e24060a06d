/*
 * Defines four shared BitFlags instances with the ints 0 to 3 and no keyword aliases.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindW extends BitFlags<IndexedKindW> {
    public static final IndexedKindW VALUE_0 = new IndexedKindW(0);
    public static final IndexedKindW VALUE_1 = new IndexedKindW(1);
    public static final IndexedKindW VALUE_2 = new IndexedKindW(2);
    public static final IndexedKindW VALUE_3 = new IndexedKindW(3);
    static {
        BitFlags.nameStaticFields(IndexedKindW.class);
    }

    /**
     * Public, so outside code can create instances besides the four constants.
     */
    public IndexedKindW() {}

    private IndexedKindW(int value) {
        super(value);
    }
}
