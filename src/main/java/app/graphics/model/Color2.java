/*
 * Mutable value with three int components and a byte alpha. Each is read and written through a
 * getter and setter with no range checks.
 */
package app.graphics.model;

public final class Color2 {
    private int x;

    public final int getX() {
        return x;
    }

    private int y;

    public final int getY() {
        return y;
    }

    private int z;

    public final int getZ() {
        return z;
    }

    /**
     * Alpha is a Java byte, which is signed, so stored values above 127 read back as negative
     * numbers.
     */
    private byte alpha;

    public final byte getAlpha() {
        return alpha;
    }

    public final void setAlpha(byte value) {
        alpha = value;
    }

    public final void setX(int value) {
        x = value;
    }

    public final void setY(int value) {
        y = value;
    }

    public final void setZ(int value) {
        z = value;
    }
}
