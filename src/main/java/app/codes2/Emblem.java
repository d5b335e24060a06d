/*
 * Three Emblem codes, 0 to 2, are each also reachable through a keyword alias such as WRAP.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Emblem extends BitFlags<Emblem> {

    private Emblem(int bits) {
        super(bits);
    }

    public static final Emblem VALUE_0 = new Emblem(0);

    public static final Emblem VALUE_1 = new Emblem(1);

    public static final Emblem VALUE_2 = new Emblem(2);

    // Keyword names of the values above.
    public static final Emblem NOWRAP = VALUE_0;
    /**
     * Aliases must follow the VALUE_ fields they name, since Java rejects a simple-name forward
     * reference in a static initializer.
     */
    public static final Emblem WRAP = VALUE_1;
    public static final Emblem WRAP_REVERSE = VALUE_2;

    static {
        nameStaticFields(Emblem.class);
    }

    protected Emblem() {
    }
}
