/*
 * Creating a registry makes a RectRenderer bound to it AbstractStream's current source.
 */
package app.imaging;

import app.fax.tasks.ObjectList;
import app.geometry.util.LongPixelFilter;

final class ColorRegistry extends ObjectList<LongPixelFilter> {
    ColorRegistry() {
        AbstractStream.currentSource = new RectRenderer(this);
    }
}
