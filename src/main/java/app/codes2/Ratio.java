/*
 * Six Ratio codes, 0 to 5, are each aliased by a keyword, ordered from SILENT at 0 up to X_LOUD at
 * 5.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Ratio extends BitFlags<Ratio> {

    private Ratio(int bits) {
        super(bits);
    }

    public static final Ratio VALUE_0 = new Ratio(0);

    public static final Ratio VALUE_1 = new Ratio(1);

    public static final Ratio VALUE_2 = new Ratio(2);

    public static final Ratio VALUE_3 = new Ratio(3);

    public static final Ratio VALUE_4 = new Ratio(4);

    public static final Ratio VALUE_5 = new Ratio(5);

    // Keyword names of the values above.
    public static final Ratio SILENT = VALUE_0;
    public static final Ratio X_SOFT = VALUE_1;
    public static final Ratio SOFT = VALUE_2;
    /**
     * MEDIUM is code 3 here, while Grade and Sign give their MEDIUM code 2. The names match, but
     * the values differ by class.
     */
    public static final Ratio MEDIUM = VALUE_3;
    public static final Ratio LOUD = VALUE_4;
    public static final Ratio X_LOUD = VALUE_5;

    static {
        nameStaticFields(Ratio.class);
    }

    /**
     * Public, callable from any package, and passes no bits to BitFlags.
     */
    public Ratio() {
    }
}
