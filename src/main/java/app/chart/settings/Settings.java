package app.chart.settings;

import app.imaging.IntRect;

public abstract class Settings {
    private IntRect rect = IntRect.empty();
    private int id = 3;

    /**
     * The id has no setter, so getId always returns 3.
     */
    protected Settings() {
        this.id = 3;
    }

    public final int getId() {
        return this.id;
    }

    public final IntRect getSettings() {
        return this.rect;
    }

    /** The area to export, held as the settings rectangle (empty for the whole page). */
    public final IntRect getArea() {
        return getSettings();
    }

    /** The page mode, held as the id (3). */
    public final int getMode() {
        return getId();
    }
}
