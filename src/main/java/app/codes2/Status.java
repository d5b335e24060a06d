/*
 * Six Status codes, 0 to 5, are each aliased by a keyword, from FLEX_START at 0 to STRETCH at 5.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Status extends BitFlags<Status> {

    private Status(int bits) {
        super(bits);
    }

    public static final Status VALUE_0 = new Status(0);

    public static final Status VALUE_1 = new Status(1);

    public static final Status VALUE_2 = new Status(2);

    public static final Status VALUE_3 = new Status(3);

    public static final Status VALUE_4 = new Status(4);

    public static final Status VALUE_5 = new Status(5);

    // Keyword names of the values above.
    public static final Status FLEX_START = VALUE_0;
    public static final Status FLEX_END = VALUE_1;
    public static final Status CENTER = VALUE_2;
    public static final Status SPACE_BETWEEN = VALUE_3;
    public static final Status SPACE_AROUND = VALUE_4;
    /**
     * STRETCH is the extra code 5 beyond the five keywords Status shares with Policy. The two
     * classes are distinct types, so one cannot stand in for the other.
     */
    public static final Status STRETCH = VALUE_5;

    static {
        nameStaticFields(Status.class);
    }

    /**
     * Protected in a final class, so only app.codes2 can call it.
     */
    protected Status() {
    }
}
