package app.pdf.state;

import app.chart.settings.JpegOptions;
import app.codec.image.FrameHeader;

public class FontState extends JpegOptions {
    private FrameHeader[] items;
    private int level = 0;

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
     * The copy goes through the JpegOptions constructor, so in the copy items is null and level
     * is 0.
     */
    @Override
    protected final Object newInstance() {
        return new FontState(this);
    }

}
