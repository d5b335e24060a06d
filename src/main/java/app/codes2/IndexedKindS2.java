/*
 * Defines eleven shared BitFlags instances holding the ints 0 through 10, each with one keyword
 * alias, and passes the class to BitFlags.nameStaticFields once all of them are assigned.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindS2 extends BitFlags<IndexedKindS2> {
    public static final IndexedKindS2 VALUE_0 = new IndexedKindS2(0);
    public static final IndexedKindS2 VALUE_1 = new IndexedKindS2(1);
    public static final IndexedKindS2 VALUE_2 = new IndexedKindS2(2);
    public static final IndexedKindS2 VALUE_3 = new IndexedKindS2(3);
    public static final IndexedKindS2 VALUE_4 = new IndexedKindS2(4);
    public static final IndexedKindS2 VALUE_5 = new IndexedKindS2(5);
    public static final IndexedKindS2 VALUE_6 = new IndexedKindS2(6);
    public static final IndexedKindS2 VALUE_7 = new IndexedKindS2(7);
    public static final IndexedKindS2 VALUE_8 = new IndexedKindS2(8);
    public static final IndexedKindS2 VALUE_9 = new IndexedKindS2(9);
    public static final IndexedKindS2 VALUE_10 = new IndexedKindS2(10);

    // Keyword names of the values above.
    public static final IndexedKindS2 UNSPECIFIED = VALUE_0;
    /**
     * Alias order mirrors the int order, so UNSPECIFIED is 0 and TV, the last, is 10; reordering
     * these lines changes no int, but repointing an alias to another VALUE_n does.
     */
    public static final IndexedKindS2 ALL = VALUE_1;
    public static final IndexedKindS2 BRAILLE = VALUE_2;
    public static final IndexedKindS2 EMBOSSED = VALUE_3;
    public static final IndexedKindS2 HANDHELD = VALUE_4;
    public static final IndexedKindS2 PRINT = VALUE_5;
    public static final IndexedKindS2 PROJECTION = VALUE_6;
    public static final IndexedKindS2 SCREEN = VALUE_7;
    public static final IndexedKindS2 SPEECH = VALUE_8;
    public static final IndexedKindS2 TTY = VALUE_9;
    public static final IndexedKindS2 TV = VALUE_10;
    static {
        // Must stay below every field: moved above them, it would run before the constants are
        // assigned, while they are still null.
        BitFlags.nameStaticFields(IndexedKindS2.class);
    }

    public IndexedKindS2() {}

    private IndexedKindS2(int value) {
        super(value);
    }
}
