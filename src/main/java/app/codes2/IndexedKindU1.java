/*
 * Defines four shared BitFlags instances with the ints 0 to 3, aliased START, END, CENTER and
 * STRETCH.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindU1 extends BitFlags<IndexedKindU1> {
    public static final IndexedKindU1 VALUE_0 = new IndexedKindU1(0);
    public static final IndexedKindU1 VALUE_1 = new IndexedKindU1(1);
    public static final IndexedKindU1 VALUE_2 = new IndexedKindU1(2);
    public static final IndexedKindU1 VALUE_3 = new IndexedKindU1(3);

    // Keyword names of the values above.
    public static final IndexedKindU1 START = VALUE_0;
    /**
     * Being the same objects, END == VALUE_1 holds, and STRETCH carries 3.
     */
    public static final IndexedKindU1 END = VALUE_1;
    public static final IndexedKindU1 CENTER = VALUE_2;
    public static final IndexedKindU1 STRETCH = VALUE_3;
    static {
        BitFlags.nameStaticFields(IndexedKindU1.class);
    }

    /**
     * Protected on a final class, so only code in this package can call it.
     */
    protected IndexedKindU1() {}

    private IndexedKindU1(int value) {
        super(value);
    }
}
