/*
 * Six Region codes, 0 to 5, each have one keyword alias, from CAPTION at 0 to STATUS_BAR at 5.
 * Each alias is the numbered object itself, so the aliases create no extra instances.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Region extends BitFlags<Region> {

    /**
     * Private, so code outside Region cannot call it with its own bits.
     */
    private Region(int bits) {
        super(bits);
    }

    public static final Region VALUE_0 = new Region(0);

    public static final Region VALUE_1 = new Region(1);

    public static final Region VALUE_2 = new Region(2);

    public static final Region VALUE_3 = new Region(3);

    public static final Region VALUE_4 = new Region(4);

    public static final Region VALUE_5 = new Region(5);

    // Keyword names of the values above.
    public static final Region CAPTION = VALUE_0;
    public static final Region ICON = VALUE_1;
    public static final Region MENU = VALUE_2;
    public static final Region MESSAGE_BOX = VALUE_3;
    public static final Region SMALL_CAPTION = VALUE_4;
    public static final Region STATUS_BAR = VALUE_5;

    static {
        nameStaticFields(Region.class);
    }

    /**
     * Public no-argument constructor; it relies on the implicit call to the BitFlags no-argument
     * constructor.
     */
    public Region() {
    }
}
