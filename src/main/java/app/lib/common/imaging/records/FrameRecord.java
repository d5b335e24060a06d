/*
 * Adds the string and its pad byte to the drawing point that BufferHolder holds.
 */
package app.lib.common.imaging.records;

import app.protocol.records.BufferHolder;

/**
 * META_TEXTOUT (0x0521): the string (written padded to an even length; flag holds the pad byte) drawn at the point of BufferHolder.
 */
public class FrameRecord extends BufferHolder {
    /**
     * Example: a string of odd length 3 is padded to 4, with flag holding the added byte. An even
     * length needs no pad.
     */
    private String text;
    private byte flag;

    public final String getText() {
        return this.text;
    }

    public final void setText(String value) {
        this.text = value;
    }

    public final byte getFlag() {
        return this.flag;
    }

    public final void setFlag(byte value) {
        this.flag = value;
    }
}
