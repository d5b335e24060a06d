package app.chart.settings;

import app.imaging.ImageOptions;
import app.imaging.Point2D2;

public class ResolutionOptions extends ImageOptions {
    private long dpiLength = 0;
    private int dpi = 32;

    /**
     * New instances call setColorSpace with 96 by 96.
     */
    public ResolutionOptions() {
        setColorSpace(new Point2D2(96.0d, 96.0d));
    }

    private ResolutionOptions(ResolutionOptions source) {
        super(source);
        this.dpiLength = source.dpiLength;
        this.dpi = source.dpi;
    }

    @Override
    protected final Object newInstance() {
        return new ResolutionOptions(this);
    }

    public final int getDpi() {
        return this.dpi;
    }

    /** The palette: the options' profile (ImageOptions.getProfile). */
    public app.imaging.PathSegments getPalette() {
        return getProfile();
    }

    /** The bits per pixel, held as dpi (32 by default). */
    public final int getBitsPerPixel() {
        return getDpi();
    }

    /**
     * Whether rows are stored bottom-up. Nothing sets it here, so it keeps its default, false.
     */
    public final boolean isBottomUp() {
        return this.bottomUp;
    }

    private boolean bottomUp;

    public final long getDpiLength() {
        return this.dpiLength;
    }

    /**
     * Accepts any value without checks; the default is 32.
     */
    public final void setDpi(int value) {
        this.dpi = value;
    }
}
