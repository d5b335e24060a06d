/*
 * Defines four shared BitFlags instances carrying the ints 0 through 3, with no keyword aliases.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindZ1 extends BitFlags<IndexedKindZ1> {
    public static final IndexedKindZ1 VALUE_0 = new IndexedKindZ1(0);
    public static final IndexedKindZ1 VALUE_1 = new IndexedKindZ1(1);
    public static final IndexedKindZ1 VALUE_2 = new IndexedKindZ1(2);
    public static final IndexedKindZ1 VALUE_3 = new IndexedKindZ1(3);
    static {
        // Runs after the four constants are assigned, per textual static-initializer order.
        BitFlags.nameStaticFields(IndexedKindZ1.class);
    }

    protected IndexedKindZ1() {}

    private IndexedKindZ1(int value) {
        super(value);
    }
}
