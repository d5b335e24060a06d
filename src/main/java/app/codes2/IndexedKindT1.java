/*
 * Defines three shared BitFlags instances holding 0, 1 and 2, with aliases NORMAL, EMBED and
 * BIDI_OVERRIDE in that order.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindT1 extends BitFlags<IndexedKindT1> {
    public static final IndexedKindT1 VALUE_0 = new IndexedKindT1(0);
    public static final IndexedKindT1 VALUE_1 = new IndexedKindT1(1);
    public static final IndexedKindT1 VALUE_2 = new IndexedKindT1(2);

    // Keyword names of the values above.
    public static final IndexedKindT1 NORMAL = VALUE_0;
    public static final IndexedKindT1 EMBED = VALUE_1;
    public static final IndexedKindT1 BIDI_OVERRIDE = VALUE_2;
    static {
        // Sits after all fields, since static initializers run top to bottom and any earlier the
        // constants would still be null.
        BitFlags.nameStaticFields(IndexedKindT1.class);
    }

    protected IndexedKindT1() {}

    private IndexedKindT1(int value) {
        super(value);
    }
}
