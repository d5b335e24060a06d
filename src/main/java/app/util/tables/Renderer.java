/*
 * Declares a callback that paints int pixels for a rectangle from a stream.
 */
package app.util.tables;

import app.imaging.ContentState;
import app.imaging.IntRect;
import app.io.files.Stream;

public interface Renderer {
    void paint(int[] pixels, IntRect rect, Stream stream, ContentState messages);
}
