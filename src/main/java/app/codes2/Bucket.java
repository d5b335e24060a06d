/*
 * Two Bucket codes, 0 and 1, are each reachable under a numbered name and under a keyword alias
 * that is the same object.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Bucket extends BitFlags<Bucket> {

    private Bucket(int bits) {
        super(bits);
    }

    public static final Bucket VALUE_0 = new Bucket(0);

    public static final Bucket VALUE_1 = new Bucket(1);

    // Keyword names of the values above.
    public static final Bucket NORMAL = VALUE_0;
    public static final Bucket BREAK_WORD = VALUE_1;

    static {
        nameStaticFields(Bucket.class);
    }

    /**
     * Protected in a final class, so only code in package app.codes2 can call it.
     */
    protected Bucket() {
    }
}
