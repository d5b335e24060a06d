/*
 * Defines ten shared BitFlags instances with the ints 0 through 9 and no keyword aliases, then
 * hands the class to BitFlags.nameStaticFields once all ten are set.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindX extends BitFlags<IndexedKindX> {
    public static final IndexedKindX VALUE_0 = new IndexedKindX(0);
    public static final IndexedKindX VALUE_1 = new IndexedKindX(1);
    public static final IndexedKindX VALUE_2 = new IndexedKindX(2);
    public static final IndexedKindX VALUE_3 = new IndexedKindX(3);
    public static final IndexedKindX VALUE_4 = new IndexedKindX(4);
    public static final IndexedKindX VALUE_5 = new IndexedKindX(5);
    public static final IndexedKindX VALUE_6 = new IndexedKindX(6);
    public static final IndexedKindX VALUE_7 = new IndexedKindX(7);
    public static final IndexedKindX VALUE_8 = new IndexedKindX(8);
    public static final IndexedKindX VALUE_9 = new IndexedKindX(9);
    static {
        // Must stay after the fields: static initializers run in textual order, and above them
        // every constant would still be null.
        BitFlags.nameStaticFields(IndexedKindX.class);
    }

    protected IndexedKindX() {}

    private IndexedKindX(int value) {
        super(value);
    }
}
