/*
 * Four Marker codes, 0 to 3, have no keyword aliases and are each built once through the private
 * constructor at class load.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Marker extends BitFlags<Marker> {

    private Marker(int bits) {
        super(bits);
    }

    public static final Marker VALUE_0 = new Marker(0);

    public static final Marker VALUE_1 = new Marker(1);

    public static final Marker VALUE_2 = new Marker(2);

    public static final Marker VALUE_3 = new Marker(3);

    static {
        nameStaticFields(Marker.class);
    }

    protected Marker() {
    }
}
