/*
 * Base for color resources that keep an enabled flag and an opacity next to the raw payload; each
 * subclass decodes its own color and returns it through getColor.
 */
package app.psd.resource;

import app.imaging.Color2;

public abstract class AbstractColorResource extends RawDataResource
{

    /**
     * New instances start enabled at opacity 100; subclass constructors may then overwrite both
     * with values decoded from their data.
     */
    protected AbstractColorResource()
    {
        setEnabled(true);
        setOpacity(100);
    }

    public int getId()
    {
        return 1885890156;
    }

    public final int getOpacity()
    {
        return opacity;
    }

    public final void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public abstract Color2 getColor();

    public final void setOpacity(int opacity)
    {
        this.opacity = opacity;
    }

    private boolean enabled;
    private int opacity;
}
