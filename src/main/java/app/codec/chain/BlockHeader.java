package app.codec.chain;

import a.a.a.x5.b.a.scene2.FrameState;

/**
 * Block Header
 */
public class BlockHeader {

    /**
     * Instance variables
     */
    private FrameState chain = new FrameState();
    /**
     * Written only through setSize; it stays 0 until then.
     */
    private int size;

    /**
     * Accessor method
     * @param value The Size to set.
     */
    public void setSize(int value) {
        size = value;
    }
}
