/*
 * Five Policy codes, 0 to 4, are each aliased by a keyword, from FLEX_START at 0 to SPACE_AROUND
 * at 4.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Policy extends BitFlags<Policy> {

    private Policy(int bits) {
        super(bits);
    }

    public static final Policy VALUE_0 = new Policy(0);

    public static final Policy VALUE_1 = new Policy(1);

    public static final Policy VALUE_2 = new Policy(2);

    public static final Policy VALUE_3 = new Policy(3);

    public static final Policy VALUE_4 = new Policy(4);

    // Keyword names of the values above.
    public static final Policy FLEX_START = VALUE_0;
    public static final Policy FLEX_END = VALUE_1;
    public static final Policy CENTER = VALUE_2;
    public static final Policy SPACE_BETWEEN = VALUE_3;
    /**
     * Status reuses these five keywords with the same codes and adds STRETCH at 5, but the two
     * classes stay separate types.
     */
    public static final Policy SPACE_AROUND = VALUE_4;

    static {
        nameStaticFields(Policy.class);
    }

    /**
     * Protected in a final class, limiting callers to package app.codes2.
     */
    protected Policy() {
    }
}
