package app.chart.settings;

import app.imaging.Point2D2;

/**
 * Mode settings.
 */
public class ModeSettings extends DirectoryBase {

    /**
     * Initializes a new instance of the ModeSettings class.
     */
    public ModeSettings() {
        // A new instance starts at 96 by 96 with mode 1. The copy constructor takes the mode from
        // the source instead of these defaults.
        setColorSpace(new Point2D2(96.0, 96.0));
        mode = 1;
    }

    /**
     * Initializes a new instance of the ModeSettings class.
     *
     * @param other Another instance.
     */
    private ModeSettings(ModeSettings other) {
        super(other);
        mode = other.mode;
    }

    /**
     * Gets a new instance of this object.
     */
    @Override
    protected final Object newInstance() {
        return new ModeSettings(this);
    }

    /**
     * Gets or sets the mode.
     */
    public final int getMode() {
        return mode;
    }

    public final void setMode(int value) {
        mode = value;
    }

    /**
     * Holds the mode.
     */
    private int mode;
}
