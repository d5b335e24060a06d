package app.document;

import app.convert.NotSupportedException;
import app.engine.drawing.PathPainter;
import app.imaging.Color2;
import app.imaging.ForwardingList;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.pdf.stream2.ImageStreamHandler;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.WmfRecord;
import app.render.MetafileRenderer;
import app.chart.settings.LegacyOptions;
import document.render.DocumentBase;
import document.render.DocumentContext;
import xmp.core.geometry.FrameState;

/**
 * A WMF metafile image: the stream it was read from, its header (the frame state: bounds,
 * resolution and viewport) and its records, which are read from the stream on first use.
 */
public final class Document extends DocumentBase {
    private SeekableStream source;
    private final FrameState frameState = new FrameState();
    private boolean recordsLoaded;
    /** The colour drawn behind the picture; GDI's default background is opaque white. */
    private Color2 backgroundColor = Color2.fromRgb(255, 255, 255);

    public Document() {
    }

    public final void setSource(SeekableStream value) {
        this.source = value;
    }

    public final SeekableStream getSource() {
        return this.source;
    }

    /** The header: the picture's bounds, resolution and viewport. */
    public final FrameState getFrameState() {
        return this.frameState;
    }

    /** The same as getFrameState. */
    public final FrameState getHeader() {
        return getFrameState();
    }

    public final Color2 getBackgroundColor() {
        return this.backgroundColor;
    }

    public final void setBackgroundColor(Color2 value) {
        this.backgroundColor = value;
    }

    /** The records, read from the source stream the first time they are asked for. */
    public final DocumentContext getRecords() {
        writeData();
        return getDefaults();
    }

    public final void addRecord(WmfRecord record) {
        getRecords().indexOf2(record);
    }

    public final boolean isRecordsLoaded() {
        return this.recordsLoaded;
    }

    /** Reads the records from the source stream once. */
    @Override
    public final void writeData() {
        this.checkNotDisposed();
        if (!this.recordsLoaded) {
            this.recordsLoaded = true;
            if (this.source != null) {
                new ImageStreamHandler(this.source.getStream()).drainTo(this);
            }
        }
    }

    @Override
    public final boolean isStreamCurrent() {
        return this.recordsLoaded;
    }

    /** Writes the header and the records to the stream. */
    @Override
    protected final void readData(Stream stream) {
        SeekableStream target = new SeekableStream(stream);
        try {
            new RecordWriter(target).writeRecords(this);
        } finally {
            target.dispose();
        }
    }

    /**
     * Supplying records marks them as loaded, so a later writeData does not read the stream over
     * them.
     */
    @Override
    public final void setDefaults(DocumentContext defaults) {
        this.recordsLoaded = true;
        super.setDefaults(defaults);
    }

    @Override
    public final PathPainter createRasterizer(LegacyOptions options) {
        return MetafileRenderer.renderPicture(this, this.getStream(), 0);
    }

    @Override
    public final void resizeWithFlags(int width, int height, int flags) {
        throw new NotSupportedException("Resizing a WMF image is not supported.");
    }

    @Override
    public final int getWidth() {
        return this.frameState.getWidth();
    }

    @Override
    public final int getHeight() {
        return this.frameState.getHeight();
    }

    /** Bits per pixel have no meaning for a metafile (as for EmfDocument). */
    @Override
    public final int getFrameCount() {
        throw new NotSupportedException();
    }

    /** The WMF format code, as EmfDocument reports the EMF one. */
    @Override
    public final long getMemoryUsage() {
        return 32768L;
    }
}
