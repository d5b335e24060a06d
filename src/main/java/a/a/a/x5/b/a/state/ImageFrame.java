/*
 * A tile that carries an int value and a RasterView. The constructor leaves the view null;
 * withValue sets the value, attaches a new RasterView and returns the same instance.
 */
package a.a.a.x5.b.a.state;

import image.scale.RasterView;

public class ImageFrame extends NullTile {
    private int value;
    private RasterView view;

    public ImageFrame() {
        setValue(0);
        view = null;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        if (this.value != value)
            this.value = value;
    }

    public ImageFrame withValue(int value) {
        setValue(value);
        view = new RasterView();
        return this;
    }

    public RasterView getView() {
        return view;
    }
}
