/*
 * Extends the inherited buffer point with a flag byte, a label, a code, a size, a rectangle of
 * attributes and an array of short samples.
 */
package app.protocol.records;

import app.imaging.IntRect;

/**
 * attributes passes through copy() on set and get and starts non-null. samples and label are
 * held as given and start null.
 */
public class ConfigEntry extends BufferHolder {
    private byte flag;
    private String label;
    private int code;
    private IntRect attributes = new IntRect();
    private int size;
    /**
     * size is stored separately and never checked against samples.length: setSize(4) with a
     * ten-element array keeps both values as given.
     */
    private short[] samples;

    public final String getLabel() {
        return this.label;
    }

    public final void setAttributes(IntRect rect) {
        this.attributes = rect.copy();
    }

    public final IntRect getAttributes() {
        return this.attributes.copy();
    }

    public final int getCode() {
        return this.code;
    }

    public final int getSize() {
        return this.size;
    }

    /**
     * Returns the held array itself, so writing into it changes this entry's samples.
     */
    public final short[] getSamples() {
        return this.samples;
    }

    public final byte getFlag() {
        return this.flag;
    }

    public final void setCode(int i) {
        this.code = i;
    }

    public final void setSize(int i) {
        this.size = i;
    }

    public final void setFlag(byte b) {
        this.flag = b;
    }

    public final void setSamples(short[] sArr) {
        this.samples = sArr;
    }

    public final void setLabel(String str) {
        this.label = str;
    }
}
