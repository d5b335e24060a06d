/*
 * Defines twelve shared BitFlags instances with the ints 0 through 11 and a keyword alias for
 * each; only the private int constructor creates them, and the protected no-argument constructor
 * is reachable only from this package because the class is final.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindS3 extends BitFlags<IndexedKindS3> {
    public static final IndexedKindS3 VALUE_0 = new IndexedKindS3(0);
    public static final IndexedKindS3 VALUE_1 = new IndexedKindS3(1);
    public static final IndexedKindS3 VALUE_2 = new IndexedKindS3(2);
    public static final IndexedKindS3 VALUE_3 = new IndexedKindS3(3);
    public static final IndexedKindS3 VALUE_4 = new IndexedKindS3(4);
    public static final IndexedKindS3 VALUE_5 = new IndexedKindS3(5);
    public static final IndexedKindS3 VALUE_6 = new IndexedKindS3(6);
    public static final IndexedKindS3 VALUE_7 = new IndexedKindS3(7);
    public static final IndexedKindS3 VALUE_8 = new IndexedKindS3(8);
    public static final IndexedKindS3 VALUE_9 = new IndexedKindS3(9);
    public static final IndexedKindS3 VALUE_10 = new IndexedKindS3(10);
    public static final IndexedKindS3 VALUE_11 = new IndexedKindS3(11);

    // Keyword names of the values above.
    public static final IndexedKindS3 AUTO = VALUE_0;
    /**
     * Each alias names an existing instance rather than making a new one, so MIDDLE is VALUE_9 and
     * TEXT_BEFORE_EDGE is VALUE_11.
     */
    public static final IndexedKindS3 USE_SCRIPT = VALUE_1;
    public static final IndexedKindS3 NO_CHANGE = VALUE_2;
    public static final IndexedKindS3 RESET_SIZE = VALUE_3;
    public static final IndexedKindS3 ALPHABETIC = VALUE_4;
    public static final IndexedKindS3 HANGING = VALUE_5;
    public static final IndexedKindS3 IDEOGRAPHIC = VALUE_6;
    public static final IndexedKindS3 MATHEMATICAL = VALUE_7;
    public static final IndexedKindS3 CENTRAL = VALUE_8;
    public static final IndexedKindS3 MIDDLE = VALUE_9;
    public static final IndexedKindS3 TEXT_AFTER_EDGE = VALUE_10;
    public static final IndexedKindS3 TEXT_BEFORE_EDGE = VALUE_11;
    static {
        // Runs once when the class initializes, after all twenty-four field assignments above.
        BitFlags.nameStaticFields(IndexedKindS3.class);
    }

    protected IndexedKindS3() {}

    /**
     * A new constant takes the next int, 12, as a new VALUE_n field, with any alias pointing at
     * it.
     */
    private IndexedKindS3(int value) {
        super(value);
    }
}
