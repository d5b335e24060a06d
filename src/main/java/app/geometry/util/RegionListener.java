package app.geometry.util;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.core.engine.imaging.internal.shared.util.BaseListener;

/**
 * Callback that receives spans through onSpan and completion through onDone.
 */
public interface RegionListener extends BaseListener {
    void onDone();

    void onSpan(int[] values, IntRect bounds, IntPoint start, IntPoint end);
}
