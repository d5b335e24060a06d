/*
 * Declares four BitFlags values numbered 0 to 3 with no keyword aliases and passes the class to
 * nameStaticFields once they exist.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class CodeSetM extends BitFlags<CodeSetM> {

    public static final CodeSetM VALUE_0 = new CodeSetM(0);
    public static final CodeSetM VALUE_1 = new CodeSetM(1);
    public static final CodeSetM VALUE_2 = new CodeSetM(2);
    public static final CodeSetM VALUE_3 = new CodeSetM(3);

    // runs after the constants above, so they are all set
    static {
        nameStaticFields(CodeSetM.class);
    }

    protected CodeSetM() {
    }

    private CodeSetM(int flags) {
        super(flags);
    }

}
