/*
 * Holder of an int value set once in the constructor and read through getValue.
 */
package app.graphics.model;

public final class Token {
    public Token(int value, double x, double y, boolean flag, double padding1, double padding2, double mass, byte type) {
        this.value = value;
    }

    private int value;

    public final int getValue() {
        return value;
    }
}
