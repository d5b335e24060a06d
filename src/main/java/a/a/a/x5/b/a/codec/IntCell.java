/*
 * Mutable box for a single int, which is zero until set.
 */
package a.a.a.x5.b.a.codec;

public class IntCell {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
