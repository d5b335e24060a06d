/*
 * Concrete DirectoryBase whose newInstance clones through the public copy constructor.
 */
package app.chart.settings;

public class Options extends DirectoryBase {
    public Options() {
    }

    public Options(DirectoryBase source) {
        super(source);
    }

    @Override
    protected Object newInstance() {
        return new Options(this);
    }
}
