/*
 * Mutable holder for one content item's state: data, mask, parent filter (returned as the Source
 * settings), level, style, visibility, mode and enabled flag, each read or written through a plain
 * accessor.
 */
package app.imaging;

import state.Source;

public class ContentState implements Source
{
    private Object data;

    private int level = 0;

    private ImageFilter parent;

    private ImageFilter mask;

    private Color2 style = Color2.fromKnownIndex164();
    private boolean visible = false;
    /**
     * mode and enabled are private and have no setters in this class, so they keep 0 and true.
     */
    private int mode;
    private boolean enabled = true;

    /**
     * The progress listener (the load options' progress event handler); null unless set.
     */
    public ImageFilter getMask()
    {
        return mask;
    }

    public void setMask(ImageFilter value)
    {
        this.mask = value;
    }

    public Object getData()
    {
        return data;
    }

    public void setData(Object data)
    {
        this.data = data;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public final int getLevel()
    {
        return level;
    }

    @Override
    public final ImageFilter getSettings()
    {
        return parent;
    }

    public Color2 getStyle()
    {
        return style;
    }

    public int getMode()
    {
        return mode;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public final void setLevel(int level)
    {
        this.level = level;
    }

    public final void setParent(ImageFilter parent)
    {
        this.parent = parent;
    }
}
