/*
 * Defines a single value, DEFAULT with bits 0, and passes the class to nameStaticFields; the
 * no-argument constructor is public.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * Keyword value of an svg Paint attribute; DEFAULT (0) when the attribute text does not convert.
 */
public final class PaintValue extends BitFlags<PaintValue> {

    public static final PaintValue DEFAULT = new PaintValue(0);

    static {
        nameStaticFields(PaintValue.class);
    }

    public PaintValue() {
    }

    private PaintValue(int bits) {
        super(bits);
    }
}
