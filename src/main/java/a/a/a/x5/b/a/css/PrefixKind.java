package a.a.a.x5.b.a.css;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Named flag values 0 to 6. The static block must stay below the constants, since static
 * initialisers run in textual order.
 */
public final class PrefixKind extends BitFlags<PrefixKind> {
    public static final PrefixKind NONE = new PrefixKind(0);
    public static final PrefixKind MS = new PrefixKind(1);
    public static final PrefixKind MOZ = new PrefixKind(2);
    public static final PrefixKind OPERA = new PrefixKind(3);
    public static final PrefixKind ATSC = new PrefixKind(4);
    public static final PrefixKind WAP = new PrefixKind(5);
    public static final PrefixKind KHTML = new PrefixKind(6);

    static {
        BitFlags.nameStaticFields(PrefixKind.class);
    }

    protected PrefixKind() {

    }

    private PrefixKind(final int value) {
        super(value);
    }
}
