/*
 * Image options for EPS holding a level value; newInstance copies it along with the base options
 * when cloning.
 */
package imaging.eps;

import app.imaging.ImageOptions;

public class EpsOptions extends ImageOptions {
    private int level;

    public EpsOptions() {
    }

    private EpsOptions(final EpsOptions obj) {
        super(obj);
        this.level = obj.level;
    }

    @Override
    protected final Object newInstance() {
        return new EpsOptions(this);
    }

    public final int getLevel() {
        return this.level;
    }
}
