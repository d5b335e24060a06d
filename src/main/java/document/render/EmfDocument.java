/*
 * Represents a document whose records are loaded lazily from its stream and can be rescaled in
 * place. writeData reads the records once through RecordReader into the list from getDefaults, and
 * recordsLoaded stops a second read. setDefaults sets the same flag, so a list supplied by a
 * caller is not replaced by a stream read. readData hands the document to a RecordWriter over the
 * given stream. Width and height come from the source packet's key region, and resizeWithFlags
 * dereferences source directly, so setSource must come first.
 */
package document.render;

import app.imaging.Color2;
import app.imaging.ForwardingList;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import app.imaging.Transform2D;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NotSupportedException;
import app.engine.drawing.PathPainter;
import app.render.EmfRasterizer;
import imaging.sdk.lib.core.internal.impl.recordio.RecordReader;
import imaging.sdk.lib.core.internal.impl.recordio.RecordWriter;
import image.region.RegionMath;
import app.io.files.Stream;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.CountPacket;
import app.protocol.packets.NamedPayloadPacket;
import app.chart.settings.CountSettings;
import app.chart.settings.DirectoryBase;
import app.chart.settings.LegacyOptions;

public final class EmfDocument extends DocumentBase {
    private NamedPayloadPacket source;
    private boolean recordsLoaded = false;

    @Override
    public final void writeData() {
        this.checkNotDisposed();
        if(!this.recordsLoaded) {
            (new RecordReader(this.getStream())).readRecords(this);
            this.recordsLoaded = true;
        }
    }

    @Override
    public final void resizeWithFlags(int nWidth, int nHeight, int flags) {
        // Current size is captured before updateRegion changes the key region, because getWidth
        // and getHeight derive from that region and would afterwards report the new size.
        int width = this.getWidth();
        int height = this.getHeight();
        IntRect newBounds = new IntRect(0, 0, nWidth, nHeight);
        this.checkNotDisposed();
        RegionMath.updateRegion(this.source.getKeyRef(), newBounds, false);
        // Loads the records first, so the transform is inserted into the full list.
        this.writeData();
        DocumentContext records = super.getDefaults();
        int count = records.size();
        // With at most one record nothing is inserted; only the region bounds change.
        if(count > 1) {
            // Example: resizing 100x50 to 200x100 gives scales 2.0 and 2.0. A bounds x of 10 gives
            // dx = 10 - 20 = -10, so 10 * 2 - 10 keeps the left edge at 10.
            double scaleX = (double)nWidth / (double)width;
            double scaleY = (double)nHeight / (double)height;
            IntRect bounds = this.source.getKeyRef().getPrimaryBuffer();
            int dx = bounds.x() - ValueConverter.doubleToInt((double)bounds.x() * scaleX);
            int dy = bounds.y3() - ValueConverter.doubleToInt((double)bounds.y3() * scaleY);
            // The same CountPacket instance is inserted at every position, so all inserted entries
            // share one object.
            CountPacket transformRecord = new CountPacket();
            transformRecord.setType(36);
            transformRecord.setCount(2);
            transformRecord.setExtent(new Transform2D((float)scaleX, 0.0F, 0.0F, (float)scaleY, dx, dy));

            // Insert the scaling transform after every record of type 35 and after the header.
            for(int i = 0; i < records.size(); ++i) {
                if(((BaseRecord)records.get(i)).getType() == 35) {
                    // This inserts after the record, shifting the list, then skips the inserted one.
                    records.insertRecord(i + 1, transformRecord);
                    ++i;
                }
            }

            // A transform is always inserted at index 1, whatever the type-35 search found.
            records.insertRecord(1, transformRecord);
        }

    }

    @Override
    public final boolean isStreamCurrent() {
        return this.recordsLoaded;
    }

    @Override
    protected final void readData(Stream stream) {
        SeekableStream seekableStream = new SeekableStream(stream);
        try {
            (new RecordWriter(seekableStream)).write(this);
        } finally {
            seekableStream.dispose();
        }

    }

    @Override
    public final PathPainter createRasterizer(LegacyOptions options) {
        // Only options that coerce to CountSettings are accepted; a null result raises
        // ArgumentException.
        CountSettings emfOptions = ValueConverter.coerce(options, CountSettings.class);
        if(emfOptions == null) {
            throw new ArgumentException("Options is not EmfRasterizationOptions");
        } else {
            return EmfRasterizer.rasterize(this, this.getStream(), 0, emfOptions);
        }
    }

    @Override
    public final void setDefaults(DocumentContext defaults) {
        this.recordsLoaded = true;
        super.setDefaults(defaults);
    }

    @Override
    public final DocumentContext getDefaults() {
        return super.getDefaults();
    }

    public final void setSource(NamedPayloadPacket source) {
        this.source = source;
    }

    public final NamedPayloadPacket getSource() {
        return this.source;
    }

    @Override
    public final int getHeight() {
        int height;
        if(this.source != null && this.source.getKeyRef() != null) {
            height = ValueConverter.floatToInt(RegionMath.toTileBounds(this.source.getKeyRef()).height());
        } else {
            // Integer.MIN_VALUE marks a missing source or key region; getWidth does the same.
            height = -2147483648;
        }

        return height;
    }

    @Override
    public final int getWidth() {
        int width;
        if(this.source != null && this.source.getKeyRef() != null) {
            width = ValueConverter.floatToInt(RegionMath.toTileBounds(this.source.getKeyRef()).width());
        } else {
            width = -2147483648;
        }

        return width;
    }

    @Override
    public final int getFrameCount() {
        throw new NotSupportedException();
    }

    @Override
    public final ImageOptions createLoadOptions(Object[] arguments) {
        // Handles only a three-argument form: a Color2, then two values convertible to int. Any
        // other count, or any failed cast or conversion, falls back to the base implementation.
        if(arguments.length != 3) {
            return super.createLoadOptions(arguments);
        } else {
            Color2 background = new Color2();

            try {
                Color2 argumentColor = ValueConverter.<Color2>castNonNull(arguments[0], Color2.class);
                argumentColor.copyTo(background);
            } catch (RuntimeException e) {
                return super.createLoadOptions(arguments);
            }

            int first;
            try {
                first = ConvertUtil.toInt32(arguments[1]);
            } catch (RuntimeException e) {
                return super.createLoadOptions(arguments);
            }

            int second;
            try {
                second = ConvertUtil.toInt32(arguments[2]);
            } catch (RuntimeException e) {
                return super.createLoadOptions(arguments);
            }

            DirectoryBase options = new CountSettings();
            options.copyTagValuesTo(background);
            // The second argument sets the Y resolution and the third sets the X resolution.
            options.setYResolution(first);
            options.setXResolution(second);
            return options;
        }
    }

    @Override
    public final long getMemoryUsage() {
        // Reports a fixed 4096 bytes, whatever the record count.
        return 4096L;
    }
}
