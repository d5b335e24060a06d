/*
 * Variant of DefaultAxisFunction with priority 2 and type code 32; the rank stays 0.
 */
package app.schema.validate;

class ElementNodeStep extends DefaultAxisFunction {
    ElementNodeStep() {
        priority = 2;
    }

    @Override
    public int getTypeCode() {
        return 32;
    }

    @Override
    public int getRank() {
        return 0;
    }
}
