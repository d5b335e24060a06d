/*
 * Defines three shared BitFlags instances with the ints 0, 1 and 2, each also bound to a keyword
 * alias.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindT0 extends BitFlags<IndexedKindT0> {
    public static final IndexedKindT0 VALUE_0 = new IndexedKindT0(0);
    public static final IndexedKindT0 VALUE_1 = new IndexedKindT0(1);
    public static final IndexedKindT0 VALUE_2 = new IndexedKindT0(2);

    // Keyword names of the values above.
    public static final IndexedKindT0 WINDOW = VALUE_0;
    public static final IndexedKindT0 TAB = VALUE_1;
    public static final IndexedKindT0 NONE = VALUE_2;
    static {
        BitFlags.nameStaticFields(IndexedKindT0.class);
    }

    /**
     * Public, unlike the private int constructor, so callers can make instances whose value comes
     * from BitFlags itself.
     */
    public IndexedKindT0() {}

    private IndexedKindT0(int value) {
        super(value);
    }
}
