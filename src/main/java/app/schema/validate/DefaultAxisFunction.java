/*
 * Axis function fixing priority 1, type code 31 and rank 0; ElementNodeStep overrides these
 * values.
 */
package app.schema.validate;

class DefaultAxisFunction extends AxisFunctionBase {
    DefaultAxisFunction() {
        this.priority = 1;
    }

    @Override
    public int getTypeCode() {
        return 31;
    }

    @Override
    public int getRank() {
        return 0;
    }
}
