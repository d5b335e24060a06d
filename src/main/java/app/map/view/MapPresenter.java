/*
 * Receives points and frame rectangles and exposes the PictureCanvas model they relate to.
 */
package app.map.view;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.codec.pixels.PictureCanvas;

public interface MapPresenter {

    void handlePoint(IntPoint point);

    void refreshBounds(IntRect frameRect);

    PictureCanvas getModel();
}
