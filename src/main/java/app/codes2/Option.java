/*
 * Three Option codes, 0 to 2, each have one keyword alias: HORIZONTAL_TB at 0 and the two vertical
 * ones at 1 and 2.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Option extends BitFlags<Option> {

    private Option(int bits) {
        super(bits);
    }

    public static final Option VALUE_0 = new Option(0);

    public static final Option VALUE_1 = new Option(1);

    public static final Option VALUE_2 = new Option(2);

    // Keyword names of the values above.
    public static final Option HORIZONTAL_TB = VALUE_0;
    public static final Option VERTICAL_RL = VALUE_1;
    public static final Option VERTICAL_LR = VALUE_2;

    static {
        nameStaticFields(Option.class);
    }

    /**
     * Protected in a final class, so only app.codes2 can call it.
     */
    protected Option() {
    }
}
