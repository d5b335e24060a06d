/*
 * ImageOptions variant holding a thumbnail entry, document metadata, a size and PDF writer
 * options. newInstance clones through the private copy constructor. That constructor shares the
 * palette and metadata objects with the source. The copy does not take the source's thumbnail, so
 * it starts null, and it gets its own new FloatSize.
 */
package app.chart.settings;

import app.imaging.FloatSize;
import app.imaging.ImageOptions;
import app.imaging.kit.core.metadata.DocumentMetadata;
import pdf.writer.PdfWriterOptions;
import tiff.ifd.TiffEntry;

public class DocumentOptions extends ImageOptions {
    private TiffEntry thumbnail;
    private DocumentMetadata metadata = new DocumentMetadata();
    private final FloatSize size = new FloatSize();
    private PdfWriterOptions palette;

    public DocumentOptions() {
    }

    private DocumentOptions(DocumentOptions source) {
        super(source);
        this.palette = source.palette;
        this.metadata = source.metadata;
    }

    @Override
    protected final Object newInstance() {
        return new DocumentOptions(this);
    }

    public final DocumentMetadata getMetadata() {
        return this.metadata;
    }

    public final TiffEntry getThumbnail() {
        return this.thumbnail;
    }

    /**
     * size is final and set only here, so this always works from the FloatSize made with the
     * object.
     */
    public final FloatSize getFilters() {
        return this.size.copy();
    }

    public final PdfWriterOptions getPalette() {
        return this.palette;
    }
}
