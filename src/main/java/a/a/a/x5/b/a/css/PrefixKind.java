/*
 * Defines the vendor prefix kinds as fixed BitFlags instances, which VendorPrefixes pairs with
 * prefix strings. NONE marks a name with no recognised prefix.
 */
package a.a.a.x5.b.a.css;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Named flag values 0 to 13. The static block must stay below the constants, since static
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
    public static final PrefixKind WEBKIT = new PrefixKind(7);
    public static final PrefixKind PRINCE = new PrefixKind(8);
    public static final PrefixKind AH = new PrefixKind(9);
    public static final PrefixKind HP = new PrefixKind(10);
    public static final PrefixKind RO = new PrefixKind(11);
    public static final PrefixKind RIM = new PrefixKind(12);
    public static final PrefixKind TC = new PrefixKind(13);

    static {
        // Runs after all fourteen constants are assigned, so the class passed here has no null
        // constant fields.
        BitFlags.nameStaticFields(PrefixKind.class);
    }

    /**
     * PrefixEntry uses this constructor for its field default, and its own constructor then
     * overwrites that value.
     */
    protected PrefixKind() {

    }

    /**
     * The class is final and this constructor is private, so valued instances can only be created
     * here.
     */
    private PrefixKind(final int value) {
        super(value);
    }
}
