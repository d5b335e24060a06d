package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Codes 0 to 4 run consecutively; 4 alone uses the third bit.
 */
public final class Policy extends BitFlags<Policy> {

    private Policy(int bits) {
        super(bits);
    }

    public static final Policy VALUE_0 = new Policy(0);

    public static final Policy VALUE_1 = new Policy(1);

    public static final Policy VALUE_2 = new Policy(2);

    public static final Policy VALUE_3 = new Policy(3);

    public static final Policy VALUE_4 = new Policy(4);

    static {
        // Runs after all five constants are assigned.
        nameStaticFields(Policy.class);
    }

    protected Policy() {
    }
}
