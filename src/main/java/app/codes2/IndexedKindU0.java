/*
 * Defines eight shared BitFlags instances with the ints 0 through 7, gives each a keyword alias,
 * and then passes the class to BitFlags.nameStaticFields after every field is assigned.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindU0 extends BitFlags<IndexedKindU0> {
    public static final IndexedKindU0 VALUE_0 = new IndexedKindU0(0);
    public static final IndexedKindU0 VALUE_1 = new IndexedKindU0(1);
    public static final IndexedKindU0 VALUE_2 = new IndexedKindU0(2);
    public static final IndexedKindU0 VALUE_3 = new IndexedKindU0(3);
    public static final IndexedKindU0 VALUE_4 = new IndexedKindU0(4);
    public static final IndexedKindU0 VALUE_5 = new IndexedKindU0(5);
    public static final IndexedKindU0 VALUE_6 = new IndexedKindU0(6);
    public static final IndexedKindU0 VALUE_7 = new IndexedKindU0(7);

    // Keyword names of the values above.
    public static final IndexedKindU0 BASELINE = VALUE_0;
    /**
     * Aliases map in declaration order: BASELINE is 0, SUB 1, SUPER 2, up to TEXT_BOTTOM at 7;
     * each is the same object as its VALUE_n field.
     */
    public static final IndexedKindU0 SUB = VALUE_1;
    public static final IndexedKindU0 SUPER = VALUE_2;
    public static final IndexedKindU0 TOP = VALUE_3;
    public static final IndexedKindU0 TEXT_TOP = VALUE_4;
    public static final IndexedKindU0 MIDDLE = VALUE_5;
    public static final IndexedKindU0 BOTTOM = VALUE_6;
    public static final IndexedKindU0 TEXT_BOTTOM = VALUE_7;
    static {
        BitFlags.nameStaticFields(IndexedKindU0.class);
    }

    public IndexedKindU0() {}

    /**
     * Private, so no other class can make an instance with a chosen int.
     */
    private IndexedKindU0(int value) {
        super(value);
    }
}
