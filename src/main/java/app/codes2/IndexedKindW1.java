/*
 * Defines four shared BitFlags instances holding 0 to 3, aliased LEFT, RIGHT, CENTER and JUSTIFY.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindW1 extends BitFlags<IndexedKindW1> {
    public static final IndexedKindW1 VALUE_0 = new IndexedKindW1(0);
    public static final IndexedKindW1 VALUE_1 = new IndexedKindW1(1);
    public static final IndexedKindW1 VALUE_2 = new IndexedKindW1(2);
    public static final IndexedKindW1 VALUE_3 = new IndexedKindW1(3);

    // Keyword names of the values above.
    public static final IndexedKindW1 LEFT = VALUE_0;
    /**
     * Each alias is the same object as its numbered field, so JUSTIFY == VALUE_3 and carries 3.
     */
    public static final IndexedKindW1 RIGHT = VALUE_1;
    public static final IndexedKindW1 CENTER = VALUE_2;
    public static final IndexedKindW1 JUSTIFY = VALUE_3;
    static {
        BitFlags.nameStaticFields(IndexedKindW1.class);
    }

    public IndexedKindW1() {}

    /**
     * Private: the four constants are the only instances built with an explicit int.
     */
    private IndexedKindW1(int value) {
        super(value);
    }
}
