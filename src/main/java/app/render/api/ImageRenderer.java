/*
 * Contract for renderers whose array parameters act as single-slot outputs; the default
 * implementation writes drawables[0] and drawings[0].
 */
package app.render.api;

import app.imaging.Renderer;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.scene.Drawing;
import app.svg.style.NodeState;
import app.io.files.ByteArraySource;
import app.chart.settings.DirectoryBase;

public interface ImageRenderer {
    void render(Drawing drawing, RasterImageBase image, DirectoryBase options, ByteArraySource[] drawables);

    Renderer createImage(NodeState options, Drawing[] drawings);
}
