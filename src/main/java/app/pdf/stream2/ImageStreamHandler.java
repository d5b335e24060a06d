/*
 * Reads a stream of records one at a time through a BinaryReader: each record starts with a
 * TimestampRecord header, is built by OperatorRegistry, filled by the codec that RecordTypeMap
 * picks for it, and then the stream is moved to the record's end. drainTo collects every record
 * into a Document under the stream's lock and puts the position back, while readImage reads only
 * the header into a new Document. lastEntry, endReached and savedPosition are shared by readEntry,
 * restart, restore and drainTo.
 */
package app.pdf.stream2;

import app.codec.pixels.PictureCanvas;
import app.codec.wmf.RecordCodec;
import app.document.Document;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.map.view.MapViewport;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.numeric.FixedPointMath;
import imaging.sdk.lib.core.internal.impl.recordio.StreamBase;
import app.protocol.records.EmptyRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;
import app.render.stream.OperatorRegistry;
import document.render.DocumentBase;
import xmp.core.geometry.FrameMetrics;
import xmp.core.geometry.FrameState;
import xmp.error.XmpIoException;

public class ImageStreamHandler extends StreamBase {
    private final BinaryReader reader;
    private TimestampRecord lastEntry;
    private boolean endReached;
    /**
     * Written by both drainTo and restart, so restore returns to whichever of them ran last.
     */
    private long savedPosition;

    public ImageStreamHandler(Stream stream) {
        super(stream);
        this.reader = new BinaryReader(stream);
    }

    /**
     * Stops when readEntry returns null or once an EmptyRecord has been added; reset() and
     * clearing lastEntry keep earlier reads from ending the loop early.
     */
    public void drainTo(Document document) {
        SeekableStream seekStream = reader.getStream();
        synchronized (seekStream.getSyncRoot()) {
            savedPosition = seekStream.getPosition();

            WmfRecord record = null;
            reader.reset();
            this.lastEntry = null;

            while (!ValueConverter.isInstanceOfType(record, EmptyRecord.class)) {
                record = readEntry();
                if (record == null) {
                    break;
                }
                document.getRecords().add(record);
            }

            seekStream.setPosition(savedPosition);
        }
    }

    public boolean canRead() {
        return reader.readEntry(null);
    }

    public DocumentBase readImage() {
        Document document = new Document();
        document.setSource(this.reader.getStream());

        FrameState frameState = document.getFrameState();
        if (!reader.readEntry(frameState)) {
            throw new XmpIoException("Read header error");
        }

        // The header carries no size: measure the picture and store its bounds.
        if (frameState.getWidth() == 0 || frameState.getHeight() == 0) {
            // reset() moves the reader, so the position is saved here and written back at the end,
            // letting reading resume after the header.
            long position = reader.available();

            reader.reset();

            MapViewport viewport = new MapViewport(document, new PictureCanvas(document.getFrameState()));

            IntRect bounds = viewport.updateAndGetBounds();

            FrameMetrics metrics = frameState.getMetrics();
            metrics.setScale(FixedPointMath.roundHalfEvenFloat(96.0F));
            metrics.copyTransformTo(bounds);
            metrics.copyViewportTo(new IntSize(bounds.width(), bounds.height()));

            reader.getStream().setPosition(position);
        }

        return document;
    }

    public boolean isEndReached() {
        return this.endReached;
    }

    public void restart() {
        this.reader.reset();
        this.lastEntry = null;
        this.endReached = false;
        this.savedPosition = this.reader.getStream().getPosition();
    }

    public void restore() {
        this.reader.getStream().setPosition(this.savedPosition);
    }

    public WmfRecord readEntry() {
        // The end is seen one call late: the record whose flags are 0 is still returned, and only
        // the next call sets endReached and returns null.
        TimestampRecord last = this.lastEntry;
        if (last != null && last.getFlags() == 0) {
            this.endReached = true;
            return null;
        }

        reader.setOffset(reader.available());
        TimestampRecord timestamp = reader.readPointPair();

        WmfRecord record = OperatorRegistry.createOperator(timestamp);
        RecordCodec handler = RecordTypeMap.recordFor(record);
        handler.read(record, reader, timestamp);

        long recType = timestamp.getTimestamp();

        // delta is how far available() moved while the handler read; a header value of 10 means 20
        // bytes, so if 14 were consumed the stream skips the remaining 6.
        long newPosition = reader.available();
        long currentPosition = reader.getOffset();
        long delta = newPosition - currentPosition;

        // The record size is counted in 16-bit words; skip what the handler left unread.
        long skip = (recType << 1) - delta;
        // A handler that read past the stated size makes skip negative, which raises
        // XmpIoException here.
        if (skip < 0 || skip > Integer.MAX_VALUE) {
            throw new XmpIoException("Invalid record size");
        }
        int newOffset = (int) skip;

        if (newOffset != 0) {
            reader.getStream().seek(newOffset, 1);
        }

        this.lastEntry = timestamp;
        return record;
    }

    public void release() {
        reader.getStream().dispose();
    }
}
