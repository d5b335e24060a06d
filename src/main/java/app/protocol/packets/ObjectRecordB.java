/*
 * Holds an object index and a PropertyList for a type 38 record, and offers extra names for the
 * same field so that different callers can use their own names.
 */
package app.protocol.packets;

import xmp.model.PropertyList;

/**
 * Record of type 38, pen creation: the object index and the pen (style, width, color).
 */
public final class ObjectRecordB extends SizedRecordBase {
    private int index;
    /**
     * The single field behind getValue, setValue, setList, getProperties and setProperties; it is
     * null until one of the setters runs, and a later setter replaces what an earlier one stored.
     */
    private PropertyList value;

    /**
     * Passes 38 to SizedRecordBase rather than straight to BaseRecord.
     */
    public ObjectRecordB() {
        super(38);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public ObjectRecordB(BaseRecord parseSource) {
        super(parseSource);
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final PropertyList getValue() {
        return this.value;
    }

    public final void setValue(PropertyList value) {
        this.value = value;
    }

    /**
     * The recorder's name for setValue.
     */
    public final void setList(PropertyList value) {
        setValue(value);
    }

    /**
     * The writer's name for getValue (the pen).
     */
    public final PropertyList getProperties() {
        return getValue();
    }

    /**
     * The writer's name for setValue.
     */
    public final void setProperties(PropertyList value) {
        setValue(value);
    }
}
