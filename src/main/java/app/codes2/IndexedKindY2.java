/*
 * Defines seven shared BitFlags instances holding the ints 0 through 6, each given a keyword
 * alias, and passes the class to BitFlags.nameStaticFields after all are assigned.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindY2 extends BitFlags<IndexedKindY2> {
    public static final IndexedKindY2 VALUE_0 = new IndexedKindY2(0);
    public static final IndexedKindY2 VALUE_1 = new IndexedKindY2(1);
    public static final IndexedKindY2 VALUE_2 = new IndexedKindY2(2);
    public static final IndexedKindY2 VALUE_3 = new IndexedKindY2(3);
    public static final IndexedKindY2 VALUE_4 = new IndexedKindY2(4);
    public static final IndexedKindY2 VALUE_5 = new IndexedKindY2(5);
    public static final IndexedKindY2 VALUE_6 = new IndexedKindY2(6);

    // Keyword names of the values above.
    public static final IndexedKindY2 AUTO = VALUE_0;
    /**
     * Order gives AUTO 0, START 1, END 2, LEFT 3, RIGHT 4, CENTER 5 and JUSTIFY 6; repointing an
     * alias changes which int it carries.
     */
    public static final IndexedKindY2 START = VALUE_1;
    public static final IndexedKindY2 END = VALUE_2;
    public static final IndexedKindY2 LEFT = VALUE_3;
    public static final IndexedKindY2 RIGHT = VALUE_4;
    public static final IndexedKindY2 CENTER = VALUE_5;
    public static final IndexedKindY2 JUSTIFY = VALUE_6;
    static {
        // Placed last so no field is still null.
        BitFlags.nameStaticFields(IndexedKindY2.class);
    }

    protected IndexedKindY2() {}

    private IndexedKindY2(int value) {
        super(value);
    }
}
