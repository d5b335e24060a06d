/*
 * Five Channel constants hold the codes 0 to 4 and are made once through the private constructor.
 * Channel gives them no keyword aliases.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Channel extends BitFlags<Channel> {

    private Channel(int bits) {
        super(bits);
    }

    public static final Channel VALUE_0 = new Channel(0);

    public static final Channel VALUE_1 = new Channel(1);

    public static final Channel VALUE_2 = new Channel(2);

    public static final Channel VALUE_3 = new Channel(3);

    public static final Channel VALUE_4 = new Channel(4);

    static {
        nameStaticFields(Channel.class);
    }

    /**
     * A final class has no subclasses, so protected here opens this constructor only to
     * app.codes2.
     */
    protected Channel() {
    }
}
