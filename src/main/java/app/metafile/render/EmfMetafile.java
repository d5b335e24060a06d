/*
 * Loads an EMF metafile into a ContinuedRecordList, then plays, rasterises or writes those records
 * back out. The constructor reads the header, then every record up to the EOF record, and derives
 * pixel bounds from the header's frame and device-to-millimetre ratio. records() must run before
 * renderRecord() and finish(), because it creates the LayerContext and iterator they use.
 * playAll() instead builds its own renderer for one full pass. writeTo() recomputes the header's
 * byte and record totals before it serialises.
 */
package app.metafile.render;

import app.convert.NotSupportedException;
import font.table.BlockException;
import a.a.a.x5.b.a.emf.EofRecord;
import a.a.a.x5.b.a.emf.HeaderRecord;
import app.lib.core.imaging.vector.metafile.reading.RecordReader;
import app.record.BinaryRecord;
import a.a.a.x5.b.a.paint.IntRect;
import app.render.paint.DrawState;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.belvatra.records.ContinuedRecordList;
import app.belvatra.records.ExceptionAwareIterator;
import app.belvatra.records.RecordIterator;
import app.codec.fields.ModeRegister;
import app.graphics.units.ImageUnits;
import app.io.files.Stream;
import app.render2.AbstractRenderer;
import app.render2.LayerContext;
import codec.bytes.BinaryIo;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final public class EmfMetafile extends Metafile
{
    /**
     * Owns the header (its source) and all records read after it; nearly every getter reads from
     * it.
     */
    private ContinuedRecordList player;
    private LayerContext graphics;
    private RecordIterator records;

    private EmfMetafile()
    {
    }

    /**
     * Any failure reading the first record, including a cast failure when it is not a
     * HeaderRecord, becomes a BlockException. The bounds are in device pixels: with device width
     * 1920, millimetre width 320 and frame width 10000 (the code treats frame values as hundredths
     * of a millimetre), dpmmx is 6 and the width is ceil(600 + 0.5) = 601.
     */
    public EmfMetafile(InputStream input)
        throws BlockException 
    {
        this();
        final RecordReader reader = new RecordReader();
        reader.setInput(input);
        HeaderRecord header;
        try 
        {
            header = (HeaderRecord) reader.readRecord();
            int sz = header.nBytes;

            // A non-positive size in the header would give no usable limit, so reading falls back
            // to a fixed cap of 16777216.
            if (sz > 0)
                reader.setLimit(sz);
            else
                reader.setLimit(16777216);
        }
        catch (Exception e) 
        {
            throw new BlockException("EMF header not found.");
        }

        this.player = new ContinuedRecordList(header);
        BinaryRecord r;
        // Stops at the end of input (null) or after adding the EOF record, so a well-formed file
        // keeps its EOF record in the list.
        do 
        {
            r = reader.readRecord();
            if (r == null)
                break;

            this.player.addRecord(r);
        }
        while (!(r instanceof EofRecord));

        // Runs only once every record is present, since continuations are resolved across the
        // whole list.
        this.player.finishContinuations();

        double dpmmx = header.device.getWidth() / header.millimeters.getWidth();

        double dpmmy = header.device.getHeight() / header.millimeters.getHeight();

        this.bounds = new Rectangle2D.Float(
            	(float)(header.frame.getX() / 100.0 * dpmmx),
                (float)(header.frame.getY() / 100.0 * dpmmy),
                (float)Math.ceil(Math.abs(header.frame.getWidth()) / 100.0 * dpmmx + 0.5),
                (float)Math.ceil(Math.abs(header.frame.getHeight()) / 100.0 * dpmmy + 0.5));
    }

    /**
     * Makes two passes: the first sums the padded record sizes so the header's nBytes and nRecords
     * are set before anything is written; the second serialises each record into one shared buffer
     * sized to the largest record plus 4.
     */
    private void writeRecords(OutputStream output)
    	throws IOException
    {
        int recordCount = 0;
        int fileSize = 0;
        int maxRecordSize = 0;
        for (MetafileRecord r : this.player.getRecords()) 
        {
            int recordSize = BinaryIo.recordSize(r.getDataSize());
            if (recordSize > maxRecordSize)
                maxRecordSize = recordSize;

            fileSize += recordSize;
            recordCount++;
        }
        this.player.getSource().nBytes = fileSize;
        this.player.getSource().nRecords = recordCount;
        byte[] buf = new byte[maxRecordSize + 4];
        for (MetafileRecord r : this.player.getRecords()) 
        {
            int bytesWritten = r.getDataSize();
            int recordSize = BinaryIo.recordSize(bytesWritten);

            // Each record is laid out as type at offset 0, padded size at offset 4, then data from
            // offset 8.
            BinaryIo.writeInt(buf, 0, r.getRecordType());

            BinaryIo.writeInt(buf, 4, recordSize);

            // Zeroes the bytes after the data, so padding never carries bytes left over from an
            // earlier, larger record.
            if (bytesWritten < recordSize)
                Arrays.fill(buf, 8 + bytesWritten, 8 + bytesWritten + 4, (byte) 0);

            // A record whose writeBytes count differs from its getDataSize would corrupt the size
            // field, so it stops with an AssertionError.
            if (r.writeBytes(buf, 8) != bytesWritten) {
                throw new AssertionError("Internal error: EMF record size does not match actual number of bytes written.");
            }

            output.write(buf, 0, recordSize);
        }
    }

    public final IntRect getFrame() {
        return new IntRect(getHeader().bounds.x, getHeader().bounds.y, getHeader().bounds.width, getHeader().bounds.height);
    }

    @Override
    public final Iterator<MetafileRecord> records(GraphicsContext gc)
    {
        // Scale the frame to the bounds unless the metafile's resolution is at least the screen's
        boolean scaled = (getType() == 3);
        // When scaled, the transform maps the frame's pixel size onto the truncated bounds; for
        // example, a frame of 600 pixels and a getWidth() of 601 gives an x scale of about 1.0017.
        if (!scaled) scaled = ((getDpiY() < ImageUnits.getDpiX()) && (getDpiX() < ImageUnits.getDpiY()));
        AffineTransform t;
        if (scaled) 
        {
            HeaderRecord header = getHeader();
            double dpmmx = header.device.getWidth() / header.millimeters.getWidth();
            double dpmmy = header.device.getHeight() / header.millimeters.getHeight();
            float widthPx = (float)(header.frame.getWidth() / 100.0 * dpmmx);
            float heightPx = (float)(header.frame.getHeight() / 100.0 * dpmmy);
            t = AffineTransform.getScaleInstance(this.getWidth() / widthPx, this.getHeight() / heightPx);
        }
        else 
        {
            t = new AffineTransform();
        }
		AffineMatrix transform = AffineMatrix.wrap(t);
        // Stored, together with the iterator, for the later renderRecord and finish calls.
        this.graphics = new LayerContext(gc, transform);
        return this.records = (RecordIterator) this.player.iterator();
    }

    @Override
	public final void renderRecord(int index, MetafileRecord record, GraphicsContext rc)
    {
        playRecord(record, this.graphics, this.records, 0);
    }

    @Override
    public final void playAll(GraphicsContext gc, AffineTransform transform)
        throws BlockException
    {
        // Each call plays into a fresh renderer, so it does not touch the state that records()
        // sets up.
        AbstractRenderer g = new LayerContext(gc, AffineMatrix.wrap(transform));
        ExceptionAwareIterator it = this.player.iterator();
        int recordNumber = 0;
        try 
        {
            while (it.hasNext()) 
            {
                playRecord(it.next(), g, it, recordNumber++);
            }
        }
        catch (BlockException e) 
        {
        	throw new BlockException("Error playing metafile", new BlockException("Error rendering record number " + 0, e));
        }
        finally {
            // Runs on success and on failure, so the renderer's resources are released either way.
            g.reloadResources();
        }
        // Copies the text runs the renderer gathered into the objects array only after all records
        // have played.
        List<DrawState> r = g.textRuns;
        if (r != null)
        {
            int n = r.size();
            this.objects = new DrawState[n];
            for (int i = 0; i < n; i++)
                this.objects[i] = g.textRuns.get(i);
        }
    }

    @Override
    public final void rejectRecord(MetafileRecord record)
    {
        throw new NotSupportedException();
    }

    @Override
    public final void finish(GraphicsContext rc)
    {
        this.graphics.reloadResources();
    }

    @Override
    public final boolean isCropped()
    {
        return false;
    }

    @Override
    public final int getType()
    {
        // Type 3 is returned when no font object exists; otherwise the object's active flag picks
        // 5 or 4.
        ModeRegister fontObject = this.player.getFontObject();
        if (fontObject != null) 
        {
            return fontObject.isActive() ? 5 : 4;
        }

        return 3;
    }

    /**
     * For types 4 and 5, renderToImage uses this value and getRenderHeight as the bitmap
     * resolution; without a font object both fall back to the header DPI.
     */
    public final float getRenderWidth()
    {
        ModeRegister fontObject = this.player.getFontObject();
        if (fontObject != null)
            return fontObject.getCount();

        return getDpiX();
    }

    public final float getRenderHeight()
    {
        ModeRegister fontObject = this.player.getFontObject();
        if (fontObject != null)
            return fontObject.getLimit();

        return getDpiY();
    }

    @Override
    public final float getDpiX()
    {
        HeaderRecord header = getHeader();

        double x = header.device.getWidth();
        double mm = header.millimeters.getWidth();
        // Device pixels per millimetre times 25.4 millimetres per inch; 1920 pixels over 320 mm
        // gives 152.4.
        return (float)(x / mm * 25.399999618530273D);
    }

    @Override
    public final float getDpiY()
    {
        HeaderRecord header = getHeader();

        double y = header.device.getHeight();
        double mm = header.millimeters.getHeight();
        return (float)(y / mm * 25.399999618530273D);
    }

    public final HeaderRecord getHeader()
    {
        return this.player.getSource();
    }

    public final void writeTo(Stream output)
        throws IOException
    {
        OutputStream os = output.asOutputStream();
        writeRecords(os);
    }

    public final Iterator<MetafileRecord> iterator()
    {
        return this.player.iterator();
    }
}
