/*
 * An immutable pair of a float and a short unit code; ColorParser fills it from a parsed numeric
 * value, and nothing here checks the code against the listed units.
 */
package lib.office.sdk.graphics.internal.common.colors;

/**
 * A length a media feature is compared with (the width, height, device-width and device-height
 * features of Media Queries Level 3): a number and its unit, in the unit codes of
 * css.value.FloatLengthValue (1 a plain number, 2 %, 3 em, 4 ex, 5 px, 6 cm, 7 mm, 8 in, 9 pt,
 * 10 pc, 19 emr, 20 ch).
 */
public class ColorSpec {
    private final float value;
    private final short unit;

    public ColorSpec(float value, short unit) {
        this.value = value;
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public short getUnit() {
        return unit;
    }
}
