/*
 * Callback that receives int value spans over a region and a completion signal.
 */
package app.geometry.util;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.convert.Disposable;

public interface RegionListener extends Disposable {
    void onDone();

    void onSpan(int[] values, IntRect bounds, IntPoint start, IntPoint end);
}
