/*
 * Supplies TIFF pages to an exporter on demand. getPage takes the page at index i, asks the owning
 * exporter which area to output, and renders the page through a TileSinkWriter into a new TIFF
 * image reader of that size. It then notifies the global page listener. The first image file
 * directory in the array is used for every page.
 */
package image.pages;

import a.a.a.x5.b.a.export.TiffExporter;
import app.chart.settings.ImageFileDirectory;
import app.imaging.IntRect;
import app.tiff.field.TiffImageReader;
import app.document.page.Page;

final class TileFetchTask extends TiffExporter.TiffPageSource {
    private ImageFileDirectory[] buffers;
    private MultiPageExporter owner;
    private Page[] tiles;

    TileFetchTask(MultiPageExporter multiPageExporter, Page[] pageArr, MultiPageExporter multiPageExporter2, ImageFileDirectory[] imageFileDirectoryArr) {
        this.tiles = pageArr;
        this.owner = multiPageExporter2;
        this.buffers = imageFileDirectoryArr;
    }

    @Override
    public final TiffImageReader getPage(int i) {
        Page page = this.tiles[i];
        IntRect selectArea = this.owner.selectArea(page);
        TiffImageReader tiffImageReader = new TiffImageReader(this.buffers[0], selectArea.width(), selectArea.height());
        // The render bounds come from the new reader itself, so the render covers the whole
        // reader.
        page.render(tiffImageReader.getBounds(), new TileSinkWriter(tiffImageReader));
        Page.notifyGlobalListener(page);
        return tiffImageReader;
    }
}
