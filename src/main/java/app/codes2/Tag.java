/*
 * Two Tag codes, 0 and 1, have no keyword aliases, and the constructor that takes bits is private.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Tag extends BitFlags<Tag> {

    private Tag(int bits) {
        super(bits);
    }

    public static final Tag VALUE_0 = new Tag(0);

    public static final Tag VALUE_1 = new Tag(1);

    static {
        nameStaticFields(Tag.class);
    }

    protected Tag() {
    }
}
