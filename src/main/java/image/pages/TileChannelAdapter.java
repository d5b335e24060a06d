/*
 * Renderer that forwards each call to whichever page of the wrapped multi-page document is active
 * at that moment, so changing the active page changes what later calls render, report or process.
 * Rectangles are copied before being handed to the page.
 */
package image.pages;

import app.imaging.ByteRectVisitor;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import app.document.page.MultiPageDocument;

public class TileChannelAdapter implements Renderer {
    private final MultiPageDocument channel;

    public TileChannelAdapter(MultiPageDocument multiPageDocument) {
        this.channel = multiPageDocument;
    }

    @Override
    public void render(IntRect intRect, RowWriter rowWriter) {
        this.channel.getActivePage().render(intRect.copy(), rowWriter);
    }

    @Override
    public boolean isReady() {
        return this.channel.getActivePage().isReady();
    }

    @Override
    public void process(IntRect intRect, RenderSettings renderSettings, ByteRectVisitor byteRectVisitor) {
        this.channel.getActivePage().process(intRect.copy(), renderSettings, byteRectVisitor);
    }

    @Override
    public RenderSettings getOptions() {
        return this.channel.getActivePage().getOptions();
    }
}
