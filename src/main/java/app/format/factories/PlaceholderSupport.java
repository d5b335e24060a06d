/*
 * canEncode returns false for every input, so this codec claims no options, while getEncoder still
 * returns a PlaceholderFactory.
 */
package app.format.factories;

import app.imaging.ImageCodec;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;

public class PlaceholderSupport implements ImageCodec {
    public LayoutFactory getEncoder() {
        return new PlaceholderFactory();
    }

    public boolean canEncode(ImageOptions imageOptions) {
        return false;
    }
}
