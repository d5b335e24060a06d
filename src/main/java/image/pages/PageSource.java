/*
 * Supplies one page's pixels as a Renderer that hands rows to a RowWriter. render delegates the
 * tiling order to Interlace.processWithMode, which calls a FrameReceiver once per tile. The
 * receiver renders the whole page once in its constructor, and for each tile it copies the part
 * that overlaps the requested area to the writer. Readiness is reported false, and options and
 * byte-rect processing throw NotSupportedException.
 */
package image.pages;

import app.convert.NotSupportedException;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import app.document.page.Page;
import app.geometry.util.Interlace;
import app.geometry.util.ItemProcessor;
import app.imaging.ByteRectVisitor;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import dom.element.HeaderBox;
import image.scale.RasterBuffer;
import image.scale.Rect;

public class PageSource implements Renderer {
    private Page image;
    private int page = 1;

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public RenderSettings getOptions() {
        throw new NotSupportedException();
    }

    public PageSource(Page image, int page) {
        this.image = image;
        this.page = page;
    }

    @Override
    public void render(IntRect area, RowWriter listener) {
        // A new receiver is built per call, so the whole page is rendered again for each render
        // call.
        Interlace.processWithMode(area, new FrameReceiver(image, page, area, listener), image.getDocument());
    }

    @Override
    public void process(IntRect area, RenderSettings options, ByteRectVisitor processor) {
        throw new NotSupportedException();
    }

    /**
     * Holds the requested area and the pre-rendered page buffer, and turns each tile into a
     * writeRows call.
     */
    static final class FrameReceiver implements ItemProcessor {
        private IntRect buffer = new IntRect();
        private final RowWriter listener;

        private Page source;
        private int page;
        private RasterBuffer renderer;

        public FrameReceiver(Page source, int page, IntRect area, RowWriter listener) {
            this.source = source;
            this.page = page;
            area.copyTo(buffer);
            this.listener = listener;
            HeaderBox headerRect = this.source.getDimensions();
            // Renders the full page, sized from its dimensions, for the given page number; a null
            // result switches process to constant fill.
            renderer = this.source.renderPixels(new Rect(0, 0, headerRect.getFirstValue(), headerRect.getSecondValue()), page, null);
        }

        @Override
        public final void process(IntRect item) {
            // Only the overlap of tile and area is written; an area spanning x 0–99 and a tile
            // spanning x 50–149 give w = 50.
            IntRect renderArea = IntRect.intersection(buffer, item);
            if (!renderArea.isEmpty()) {
                int w = renderArea.width();
                int x = renderArea.x();
                int h = renderArea.height();
                int y = renderArea.y3();
                if (renderer == null) {
                    // Without pixels, the overlap is handed to a ConstantFillWriter with value 0
                    // instead.
                    Interlace.processWithMode(renderArea, new ConstantFillWriter(0, w, h, renderArea, listener), source.getDocument());
                    return;
                }
                // The buffer holds w*h pixels, for example 50*50 = 2500 ints, and is read with a
                // row stride of w.
                int[] bounds = (int[]) AllocatorFactory.forType(0).allocate(int.class, w * h);
                if (bounds.length < w * h) {
                    throw new OutOfMemoryError("Can not allocate memory for DJVU processing");
                }

                renderer.readPixels(x, y, w, h, bounds, 0, w);
                listener.writeRows(renderArea, bounds, renderArea.location(), new IntPoint(renderArea.right(), renderArea.bottom()));
            }
        }
    }
}
