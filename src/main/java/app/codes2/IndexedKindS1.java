/*
 * Defines six shared BitFlags instances for the ints 0 to 5, each also reachable through a keyword
 * alias.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindS1 extends BitFlags<IndexedKindS1> {
    public static final IndexedKindS1 VALUE_0 = new IndexedKindS1(0);
    public static final IndexedKindS1 VALUE_1 = new IndexedKindS1(1);
    public static final IndexedKindS1 VALUE_2 = new IndexedKindS1(2);
    public static final IndexedKindS1 VALUE_3 = new IndexedKindS1(3);
    public static final IndexedKindS1 VALUE_4 = new IndexedKindS1(4);
    public static final IndexedKindS1 VALUE_5 = new IndexedKindS1(5);

    // Keyword names of the values above.
    public static final IndexedKindS1 LINEAR = VALUE_0;
    /**
     * Aliases share identity with the numbered fields: CUBIC_BEZIER below is VALUE_5, the int 5.
     */
    public static final IndexedKindS1 EASE = VALUE_1;
    public static final IndexedKindS1 EASE_IN = VALUE_2;
    public static final IndexedKindS1 EASE_OUT = VALUE_3;
    public static final IndexedKindS1 EASE_IN_OUT = VALUE_4;
    public static final IndexedKindS1 CUBIC_BEZIER = VALUE_5;
    static {
        // Placed after all fields so this call sees every constant already assigned.
        BitFlags.nameStaticFields(IndexedKindS1.class);
    }

    /**
     * Public and passes no int, so an instance made here holds whatever value the BitFlags
     * no-argument constructor gives it.
     */
    public IndexedKindS1() {}

    private IndexedKindS1(int value) {
        super(value);
    }
}
