/*
 * Four Vector codes, 0 to 3, are aliased NONE, BOTH, HORIZONTAL and VERTICAL.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Vector extends BitFlags<Vector> {

    private Vector(int bits) {
        super(bits);
    }

    public static final Vector VALUE_0 = new Vector(0);

    public static final Vector VALUE_1 = new Vector(1);

    public static final Vector VALUE_2 = new Vector(2);

    public static final Vector VALUE_3 = new Vector(3);

    // Keyword names of the values above.
    public static final Vector NONE = VALUE_0;
    /**
     * BOTH is code 1, a code of its own rather than the bits of HORIZONTAL and VERTICAL combined.
     */
    public static final Vector BOTH = VALUE_1;
    public static final Vector HORIZONTAL = VALUE_2;
    public static final Vector VERTICAL = VALUE_3;

    static {
        nameStaticFields(Vector.class);
    }

    /**
     * Protected in a final class, so only app.codes2 can call it.
     */
    protected Vector() {
    }
}
