/*
 * Five Token codes, 0 to 4, are each aliased by a keyword: NORMAL, PRE, NOWRAP, PRE_WRAP or
 * PRE_LINE.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Token extends BitFlags<Token> {

    private Token(int bits) {
        super(bits);
    }

    public static final Token VALUE_0 = new Token(0);

    public static final Token VALUE_1 = new Token(1);

    public static final Token VALUE_2 = new Token(2);

    public static final Token VALUE_3 = new Token(3);

    public static final Token VALUE_4 = new Token(4);

    // Keyword names of the values above.
    public static final Token NORMAL = VALUE_0;
    public static final Token PRE = VALUE_1;
    /**
     * Emblem also has NOWRAP, at code 0, while here it is code 2; each class keeps its own codes.
     */
    public static final Token NOWRAP = VALUE_2;
    public static final Token PRE_WRAP = VALUE_3;
    public static final Token PRE_LINE = VALUE_4;

    static {
        nameStaticFields(Token.class);
    }

    /**
     * Public and passes no bits; it relies on the implicit BitFlags no-argument constructor.
     */
    public Token() {
    }
}
