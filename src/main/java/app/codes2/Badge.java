/*
 * Five shared Badge constants carry the codes 0 to 4. Each is built once through the private
 * constructor when the class loads.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Badge extends BitFlags<Badge> {

    private Badge(int bits) {
        super(bits);
    }

    public static final Badge VALUE_0 = new Badge(0);

    public static final Badge VALUE_1 = new Badge(1);

    public static final Badge VALUE_2 = new Badge(2);

    public static final Badge VALUE_3 = new Badge(3);

    public static final Badge VALUE_4 = new Badge(4);

    static {
        // This block sits after every constant because static initializers run in source order, so
        // all five fields are assigned before it runs.
        nameStaticFields(Badge.class);
    }

    public Badge() {
    }
}
