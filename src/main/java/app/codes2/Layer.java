/*
 * Nine Layer codes, 0 to 8, each have one keyword alias, running from AUTO at 0 to AVOID_COLUMN at
 * 8. Each alias refers to the same object as its numbered field, so both names compare equal with
 * ==.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Layer extends BitFlags<Layer> {

    /**
     * Private, so no code outside Layer can call it with its own bits.
     */
    private Layer(int bits) {
        super(bits);
    }

    public static final Layer VALUE_0 = new Layer(0);

    public static final Layer VALUE_1 = new Layer(1);

    public static final Layer VALUE_2 = new Layer(2);

    public static final Layer VALUE_3 = new Layer(3);

    public static final Layer VALUE_4 = new Layer(4);

    public static final Layer VALUE_5 = new Layer(5);

    public static final Layer VALUE_6 = new Layer(6);

    public static final Layer VALUE_7 = new Layer(7);

    public static final Layer VALUE_8 = new Layer(8);

    // Keyword names of the values above.
    public static final Layer AUTO = VALUE_0;
    public static final Layer ALWAYS = VALUE_1;
    public static final Layer AVOID = VALUE_2;
    public static final Layer LEFT = VALUE_3;
    public static final Layer RIGHT = VALUE_4;
    public static final Layer PAGE = VALUE_5;
    public static final Layer COLUMN = VALUE_6;
    public static final Layer AVOID_PAGE = VALUE_7;
    /**
     * The aliases must come after the VALUE_ fields they name, since Java rejects forward
     * references by simple name in static initializers.
     */
    public static final Layer AVOID_COLUMN = VALUE_8;

    static {
        nameStaticFields(Layer.class);
    }

    /**
     * Protected in a final class, which limits callers to package app.codes2.
     */
    protected Layer() {
    }
}
