/*
 * Eight Severity codes, 0 to 7, are each paired with one keyword alias, from NONE at 0 to SESAME
 * at 7. The numbered fields are built at class load through the private constructor. The aliases
 * then reuse those objects, and the static block runs last.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Severity extends BitFlags<Severity> {

    /**
     * Private, so no code outside Severity can call it with chosen bits.
     */
    private Severity(int bits) {
        super(bits);
    }

    public static final Severity VALUE_0 = new Severity(0);

    public static final Severity VALUE_1 = new Severity(1);

    public static final Severity VALUE_2 = new Severity(2);

    public static final Severity VALUE_3 = new Severity(3);

    public static final Severity VALUE_4 = new Severity(4);

    public static final Severity VALUE_5 = new Severity(5);

    public static final Severity VALUE_6 = new Severity(6);

    public static final Severity VALUE_7 = new Severity(7);

    // Keyword names of the values above.
    public static final Severity NONE = VALUE_0;
    public static final Severity FILLED = VALUE_1;
    public static final Severity OPEN = VALUE_2;
    public static final Severity DOT = VALUE_3;
    public static final Severity CIRCLE = VALUE_4;
    /**
     * DOUBLE_CIRCLE is code 5, one above CIRCLE at 4.
     */
    public static final Severity DOUBLE_CIRCLE = VALUE_5;
    public static final Severity TRIANGLE = VALUE_6;
    public static final Severity SESAME = VALUE_7;

    static {
        nameStaticFields(Severity.class);
    }

    /**
     * Public and passes no bits; it implicitly calls the BitFlags no-argument constructor.
     */
    public Severity() {
    }
}
