/*
 * Exports every page of a multi-page document into one output stream, choosing the writer from the
 * runtime type of the image options. exportPages stores the options, the target stream and the
 * PlainSettings taken from the options' color settings in fields, and selectArea reads those
 * settings, so it is only meaningful after exportPages has set them. For the four registered
 * option types, each page is cropped with selectArea, rendered through a TileSinkWriter into a GIF
 * frame, PSD layer, TIFF tile task or PDF drawing, and the global page listener is notified after
 * each page. Any other options type writes only the first page as a single raster image.
 */
package image.pages;

import app.imaging.kit.core.metadata.DocumentMetadata;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TypeInfo;
import app.rendering.BaseRenderer;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.export.TiffExporter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.collections.GrowableList;
import app.chart.settings.PsdOptions;
import app.chart.settings.DocumentOptions;
import app.chart.settings.ImageFileDirectory;
import app.chart.settings.PlainSettings;
import app.chart.settings.StyleSettings;
import app.document.page.MultiPageDocument;
import app.document.page.Page;
import app.error.FontException;
import app.format.blocks.PsdLayer;
import app.geometry.util.VersionInfo;
import app.imaging.DisposableBase;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.io.files.Stream;
import app.psd.document.PsdImage;
import app.psd.stream.ScratchStreamSource;
import app.render.RenderOptionsFactory;
import app.util.DocumentInfo;
import image.gif.block.Block;
import image.gif.block.GifImage;
import pdf.writer.ContentProcessor;
import pdf.writer.PdfWriterOptions;

public class MultiPageExporter extends BaseRenderer {
    private MultiPageDocument source;
    /**
     * Exact option types that get a multi-page path; the lookup in exportPages compares the
     * options' own runtime type against these four entries.
     */
    private GrowableList<TypeInfo> supportedTypes = new GrowableList<TypeInfo>();
    /**
     * The options object returned by copy() in exportPages; later setTarget calls retarget this
     * object, not the caller's argument.
     */
    private ImageOptions document;
    private Stream output;
    /**
     * Settings taken from the options' color settings; their area, when not empty, overrides each
     * page's bounds.
     */
    private PlainSettings options;

    public MultiPageExporter(MultiPageDocument source) {
        this.supportedTypes.add3(ValueConverter.typeOf(ImageFileDirectory.class));
        this.supportedTypes.add3(ValueConverter.typeOf(StyleSettings.class));
        this.supportedTypes.add3(ValueConverter.typeOf(PsdOptions.class));
        this.supportedTypes.add3(ValueConverter.typeOf(DocumentOptions.class));
        this.source = source;
    }

    /**
     * Uses the configured area only when it differs from IntRect.empty(), otherwise the page's own
     * bounds, so an unset area means "whole page".
     */
    final IntRect selectArea(Page page) {
        return IntRect.notEqual(options.getArea(), IntRect.empty()) ? options.getArea() : page.getBounds();
    }

    /// <summary>
    /// Saves all pages of the source image to the specified
    /// stream using the options defined with the image options object.
    /// </summary>
    /// <param name="output">The stream to contain the processed source image.</param><param name="imageOptions">Options to specify conversion parameters, applied to source.</param>
    public void exportPages(Stream output, ImageOptions imageOptions) {
        this.document = imageOptions.copy();

        // Coercion gives null when the color settings are not PlainSettings, which is rejected
        // just below.
        options = ValueConverter.coerce(imageOptions.getColorSettings(), PlainSettings.class);
        this.output = output;

        if (options == null) {
            throw new FontException("Wrong MultipageOptions specified");
        }

        boolean singleLayerImage = false;
        // A non-negative index means the options are exactly one of the four registered types,
        // which selects the per-format branches; otherwise the else branch at the end writes only
        // the first page.
        int indexOf = supportedTypes.indexOf(ArrayUtil.typeOfInstance(document));
        if (indexOf >= 0) {
            singleLayerImage = true;
        }

        Page[] pages = source.getPages();

        if (this.options.getMode() != 3) {
            GrowableList temp = new GrowableList();
            if (this.options.getMode() == 0 || this.options.getMode() == 2) {
                throw null;
            }
            pages = (Page[]) temp.toArray(new Page[0]);
        }

        RasterImageBase multiframe = null;

        if (singleLayerImage) {
            TypeInfo type = ArrayUtil.typeOfInstance(this.document);
            if (type.isSameType(ValueConverter.typeOf(ImageFileDirectory.class))) {
                ImageFileDirectory[] directories = new ImageFileDirectory[] {(ImageFileDirectory) document};

                // The TIFF exporter is given the page count and a TileFetchTask that holds this
                // exporter and the pages, so the per-page rendering is driven from inside the
                // exporter.
                new TiffExporter().exportPages(this.output, directories[0], pages.length, new TileFetchTask(this, pages, this, directories));

            } else if (type.isSameType(ValueConverter.typeOf(StyleSettings.class))) {
                // Canvas size comes from the configured area when set, else from the first page,
                // so at least one page is required here.
                int width =
                    IntRect.notEqual(options.getArea(), IntRect.empty()) ? options.getArea().width() : pages[0].getWidth();
                int height =
                    IntRect.notEqual(options.getArea(), IntRect.empty()) ? options.getArea().height() : pages[0].getHeight();
                // Points the options at the output stream before createImage, so the created GIF
                // image writes there on save.
                document.setTarget(new ScratchStreamSource(this.output));
                GifImage multiframe1 = (GifImage) RasterImage.createImage(document, width, height);
                multiframe = multiframe1;
                try {
                    int length = pages.length;

                    for (int pageIndex = 0; pageIndex < length; pageIndex++) {
                        Page page = pages[pageIndex];
                        IntRect area = selectArea(page);
                        // Frame dimensions are masked to 16 bits, so a width of 70000 becomes
                        // 70000 & 0xffff = 4464.
                        a.a.a.x5.gif.GifImage gif = new a.a.a.x5.gif.GifImage(area.width() & 0xffff, 0xffff & area.height());
                        try {
                            gif.setBitsPerPixel((byte) 8);
                            page.render(area, new TileSinkWriter(gif));
                            // Once added, the frame belongs to the multiframe image; only a
                            // failure before this point disposes it here.
                            multiframe1.addBlock(gif);
                        } catch (Throwable ex) {
                            gif.dispose();
                            throw ex;
                        }

                        Page.notifyGlobalListener(page);
                    }

                    // remove the first block from the image
                    Block block = multiframe1.getBlocks()[0];
                    try {
                        // The removed block is disposed in the finally whether or not removal
                        // succeeds.
                        multiframe1.removeBlock(block);
                    } finally {
                        ValueConverter.coerce(block, Disposable2.class).dispose();
                    }

                    multiframe.save();
                } finally {
                    // Close runs after save, and also when rendering or saving throws.
                    multiframe.close();
                }
            } else if (type.isSameType(ValueConverter.typeOf(PsdOptions.class))) {
                int length;
                int pageIndex;
                // Layer names are the page numbers formatted as text, stored by page index.
                GrowableList names = new GrowableList();
                length = pages.length;

                for (pageIndex = 0; pageIndex < length; pageIndex++) {
                    names.add3(IntConversions.formatIntDefault(pages[pageIndex].getPageNumber()));
                }

                int j = pages.length;
                PsdLayer[] psdLayers = new PsdLayer[j];
                try {
                    document.setTarget(new ScratchStreamSource(this.output));

                    // Pages are walked from last to first and stored at length-1-index, so with 3
                    // pages page 2 lands in slot 0 and page 0 in slot 2.
                    for (pageIndex = pages.length - 1; pageIndex >= 0; pageIndex--) {
                        IntRect area = selectArea(pages[pageIndex]);

                        PsdLayer psdLayer = new PsdLayer();
                        try {
                            // Each layer starts at the origin and spans exactly the selected area
                            // of its page.
                            psdLayer.setTop(0);
                            psdLayer.setLeft(0);
                            psdLayer.setBottom(area.height());
                            psdLayer.setRight(area.width());

                            TileSinkWriter imageLayer = new TileSinkWriter(psdLayer);
                            pages[pageIndex].render(area, imageLayer);
                            psdLayer.setFillOpacity((byte) 0);
                            psdLayer.assignName((String) names.get5(pageIndex));
                            // The byte -1 is 0xFF, the largest opacity value a byte holds.
                            psdLayer.setOpacity((byte) -1);
                            psdLayer.copyAdditionalData();
                            psdLayers[pages.length - 1 - pageIndex] = psdLayer;

                        } catch (Throwable ex) {
                            psdLayer.dispose();
                            throw ex;
                        }

                        Page.notifyGlobalListener(pages[pageIndex]);
                    }

                    // The PSD canvas takes the size of slot 0, which holds the last page, and an
                    // empty page list fails here.
                    PsdImage multipageDocument2 = (PsdImage) RasterImage.createImage(document, psdLayers[0].getBounds().width(),
                        psdLayers[0].getBounds().height());
                    try {
                        multipageDocument2.setLayers(psdLayers);
                        multipageDocument2.save();
                    } finally {
                        multipageDocument2.close();
                    }
                } catch (Throwable error) {
                    // On any failure, every layer built so far that is not yet disposed is
                    // disposed before the error is rethrown.
                    for (j = 0; j < psdLayers.length; j++) {
                        DisposableBase disposable = psdLayers[j];
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                    throw error;
                }
            } else {
                if (!type.isSameType(ValueConverter.typeOf(DocumentOptions.class))) {
                    throw new FontException(StringUtils2.formatMessage(
                        "Format do not support multilayering. Please use another file format(Pdf, Gif, Tiff)"));
                }

                DocumentOptions documentOptions = (DocumentOptions) document;
                // PDF writer settings are derived from the document options and feed a
                // ContentProcessor that writes straight to the output stream.
                PdfWriterOptions pdfWriterOptions = RenderOptionsFactory.create(documentOptions);
                ContentProcessor contentRenderer = new ContentProcessor(this.output, pdfWriterOptions);
                int length = pages.length;

                for (int pageIndex = 0; pageIndex < length; pageIndex++) {
                    Page page = pages[pageIndex];
                    IntRect area = selectArea(page);

                    // The cached image is sized to the full page, since the rows come in page
                    // coordinates, and is shifted so that the selected area, which may be a crop
                    // of it, lands on the origin of the area-sized drawing.
                    CacheHandle cachedImage = new CacheHandle(new FloatPoint(-area.x(), -area.y()), new FloatSize(page.getWidth(), page.getHeight()));
                    page.render(area, new TileSinkWriter(cachedImage));
                    Drawing drawing = new Drawing(area.width(), area.height());
                    drawing.addChild(cachedImage);
                    // Each page becomes one area-sized drawing passed to the content processor.
                    contentRenderer.acceptVisitor(drawing);

                    Page.notifyGlobalListener(page);
                }

                // Document information is filled after all pages, with creator, title and open
                // action set here and keywords, producer, author and subject copied from the
                // options' metadata.
                DocumentInfo documentInfo = contentRenderer.getContext().getDocumentInfo();
                documentInfo.setCreator("Example Software Co.");
                documentInfo.applyOpenAction(DateTime.localNow());
                documentInfo.setTitle(StringUtils2.concatStrings("Example Software Imaging for Java", " ", VersionInfo.VERSION));
                DocumentMetadata metadata = documentOptions.getMetadata();
                documentInfo.setKeywords(metadata.getKeywords());
                documentInfo.setProducer(metadata.getProducer());
                documentInfo.setAuthor(metadata.getAuthor());
                documentInfo.setSubject(metadata.getSubject());
                // Completes the PDF; without this call the content processor is not told that the
                // document is done.
                contentRenderer.finish();
            }
        } else {
            // Fallback for option types with no multi-page support: only the first page is
            // rendered and written, and an empty page list fails here.
            Page page = pages[0];
            IntRect area = selectArea(page);
            document.setTarget(new ScratchStreamSource(this.output));
            multiframe = (RasterImageBase) RasterImage.createImage(document, area.width(), area.height());
            try {
                // Copies the tag from the page's document onto the new image before rendering.
                multiframe.setTag(page.getDocument().getTag());
                page.render(area, new TileSinkWriter(multiframe));

                multiframe.writeImage(this.output, this.document, IntRect.empty());

                Page.notifyGlobalListener(page);
            } finally {
                // The image is closed even when rendering or writing throws.
                multiframe.close();
            }
        }

    }
}
