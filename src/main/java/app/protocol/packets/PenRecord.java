/*
 * Holds colour, style, width, a raw payload and an optional name for a type 113 record.
 */
package app.protocol.packets;

/**
 * Record of type 113.
 */
public final class PenRecord extends BaseRecord {
    /**
     * The int fields start at 0 and payload and name at null; nothing in this class ties the
     * payload bytes to the colour, style or width values.
     */
    private int color;
    private byte[] payload;
    private int style;
    private int width;

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int value) {
        this.color = value;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    public final void setPayload(byte[] value) {
        this.payload = value;
    }

    public final int getStyle() {
        return this.style;
    }

    public final void setStyle(int value) {
        this.style = value;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int value) {
        this.width = value;
    }


    public PenRecord() {
        super(113);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public PenRecord(BaseRecord parseSource) {
        super(parseSource);
    }

    /**
     * Declared after the constructors but initialised like the other fields; it stays null unless
     * setName runs, which is how getName reports that no name was read.
     */
    private String name;

    /**
     * The profile name the record carries ahead of its data; null when none was read.
     */
    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
