/*
 * Two Label codes, 0 and 1, have no keyword aliases, and the constructor that takes bits is
 * private.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Label extends BitFlags<Label> {

    private Label(int bits) {
        super(bits);
    }

    public static final Label VALUE_0 = new Label(0);

    public static final Label VALUE_1 = new Label(1);

    static {
        nameStaticFields(Label.class);
    }

    protected Label() {
    }
}
