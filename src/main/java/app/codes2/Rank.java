/*
 * Five Rank codes, 0 to 4, have no keyword aliases and are each built once by the private
 * constructor.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Rank extends BitFlags<Rank> {

    private Rank(int bits) {
        super(bits);
    }

    public static final Rank VALUE_0 = new Rank(0);

    public static final Rank VALUE_1 = new Rank(1);

    public static final Rank VALUE_2 = new Rank(2);

    public static final Rank VALUE_3 = new Rank(3);

    public static final Rank VALUE_4 = new Rank(4);

    static {
        nameStaticFields(Rank.class);
    }

    /**
     * Public and passes no bits; it implicitly calls the BitFlags no-argument constructor.
     */
    public Rank() {
    }
}
