/*
 * A Composite that forwards createContext unchanged to the composite it was built with, so it
 * blends exactly as that delegate does while being a distinct type.
 */
package app.render.composite;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

public class CompositeWrapper implements Composite {
    private Composite delegate;

    public CompositeWrapper(Composite delegate) {
        this.delegate = delegate;
    }

    @Override
    public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        return delegate.createContext(srcColorModel, dstColorModel, hints);
    }
}
