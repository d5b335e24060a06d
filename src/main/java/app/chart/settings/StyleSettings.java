package app.chart.settings;

import app.imaging.ImageOptions;
import app.rdf.RdfDocument;

/**
 * Style settings.
 */
public class StyleSettings extends ImageOptions {
    /**
     * Initializes a new instance of the StyleSettings class.
     */
    public StyleSettings() {
    }

    /**
     * Initializes a new instance of the StyleSettings class.
     *
     * @param other
     *            The instance to copy settings from.
     */
    private StyleSettings(StyleSettings other) {
        super(other);
        // The visible flag is left out of the copy. It is never assigned in this class, so it is
        // true in both instances.
        this.enabled = other.enabled;
        this.weight = other.weight;
        this.spacing = other.spacing;
        this.locked = other.locked;
        this.alignment = other.alignment;
        // The style document is shared by reference, so a change made to it through one instance
        // shows in the other.
        transformer = other.transformer;
    }

    /**
     * Gets the alignment.
     *
     * @return The alignment.
     */
    public final byte getAlignment() {
        return alignment;
    }

    /**
     * Gets a new instance of this object.
     */
    @Override
    protected final Object newInstance() {
        return new StyleSettings(this);
    }

    /**
     * Gets the enabled flag.
     *
     * @return The enabled flag.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Gets if the object is locked.
     *
     * @return true if the object is locked, otherwise false.
     */
    public final boolean isLocked() {
        return locked;
    }

    /**
     * Gets the spacing.
     *
     * @return The spacing.
     */
    public final byte getSpacing() {
        return spacing;
    }

    /**
     * Gets a style object.
     *
     * @return A style object.
     */
    public RdfDocument getStyle() {
        return transformer;
    }

    /**
     * Gets the visible flag.
     *
     * @return The visible flag.
     */
    public final boolean isVisible() {
        // This always returns true, because the field is private and only its initializer sets it.
        return visible;
    }

    /**
     * Gets the weight.
     *
     * @return The weight.
     */
    public final byte getWeight() {
        return weight;
    }

    /**
     * Holds the alignment.
     */
    private byte alignment;

    /**
     * Holds the enabled flag.
     */
    private boolean enabled = true;

    /**
     * Holds the locked flag.
     */
    private boolean locked;

    /**
     * Holds the spacing.
     */
    private byte spacing;

    /**
     * Holds the visible flag.
     */
    private boolean visible = true;

    /**
     * Holds the weight.
     */
    private byte weight;

    /** The palette: the options' profile (ImageOptions.getProfile). */
    public app.imaging.PathSegments getPalette() {
        return getProfile();
    }
}
