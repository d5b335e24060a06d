/*
 * DirectoryBase subclass carrying two scale factors. Its constructor calls copyTagValuesTo with
 * Color2.fromKnownIndex164(), and newInstance clones both factors through the private copy
 * constructor. No shown code sets scaleX or scaleY, so a new instance reports 0 for both.
 */
package app.chart.settings;

import app.imaging.Color2;

public class ScaleOptions extends DirectoryBase {
    private float scaleX;
    private float scaleY;

    public ScaleOptions() {
        copyTagValuesTo(Color2.fromKnownIndex164());
    }

    private ScaleOptions(ScaleOptions source) {
        super(source);
        this.scaleX = source.scaleX;
        this.scaleY = source.scaleY;
    }

    @Override
    protected final Object newInstance() {
        return new ScaleOptions(this);
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }
}
