/*
 * A processor list whose construction installs a forwarder over itself as RasterImage's static
 * memory hook.
 */
package app.imaging;

import app.fax.tasks.ObjectList;
import app.geometry.util.LongPixelProcessor;

final class FontCallbackRegistrar extends ObjectList<LongPixelProcessor> {

    FontCallbackRegistrar() {
        RasterImage.memoryHook = new FontCallbackForwarder(this);
    }
}
