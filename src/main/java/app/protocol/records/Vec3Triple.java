/*
 * Groups three Vec3Key endpoints, each starting as its own new Vec3Key rather than null. The
 * setters store whatever they are given, null included, and the getters return the stored object
 * itself, so changes to it show through the triple.
 */
package app.protocol.records;

/**
 * A CIEXYZTriple: the red, green and blue endpoints, each a Vec3Key.
 */
public class Vec3Triple {
    private Vec3Key first = new Vec3Key();
    private Vec3Key second = new Vec3Key();
    private Vec3Key third = new Vec3Key();

    public final Vec3Key getFirst() {
        return this.first;
    }

    public final void setFirst(Vec3Key value) {
        this.first = value;
    }

    public final Vec3Key getSecond() {
        return this.second;
    }

    public final void setSecond(Vec3Key value) {
        this.second = value;
    }

    public final Vec3Key getThird() {
        return this.third;
    }

    public final void setThird(Vec3Key value) {
        this.third = value;
    }
}
