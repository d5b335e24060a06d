/*
 * Four Matrix2 codes, 0 to 3, are each aliased by one keyword: AUTO, LOOSE, NORMAL or STRICT.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Matrix2 extends BitFlags<Matrix2> {

    private Matrix2(int bits) {
        super(bits);
    }

    public static final Matrix2 VALUE_0 = new Matrix2(0);

    public static final Matrix2 VALUE_1 = new Matrix2(1);

    public static final Matrix2 VALUE_2 = new Matrix2(2);

    public static final Matrix2 VALUE_3 = new Matrix2(3);

    // Keyword names of the values above.
    public static final Matrix2 AUTO = VALUE_0;
    public static final Matrix2 LOOSE = VALUE_1;
    public static final Matrix2 NORMAL = VALUE_2;
    /**
     * STRICT is the same object as VALUE_3, so the two names compare equal with ==.
     */
    public static final Matrix2 STRICT = VALUE_3;

    static {
        nameStaticFields(Matrix2.class);
    }

    /**
     * Protected in a final class, so only app.codes2 code can call it.
     */
    protected Matrix2() {
    }
}
