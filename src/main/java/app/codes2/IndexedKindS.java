/*
 * Holds three shared instances of a BitFlags subtype, carrying the ints 0, 1 and 2, plus one
 * keyword alias per instance.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindS extends BitFlags<IndexedKindS> {
    public static final IndexedKindS VALUE_0 = new IndexedKindS(0);
    public static final IndexedKindS VALUE_1 = new IndexedKindS(1);
    public static final IndexedKindS VALUE_2 = new IndexedKindS(2);

    // Keyword names of the values above.
    public static final IndexedKindS SLOW = VALUE_0;
    public static final IndexedKindS NORMAL = VALUE_1;
    public static final IndexedKindS FAST = VALUE_2;
    static {
        // Static blocks run in textual order, so all constants and aliases already exist here.
        BitFlags.nameStaticFields(IndexedKindS.class);
    }

    public IndexedKindS() {}

    private IndexedKindS(int value) {
        super(value);
    }
}
