/*
 * Four Setting codes, 0 to 3, each have one keyword alias: REPEAT_X, REPEAT_Y, REPEAT and
 * NO_REPEAT.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Setting extends BitFlags<Setting> {

    private Setting(int bits) {
        super(bits);
    }

    public static final Setting VALUE_0 = new Setting(0);

    public static final Setting VALUE_1 = new Setting(1);

    public static final Setting VALUE_2 = new Setting(2);

    public static final Setting VALUE_3 = new Setting(3);

    // Keyword names of the values above.
    public static final Setting REPEAT_X = VALUE_0;
    public static final Setting REPEAT_Y = VALUE_1;
    /**
     * REPEAT is code 2, placed after the X and Y forms rather than at 0.
     */
    public static final Setting REPEAT = VALUE_2;
    public static final Setting NO_REPEAT = VALUE_3;

    static {
        nameStaticFields(Setting.class);
    }

    /**
     * Protected in a final class, so only app.codes2 code can call it.
     */
    protected Setting() {
    }
}
