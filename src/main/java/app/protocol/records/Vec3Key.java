/*
 * Mutable integer triple with value equality, hashing and state copying over all three fields.
 * Both equality and the hash depend on the mutable fields, so changing one after using the key in
 * a hash map stops it being found.
 */
package app.protocol.records;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

public final class Vec3Key extends BaseHolder<Vec3Key> {
    private int x;
    private int y;
    private int z;

    public final int getX() {
        return this.x;
    }

    public final void setX(int i) {
        this.x = i;
    }

    public final int getY() {
        return this.y;
    }

    public final void setY(int i) {
        this.y = i;
    }

    public final int getZ() {
        return this.z;
    }

    public final void setZ(int i) {
        this.z = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (ArrayUtil.isSame(null, obj)) {
            return false;
        }
        if (ArrayUtil.isSame(this, obj)) {
            return true;
        }
        if (!(obj instanceof Vec3Key)) {
            return false;
        }
        Vec3Key other = (Vec3Key) obj;
        return other.x == this.x && other.y == this.y && other.z == this.z;
    }

    @Override
    public final int hashCode() {
        // XOR ignores component order and cancels equal pairs: (1, 2, 3) and (3, 2, 1) both give
        // 0, as does (5, 5, 0).
        return (this.x ^ this.y) ^ this.z;
    }

    @Override
    public final Object cloneState() {
        return copy();
    }

    @Override
    public final void copyState(Object obj) {
        // Throws ClassCastException for a non-Vec3Key and NullPointerException for null.
        copyTo((Vec3Key) obj);
    }

    /**
     * Builds a new instance with the default constructor and fills it through copyTo; cloneState
     * relies on this.
     */
    public final Vec3Key copy() {
        Vec3Key vec3Key = new Vec3Key();
        copyTo(vec3Key);
        return vec3Key;
    }

    public final void copyTo(Vec3Key other) {
        other.x = this.x;
        other.y = this.y;
        other.z = this.z;
    }
}
