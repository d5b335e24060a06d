/*
 * Four Signal codes, 0 to 3, have no keyword aliases and are each made once through the private
 * constructor.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Signal extends BitFlags<Signal> {

    private Signal(int bits) {
        super(bits);
    }

    public static final Signal VALUE_0 = new Signal(0);

    public static final Signal VALUE_1 = new Signal(1);

    public static final Signal VALUE_2 = new Signal(2);

    public static final Signal VALUE_3 = new Signal(3);

    static {
        nameStaticFields(Signal.class);
    }

    /**
     * Protected in a final class, so only app.codes2 can call it.
     */
    protected Signal() {
    }
}
