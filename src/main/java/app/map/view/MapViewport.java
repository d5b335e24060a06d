/*
 * Walks a document's drawing records, either its loaded records or entries read from its source
 * stream, and dispatches each to the handler RecordHandlers returns for it. Points and frame
 * rectangles given to handlePoint and refreshBounds are mapped through the model's current
 * transform and grow a floating bounding rectangle, which getBounds reports rounded up. Records
 * referencing a supported StreamBuffer are gathered into tileLoader, then decoded as a raster
 * image and appended to the model. prepare runs the full pass; updateAndGetBounds runs a
 * bounds-only pass.
 */
package app.map.view;

import app.stream3.StreamBuffer;
import app.document.Document;
import app.imaging.Color2;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.buffer.FillableBuffer;
import app.codec.pixels.DeviceContext;
import app.codec.pixels.PictureCanvas;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.debug.Log2;
import xmp.core.geometry.FrameMetrics;
import app.engine.drawing.ConvertUtil;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.pdf.stream2.ImageStreamHandler;
import app.geometry.util.BufferAllocator;
import app.chart.settings.LegacyOptions;
import app.protocol.records.ReferenceEntry;
import app.protocol.records.WmfRecord;
import document.render.DocumentBase;
import document.render.DocumentContext;

public class MapViewport implements MapPresenter {

    private FloatRect viewport = new FloatRect();
    private PictureCanvas model;
    private final Document host;
    /**
     * Non-null only while stream data is being gathered; loadTiles sets it back to null, even
     * after a logged failure.
     */
    private FillableBuffer tileLoader = null;

    /**
     * Mode 0 ignores stream data, and modes 1 and 3 set stopped after an image load. In
     * processMap, mode 1 also leaves every record that handleItem does not consume undispatched.
     */
    private int mode;


    public MapViewport(Document host, PictureCanvas model) {
        this(host, model, 0);
    }

    public MapViewport(Document host, PictureCanvas model, int mode) {
        this.host = host;
        this.model = model;
        this.mode = mode;
    }

    /**
     * Set at the start of each pass so its first point replaces the rectangle rather than growing
     * the previous one.
     */
    private boolean firstMove;

    /**
     * Grows the rectangle to include the point: from a zero-size rectangle at (10, 10), point (4,
     * 15) widens it by 10 - 4 = 6 and moves x to 4, then sets height to 15 - 10 = 5.
     */
    private void adjustViewport(FloatPoint point) {
        if (firstMove) {
            viewport.setX(point.getX());
            viewport.setY(point.getY());
            viewport.setWidth(0.0F);
            viewport.setHeight(0.0F);
            firstMove = false;
        } else {
            if (point.getX() < viewport.getMinX()) {
                viewport.setWidth(viewport.getWidth() + (viewport.getMinX() - point.getX()));
                viewport.setX(point.getX());
            }

            if (point.getY() < viewport.getMinY()) {
                viewport.setHeight(viewport.getHeight() + (viewport.getMinY() - point.getY()));
                viewport.setY(point.getY());
            }

            if (point.getX() > viewport.getMaxX()) {
                viewport.setWidth(point.getX() - viewport.getX());
            }

            if (point.getY() > viewport.getMaxY()) {
                viewport.setHeight(point.getY() - viewport.getY());
            }
        }
    }

    private void processItems(DocumentContext records, boolean viewportOnly) {
        firstMove = true;
        for (WmfRecord item : (Iterable<WmfRecord>) records) {
            if (handleItem(item, viewportOnly))
                continue;

            RecordHandlers.forRecord(item).handle(item, viewportOnly, MapViewport.this);


            // stopped is only checked after a dispatched record, so after a mode 1 or 3 image load
            // the pass ends once the next record reaches its handler.
            if (stopped) break;
        }
    }

    private boolean stopped = false;

    /**
     * Returns true when the record is consumed here. Stream records are skipped in bounds-only
     * passes, when unsupported, or in mode 0; otherwise they are buffered, and loadTiles runs once
     * append returns true. A non-stream record arriving while data is pending flushes it and
     * counts as consumed.
     */
    private boolean handleItem(WmfRecord item, boolean viewportOnly) {
        StreamBuffer buffer = null;
        ReferenceEntry reference = ValueConverter.coerce(item, ReferenceEntry.class);
        if (reference != null)
            buffer = ValueConverter.coerce(reference.getTarget(), StreamBuffer.class);

        if (buffer != null) {
            if (viewportOnly || !buffer.isSupported() || mode == 0) {
                return true;
            }
            if (tileLoader == null) {
                tileLoader = new FillableBuffer(buffer.getCapacity());
            }
            if (!tileLoader.append(buffer.getData())) {
                return true;
            }
        } else if (tileLoader == null) {
            return false;
        }
        loadTiles();
        return true;
    }

    private void processMap(SeekableStream mapStream, boolean viewportOnly) {
        firstMove = true;
        // Holds the stream's sync root for the whole read, so no other holder of that lock moves
        // the stream between restart and restore.
        synchronized (mapStream.getSyncRoot()) {
            ImageStreamHandler reader = new ImageStreamHandler(mapStream.getStream());
            try {
                reader.restart();
                while (!reader.isEndReached()) {
                    WmfRecord item = reader.readEntry();
                    if (item == null) {
                        continue;
                    }
                    if (handleItem(item, viewportOnly)) {
                        continue;
                    } else if (mode == 1) {
                        continue;
                    }

                    RecordHandlers.forRecord(item).handle(item, viewportOnly, MapViewport.this);
                    if (stopped) break;
                }
                reader.restore();
            } finally {
                reader.release();
            }
        }
    }

    private void loadTiles() {
        try {
            byte[] bytes = tileLoader.getData();
            SeekableStream tile = BufferAllocator.allocate(bytes.length);
            try {
                tile.write(bytes, 0, bytes.length);
                // Rewinds after writing so openStream reads the image from its first byte.
                tile.setPosition(0L);
                final DocumentBase document = (DocumentBase) RasterImage.openStream(tile.getStream());
                try {
                    LegacyOptions options = (LegacyOptions) document.createLoadOptions(new Object[]{
                            Color2.getDefault(),
                            document.getSize().getWidth(),
                            document.getSize().getHeight()});
                    model.append(document.createRasterizer(options).render());
                    stopped = mode == 3 || mode == 1;
                } finally {
                    if (document != null) {
                        document.close();
                    }
                }
            } finally {
                tile.close();
            }
        } catch (RuntimeException ex) {
            Log2.logObject(ex);
        }
        tileLoader = null;
    }

    @Override
    public void handlePoint(IntPoint point) {
        FloatPoint localized = model.getState().getTransform().transformPoint(new FloatPoint(
                point.getX(),
                point.getY()));

        adjustViewport(localized);
    }

    public void prepare() {
        DeviceContext context = model.getDeviceContext();
        FrameMetrics metrics = host.getFrameState().getMetrics();

        context.setWindowOrigin(ConvertUtil.toPoint(metrics.getTransform().getLocation()));
        IntSize viewportSize = metrics.getViewport();
        context.setWindowExtent(new a.a.a.x5.b.a.paint.IntSize(viewportSize.getWidth(), viewportSize.getHeight()));
        context.setViewportExtent(new a.a.a.x5.b.a.paint.IntSize(viewportSize.getWidth(), viewportSize.getHeight()));
        context.setMapMode(host.getFrameState().isReady() ? 8 : 1);
        // Clears stopped so a stop left by an earlier mode 1 or 3 pass does not end this pass at
        // once.
        stopped = false;

        if (host.isRecordsLoaded()) {
            processItems(host.getRecords(), false);
        } else {
            processMap(host.getSource(), false);
        }
    }

    public IntRect getBounds() {
        // Each component is rounded up on its own: x 3.2 and width 5.1 give 4 and 6, so the right
        // edge is 10 rather than ceil(8.3) = 9.
        return new IntRect(ValueConverter.doubleToInt(MathOps.ceil(viewport.getX())),
                ValueConverter.doubleToInt(MathOps.ceil(viewport.getY())),
                ValueConverter.doubleToInt(MathOps.ceil(viewport.getWidth())),
                ValueConverter.doubleToInt(MathOps.ceil(viewport.getHeight())));
    }

    public IntRect updateAndGetBounds() {
        // In this pass handleItem skips stream records and loads no images.
        stopped = false;
        if (host.isRecordsLoaded()) {
            processItems(host.getRecords(), true);
        } else {
            processMap(host.getSource(), true);
        }
        return getBounds();
    }

    @Override
    public final void refreshBounds(IntRect frameRect) {
        // All four corners are transformed, so a rotated frame is still fully covered by the grown
        // rectangle.
        FloatPoint[] points = new FloatPoint[]{
                new FloatPoint(frameRect.getLeft(), frameRect.getTop()),
                new FloatPoint(frameRect.getRight(), frameRect.getTop()),
                new FloatPoint(frameRect.getRight(), frameRect.getBottom()),
                new FloatPoint(frameRect.getLeft(), frameRect.getBottom())
        };
        model.getState().getTransform().transformPoints(points);
        for (int q = 0; q < 4; q++) {
            adjustViewport(points[q]);
        }
    }

    @Override
    public PictureCanvas getModel() {
        return model;
    }
}
