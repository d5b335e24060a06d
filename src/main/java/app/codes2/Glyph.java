/*
 * Twenty-four Glyph codes, 0 to 23, are each given one keyword alias, for instance TABLE_CELL at
 * 14 and INLINE_GRID at 23. All constants are created while the class loads, in source order. The
 * numbered fields come first, through the private constructor. Next come the aliases, which copy
 * references rather than creating objects. The static block runs last. Because each alias points
 * at the same instance, comparing Glyphs with == gives the same answer whichever of the two names
 * was used.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Glyph extends BitFlags<Glyph> {

    /**
     * Private, so only Glyph itself can create a Glyph with chosen bits.
     */
    private Glyph(int bits) {
        super(bits);
    }

    /**
     * Codes run from 0 without gaps, one per constant, so a new value would take 24.
     */
    public static final Glyph VALUE_0 = new Glyph(0);

    public static final Glyph VALUE_1 = new Glyph(1);

    public static final Glyph VALUE_2 = new Glyph(2);

    public static final Glyph VALUE_3 = new Glyph(3);

    public static final Glyph VALUE_4 = new Glyph(4);

    public static final Glyph VALUE_5 = new Glyph(5);

    public static final Glyph VALUE_6 = new Glyph(6);

    public static final Glyph VALUE_7 = new Glyph(7);

    public static final Glyph VALUE_8 = new Glyph(8);

    public static final Glyph VALUE_9 = new Glyph(9);

    public static final Glyph VALUE_10 = new Glyph(10);

    public static final Glyph VALUE_11 = new Glyph(11);

    public static final Glyph VALUE_12 = new Glyph(12);

    public static final Glyph VALUE_13 = new Glyph(13);

    public static final Glyph VALUE_14 = new Glyph(14);

    public static final Glyph VALUE_15 = new Glyph(15);

    public static final Glyph VALUE_16 = new Glyph(16);

    public static final Glyph VALUE_17 = new Glyph(17);

    public static final Glyph VALUE_18 = new Glyph(18);

    public static final Glyph VALUE_19 = new Glyph(19);

    public static final Glyph VALUE_20 = new Glyph(20);

    public static final Glyph VALUE_21 = new Glyph(21);

    public static final Glyph VALUE_22 = new Glyph(22);

    public static final Glyph VALUE_23 = new Glyph(23);

    // Keyword names of the values above.
    public static final Glyph INLINE = VALUE_0;
    /**
     * BLOCK shares VALUE_1's object, so BLOCK == VALUE_1.
     */
    public static final Glyph BLOCK = VALUE_1;
    public static final Glyph LIST_ITEM = VALUE_2;
    public static final Glyph INLINE_BLOCK = VALUE_3;
    public static final Glyph RUN_IN = VALUE_4;
    public static final Glyph COMPACT = VALUE_5;
    public static final Glyph TABLE = VALUE_6;
    public static final Glyph INLINE_TABLE = VALUE_7;
    public static final Glyph TABLE_ROW_GROUP = VALUE_8;
    public static final Glyph TABLE_HEADER_GROUP = VALUE_9;
    public static final Glyph TABLE_FOOTER_GROUP = VALUE_10;
    public static final Glyph TABLE_ROW = VALUE_11;
    public static final Glyph TABLE_COLUMN_GROUP = VALUE_12;
    public static final Glyph TABLE_COLUMN = VALUE_13;
    public static final Glyph TABLE_CELL = VALUE_14;
    public static final Glyph TABLE_CAPTION = VALUE_15;
    public static final Glyph RUBY = VALUE_16;
    public static final Glyph RUBY_BASE = VALUE_17;
    public static final Glyph RUBY_TEXT = VALUE_18;
    public static final Glyph RUBY_BASE_GROUP = VALUE_19;
    public static final Glyph RUBY_TEXT_GROUP = VALUE_20;
    /**
     * NONE is code 21, not 0; code 0 belongs to INLINE.
     */
    public static final Glyph NONE = VALUE_21;
    public static final Glyph GRID = VALUE_22;
    public static final Glyph INLINE_GRID = VALUE_23;

    static {
        // This block runs after all 48 static fields above are assigned, as Java runs static
        // initializers in textual order.
        nameStaticFields(Glyph.class);
    }

    /**
     * Public no-argument constructor, callable from any package. It passes no bits and relies on
     * the implicit call to the BitFlags no-argument constructor.
     */
    public Glyph() {
    }
}
