/*
 * Five Phase codes, 0 to 4, are each aliased by a keyword; NONE holds code 0 and ALLOW_END holds
 * code 4.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Phase extends BitFlags<Phase> {

    /**
     * Private, so only Phase itself can pick the bits of a new Phase.
     */
    private Phase(int bits) {
        super(bits);
    }

    public static final Phase VALUE_0 = new Phase(0);

    public static final Phase VALUE_1 = new Phase(1);

    public static final Phase VALUE_2 = new Phase(2);

    public static final Phase VALUE_3 = new Phase(3);

    public static final Phase VALUE_4 = new Phase(4);

    // Keyword names of the values above.
    public static final Phase NONE = VALUE_0;
    public static final Phase FIRST = VALUE_1;
    public static final Phase LAST = VALUE_2;
    public static final Phase FORCE_END = VALUE_3;
    public static final Phase ALLOW_END = VALUE_4;

    static {
        nameStaticFields(Phase.class);
    }

    /**
     * A final class cannot be subclassed, so protected here means package app.codes2 only.
     */
    protected Phase() {
    }
}
