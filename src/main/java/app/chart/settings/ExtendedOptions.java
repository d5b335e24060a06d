/*
 * Options subclass whose newInstance clones through a private copy constructor that hands the
 * source to the DirectoryBase copy path.
 */
package app.chart.settings;

public class ExtendedOptions extends Options {
    public ExtendedOptions() {
    }

    private ExtendedOptions(DirectoryBase source) {
        super(source);
    }

    @Override
    protected final Object newInstance() {
        return new ExtendedOptions(this);
    }
}
