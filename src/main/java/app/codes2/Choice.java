/*
 * Two Choice codes, 0 and 1, are each also named by a keyword alias, SHOW or HIDE.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Choice extends BitFlags<Choice> {

    private Choice(int bits) {
        super(bits);
    }

    public static final Choice VALUE_0 = new Choice(0);

    public static final Choice VALUE_1 = new Choice(1);

    // Keyword names of the values above.
    public static final Choice SHOW = VALUE_0;
    /**
     * HIDE is the same object as VALUE_1, so HIDE == VALUE_1 is true.
     */
    public static final Choice HIDE = VALUE_1;

    static {
        nameStaticFields(Choice.class);
    }

    protected Choice() {
    }
}
