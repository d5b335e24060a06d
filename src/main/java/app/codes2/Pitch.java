/*
 * Five Pitch codes, 0 to 4, have no keyword aliases and are each made once through the private
 * constructor.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Pitch extends BitFlags<Pitch> {

    private Pitch(int bits) {
        super(bits);
    }

    public static final Pitch VALUE_0 = new Pitch(0);

    public static final Pitch VALUE_1 = new Pitch(1);

    public static final Pitch VALUE_2 = new Pitch(2);

    public static final Pitch VALUE_3 = new Pitch(3);

    public static final Pitch VALUE_4 = new Pitch(4);

    static {
        nameStaticFields(Pitch.class);
    }

    /**
     * Protected in a final class, so only app.codes2 can call it.
     */
    protected Pitch() {
    }
}
