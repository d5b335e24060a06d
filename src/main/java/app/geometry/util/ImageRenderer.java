/*
 * Adapts a Renderer and RowWriter pair to ItemProcessor: each processed area of interest is
 * rendered by target, with source passed along.
 */
package app.geometry.util;

import app.imaging.IntRect;
import app.imaging.Renderer;
import app.imaging.RowWriter;

public class ImageRenderer implements ItemProcessor {
    private final Renderer target;
    private final RowWriter source;

    public ImageRenderer(Renderer target, RowWriter source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public void process(IntRect aoi) {
        target.render(aoi, source);
    }
}
