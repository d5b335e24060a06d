package app.chart.settings;

import app.imaging.ImageOptions;
import app.rdf.RdfDocument;

/**
 * Name settings.
 */
public class NameSettings extends ImageOptions {
    /**
     * Initializes a new instance of the NameSettings class.
     */
    public NameSettings() {
    }

    /**
     * Initializes a new instance of the NameSettings class.
     *
     * @param other
     *            The instance to copy settings from.
     */
    private NameSettings(NameSettings other) {
        super(other);
        // A null names array stays null in the copy. Otherwise the array is cloned, so writing an
        // element in one instance does not reach the other, though the String elements are shared.
        if (other.names != null) {
            this.names = other.names.clone();
        }
        this.count = other.count;
        // The style document is shared by reference with the source, not cloned like names.
        transformer = other.transformer;
        reversed = other.reversed;
    }

    /**
     * Gets the count.
     *
     * @return the count.
     */
    public final int getCount() {
        return count;
    }

    /**
     * Gets a new instance of this object.
     */
    @Override
    protected final Object newInstance() {
        return new NameSettings(this);
    }

    /**
     * Gets the names.
     *
     * @return The names.
     */
    public final String[] getNames() {
        // This returns the internal array itself, so a caller writing into it changes this
        // instance's names.
        return names;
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
     * Gets the reversed flag.
     *
     * @return The reversed flag.
     */
    public final boolean isReversed() {
        return reversed;
    }

    /**
     * Holds the count.
     */
    private int count = 0;

    /**
     * Holds the names.
     */
    private String[] names;

    /**
     * Holds the reversed flag.
     */
    private boolean reversed = false;
}
