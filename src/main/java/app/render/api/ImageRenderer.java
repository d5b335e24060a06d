package app.render.api;

import app.core.lib.media.imaging.Image;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.scene.Drawing;
import app.core.lib.media.internal.impl.loading.LoadOptions;
import app.io.files.ByteArraySource;
import app.imaging.RenderSettings;

/**
 * Array arguments act as one-element output slots, so callers pass arrays of length at least one.
 */
public interface ImageRenderer {
    void render(Drawing drawing, RasterImageBase image, RenderSettings options, ByteArraySource[] drawables);

    Image createImage(LoadOptions options, Drawing[] drawings);
}
