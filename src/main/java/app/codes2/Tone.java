/*
 * Three Tone codes, 0 to 2, are aliased CONTENT_BOX, PADDING_BOX and BORDER_BOX.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Tone extends BitFlags<Tone> {

    private Tone(int bits) {
        super(bits);
    }

    public static final Tone VALUE_0 = new Tone(0);

    public static final Tone VALUE_1 = new Tone(1);

    public static final Tone VALUE_2 = new Tone(2);

    // Keyword names of the values above.
    public static final Tone CONTENT_BOX = VALUE_0;
    public static final Tone PADDING_BOX = VALUE_1;
    public static final Tone BORDER_BOX = VALUE_2;

    static {
        nameStaticFields(Tone.class);
    }

    /**
     * Protected in a final class, so only app.codes2 code can call it.
     */
    protected Tone() {
    }
}
