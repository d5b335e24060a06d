/*
 * Defines four shared BitFlags instances carrying the ints 0 to 3, with no keyword aliases.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindU2 extends BitFlags<IndexedKindU2> {
    public static final IndexedKindU2 VALUE_0 = new IndexedKindU2(0);
    public static final IndexedKindU2 VALUE_1 = new IndexedKindU2(1);
    public static final IndexedKindU2 VALUE_2 = new IndexedKindU2(2);
    public static final IndexedKindU2 VALUE_3 = new IndexedKindU2(3);
    static {
        // Follows the four field initializers, so all are assigned when this runs.
        BitFlags.nameStaticFields(IndexedKindU2.class);
    }

    protected IndexedKindU2() {}

    private IndexedKindU2(int value) {
        super(value);
    }
}
