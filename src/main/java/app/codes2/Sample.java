/*
 * Five Sample codes, 0 to 4, have no keyword aliases and are each made once at class load.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Sample extends BitFlags<Sample> {

    private Sample(int bits) {
        super(bits);
    }

    public static final Sample VALUE_0 = new Sample(0);

    public static final Sample VALUE_1 = new Sample(1);

    public static final Sample VALUE_2 = new Sample(2);

    public static final Sample VALUE_3 = new Sample(3);

    public static final Sample VALUE_4 = new Sample(4);

    static {
        nameStaticFields(Sample.class);
    }

    /**
     * Protected in a final class, so only code in app.codes2 can call it.
     */
    protected Sample() {
    }
}
