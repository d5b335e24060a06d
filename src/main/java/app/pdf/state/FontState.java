package app.pdf.state;

import app.chart.settings.JpegOptions;
import app.codec.image.FrameHeader;

public class FontState extends JpegOptions {
    private FrameHeader[] items;
    private int level = 0;
    private int trimDirection = 0;
    private Object palette;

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

    /**
     * When set, TileDecoder keeps the encoder's base quantisation tables in its collecting pass
     * (state 2) and encodes the later passes with them. Nothing sets it, so it stays null and each
     * pass keeps the tables its encoder installed.
     */
    public Object getPalette() {
        return this.palette;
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
