/*
 * Four Tile codes, 0 to 3, each have one keyword alias, from AUTO at 0 to MAX_SIZE at 3.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Tile extends BitFlags<Tile> {

    /**
     * Private, so outside code cannot call it with its own bits.
     */
    private Tile(int bits) {
        super(bits);
    }

    public static final Tile VALUE_0 = new Tile(0);

    public static final Tile VALUE_1 = new Tile(1);

    public static final Tile VALUE_2 = new Tile(2);

    public static final Tile VALUE_3 = new Tile(3);

    // Keyword names of the values above.
    public static final Tile AUTO = VALUE_0;
    public static final Tile FONT_SIZE = VALUE_1;
    public static final Tile TEXT_SIZE = VALUE_2;
    public static final Tile MAX_SIZE = VALUE_3;

    static {
        nameStaticFields(Tile.class);
    }

    /**
     * Protected in a final class, so only app.codes2 can call it.
     */
    protected Tile() {
    }
}
