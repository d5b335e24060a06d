/*
 * Mutable name, value and index triple with plain accessors; nothing is validated, and the fields
 * start as null or zero.
 */
package font.table;

final class NamedValueHolder {
    private String name;

    public final String getName() {
        return name;
    }

    private Object value;

    public final Object getValue() {
        return value;
    }

    private int index;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    public final void setName(String value) {
        name = value;
    }
}
