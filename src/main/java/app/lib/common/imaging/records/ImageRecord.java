/*
 * Holds the background color as one packed int in ARGB order, stored as given with no check.
 */
package app.lib.common.imaging.records;

import app.protocol.records.RecordBase;

/**
 * META_SETBKCOLOR (0x0201): the background color, as ARGB.
 */
public class ImageRecord extends RecordBase {
    private int color;

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int value) {
        this.color = value;
    }
}
