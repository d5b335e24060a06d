/*
 * Two fixed values built on BitFlags; the static block below passes the class to nameStaticFields
 * after both constants exist.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Visible (0) or hidden (1).
 */
public final class VisibilityMode extends BitFlags<VisibilityMode> {

    public static final VisibilityMode VISIBLE = new VisibilityMode(0);

    public static final VisibilityMode HIDDEN = new VisibilityMode(1);

    static {
        nameStaticFields(VisibilityMode.class);
    }

    protected VisibilityMode() {
    }

    private VisibilityMode(int bits) {
        super(bits);
    }
}
