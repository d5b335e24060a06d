/*
 * Defines five shared BitFlags instances holding the ints 0 through 4, each bound to a keyword
 * alias in declaration order.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindZ2 extends BitFlags<IndexedKindZ2> {
    public static final IndexedKindZ2 VALUE_0 = new IndexedKindZ2(0);
    public static final IndexedKindZ2 VALUE_1 = new IndexedKindZ2(1);
    public static final IndexedKindZ2 VALUE_2 = new IndexedKindZ2(2);
    public static final IndexedKindZ2 VALUE_3 = new IndexedKindZ2(3);
    public static final IndexedKindZ2 VALUE_4 = new IndexedKindZ2(4);

    // Keyword names of the values above.
    public static final IndexedKindZ2 CAPITALIZE = VALUE_0;
    /**
     * CAPITALIZE is 0, UPPERCASE 1, LOWERCASE 2, NONE 3 and FULL_WIDTH 4; NONE is an ordinary
     * constant here, not a null or empty value.
     */
    public static final IndexedKindZ2 UPPERCASE = VALUE_1;
    public static final IndexedKindZ2 LOWERCASE = VALUE_2;
    public static final IndexedKindZ2 NONE = VALUE_3;
    public static final IndexedKindZ2 FULL_WIDTH = VALUE_4;
    static {
        BitFlags.nameStaticFields(IndexedKindZ2.class);
    }

    protected IndexedKindZ2() {}

    private IndexedKindZ2(int value) {
        super(value);
    }
}
