/*
 * Three Track codes, 0 to 2, are aliased NONE at 0, MANUAL at 1 and AUTO at 2.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Track extends BitFlags<Track> {

    private Track(int bits) {
        super(bits);
    }

    public static final Track VALUE_0 = new Track(0);

    public static final Track VALUE_1 = new Track(1);

    public static final Track VALUE_2 = new Track(2);

    // Keyword names of the values above.
    public static final Track NONE = VALUE_0;
    public static final Track MANUAL = VALUE_1;
    /**
     * AUTO is code 2 here, while Icon, Layer and several other classes put AUTO at 0.
     */
    public static final Track AUTO = VALUE_2;

    static {
        nameStaticFields(Track.class);
    }

    /**
     * Protected in a final class, so only app.codes2 can call it.
     */
    protected Track() {
    }
}
