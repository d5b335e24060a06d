package app.geometry.util;

import app.core.engine.imaging.drawing.Point;
import app.core.engine.imaging.drawing.Rectangle;
import app.core.engine.imaging.internal.shared.util.BaseListener;

/**
 * Callback that receives spans through onSpan and completion through onDone.
 */
public interface RegionListener extends BaseListener {
    void onDone();

    void onSpan(int[] values, Rectangle bounds, Point start, Point end);
}
