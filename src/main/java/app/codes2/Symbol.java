/*
 * Twenty Symbol codes, 0 to 19, are each given one keyword alias, from NONE at 0 and PERCENT at 1
 * to DPPX at 19. The numbered fields are built at class load through the private constructor. The
 * aliases that follow are references to those same objects, and the static block runs last, once
 * every field is set.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Symbol extends BitFlags<Symbol> {

    /**
     * Private, so no code outside Symbol can call it with its own bits.
     */
    private Symbol(int bits) {
        super(bits);
    }

    /**
     * Codes go up by one with no gaps, so each VALUE_n holds code n.
     */
    public static final Symbol VALUE_0 = new Symbol(0);

    public static final Symbol VALUE_1 = new Symbol(1);

    public static final Symbol VALUE_2 = new Symbol(2);

    public static final Symbol VALUE_3 = new Symbol(3);

    public static final Symbol VALUE_4 = new Symbol(4);

    public static final Symbol VALUE_5 = new Symbol(5);

    public static final Symbol VALUE_6 = new Symbol(6);

    public static final Symbol VALUE_7 = new Symbol(7);

    public static final Symbol VALUE_8 = new Symbol(8);

    public static final Symbol VALUE_9 = new Symbol(9);

    public static final Symbol VALUE_10 = new Symbol(10);

    public static final Symbol VALUE_11 = new Symbol(11);

    public static final Symbol VALUE_12 = new Symbol(12);

    public static final Symbol VALUE_13 = new Symbol(13);

    public static final Symbol VALUE_14 = new Symbol(14);

    public static final Symbol VALUE_15 = new Symbol(15);

    public static final Symbol VALUE_16 = new Symbol(16);

    public static final Symbol VALUE_17 = new Symbol(17);

    public static final Symbol VALUE_18 = new Symbol(18);

    public static final Symbol VALUE_19 = new Symbol(19);

    // Keyword names of the values above.
    public static final Symbol NONE = VALUE_0;
    public static final Symbol PERCENT = VALUE_1;
    public static final Symbol EM = VALUE_2;
    public static final Symbol EX = VALUE_3;
    public static final Symbol PX = VALUE_4;
    public static final Symbol CM = VALUE_5;
    public static final Symbol MM = VALUE_6;
    public static final Symbol IN = VALUE_7;
    public static final Symbol PT = VALUE_8;
    public static final Symbol PC = VALUE_9;
    public static final Symbol DEG = VALUE_10;
    public static final Symbol RAD = VALUE_11;
    public static final Symbol GRAD = VALUE_12;
    public static final Symbol MS = VALUE_13;
    public static final Symbol S = VALUE_14;
    public static final Symbol HZ = VALUE_15;
    public static final Symbol KHZ = VALUE_16;
    /**
     * The last three aliases, DPI, DPCM and DPPX, take codes 17, 18 and 19.
     */
    public static final Symbol DPI = VALUE_17;
    public static final Symbol DPCM = VALUE_18;
    public static final Symbol DPPX = VALUE_19;

    static {
        // This block runs after all forty fields are assigned, as Java runs static initializers in
        // textual order.
        nameStaticFields(Symbol.class);
    }

    /**
     * Public and passes no bits; it implicitly calls the BitFlags no-argument constructor.
     */
    public Symbol() {
    }
}
