/*
 * Four Mood codes, 0 to 3, are each aliased by a keyword, from STATIC at 0 through FIXED at 3.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Mood extends BitFlags<Mood> {

    /**
     * Private, so outside code cannot build a Mood with chosen bits through it.
     */
    private Mood(int bits) {
        super(bits);
    }

    public static final Mood VALUE_0 = new Mood(0);

    public static final Mood VALUE_1 = new Mood(1);

    public static final Mood VALUE_2 = new Mood(2);

    public static final Mood VALUE_3 = new Mood(3);

    // Keyword names of the values above.
    public static final Mood STATIC = VALUE_0;
    public static final Mood RELATIVE = VALUE_1;
    public static final Mood ABSOLUTE = VALUE_2;
    public static final Mood FIXED = VALUE_3;

    static {
        nameStaticFields(Mood.class);
    }

    /**
     * Protected, but the class is final, so access reaches only package app.codes2.
     */
    protected Mood() {
    }
}
