/*
 * Holds a component index together with a byte array and a short array, and supports the
 * BaseHolder copy protocol: copy, cloneObject and assign all go through copyTo. Only array
 * references are assigned, so a copy shares its arrays with its source, and element changes are
 * seen through every copy.
 */
package app.image.decoder;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

public class ComponentData extends BaseHolder<ComponentData> {

    public void copyTo(ComponentData target) {
        target.index = this.index;
        target.data = this.data;
        target.samples = this.samples;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    public void setSamples(short[] value) {
        this.samples = value;
    }

    public byte[] getData() {
        return this.data;
    }

    public short[] getSamples() {
        return this.samples;
    }

    public ComponentData copy() {
        ComponentData result = new ComponentData();
        copyTo(result);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // refEquals(null, obj) makes a null argument unequal before any cast is attempted.
        if (ArrayUtil.refEquals(null, obj)) return false;
        if (ArrayUtil.refEquals(this, obj)) return true;
        if (!(obj instanceof ComponentData)) return false;
        ComponentData y = (ComponentData) obj;
        // index is compared by value, and both arrays are compared through ArrayUtil.arrayEquals.
        return y.index == this.index && ArrayUtil.arrayEquals(y.data, this.data) && ArrayUtil.arrayEquals(y.samples, this.samples);
    }

    @Override
    public int hashCode() {
        // Only index feeds the hash, and equals also requires index to match, so equal objects
        // hash alike.
        return this.index;
    }

    @Override
    public Object cloneObject() {
        return copy();
    }

    @Override
    public void assign(Object target) {
        // The cast throws ClassCastException when target is not a ComponentData.
        copyTo((ComponentData) target);
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    private int index;
    private byte[] data;
    private short[] samples;
}
