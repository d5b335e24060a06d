/*
 * Decoder contract: item processing and rendering plus buffer allocation.
 */
package a.a.a.x5.b.a.layout;

import app.imaging.Renderer;
import app.geometry.util.ItemProcessor;

public interface PsdDecoder extends ItemProcessor, Renderer {
    void allocateBuffer();
}
