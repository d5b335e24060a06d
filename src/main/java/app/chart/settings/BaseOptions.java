/*
 * Abstract ImageOptions subclass that adds nothing; its copy constructor passes the source
 * straight to ImageOptions.
 */
package app.chart.settings;

import app.imaging.ImageOptions;

public abstract class BaseOptions extends ImageOptions {
    protected BaseOptions() {
    }

    protected BaseOptions(BaseOptions source) {
        super(source);
    }
}
