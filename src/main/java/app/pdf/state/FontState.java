package app.pdf.state;

import app.chart.settings.JpegOptions;
import app.codec.image.FrameHeader;

public class FontState extends JpegOptions {
    private FrameHeader[] items;
    private int level = 0;
    private int trimDirection = 0;

    public FontState() {
        super();
    }

    public FontState(JpegOptions that) {
        super(that);
    }

    public void setItems(FrameHeader[] items) {
        this.items = items;
    }

    public FrameHeader[] getItems() {
        return this.items;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * How samples of fewer than 8 bits are cut from a byte: 0 keeps the high bits, 1 the low
     * bits. Nothing sets it, so it keeps its default 0.
     */
    public int getTrimDirection() {
        return this.trimDirection;
    }

    /** Checks that these options were not disposed before they are read again. */
    public void open() {
        checkNotDisposed();
    }

    /**
     * The copy goes through the JpegOptions constructor, so in the copy items is null and level
     * is 0.
     */
    @Override
    protected final Object newInstance() {
        return new FontState(this);
    }

}
