/*
 * Four Frame codes, 0 to 3, each have one keyword alias. An alias and its numbered field share one
 * object, so either name compares equal with ==.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Frame extends BitFlags<Frame> {

    private Frame(int bits) {
        super(bits);
    }

    public static final Frame VALUE_0 = new Frame(0);

    public static final Frame VALUE_1 = new Frame(1);

    public static final Frame VALUE_2 = new Frame(2);

    public static final Frame VALUE_3 = new Frame(3);

    // Keyword names of the values above.
    public static final Frame OVER = VALUE_0;
    public static final Frame UNDER = VALUE_1;
    public static final Frame RIGHT = VALUE_2;
    public static final Frame LEFT = VALUE_3;

    static {
        nameStaticFields(Frame.class);
    }

    /**
     * Public, so code in any package can create a Frame with this no-argument constructor, unlike
     * the private constructor that takes bits.
     */
    public Frame() {
    }
}
