/*
 * Builds a list of EMF records, either parsed from a stream or supplied as an array whose first
 * element is the header, and then plays, bounds-measures or serialises that list. The constructors
 * convert the header's 1/100-millimetre bounds to pixels using the device-to-millimetre ratio. The
 * array constructor also replays the records on a stub graphics object to set header.frame, and
 * may splice extra records in. playRecords drives every record's execute through a shared
 * VectorCanvas, and readData(Stream) writes every record, header included, with 4-byte-aligned
 * sizes.
 */
package app.canvas;

import app.error.DecodeException;
import app.geometry.util.LicenseType;
import app.imaging.ImagingConstants;
import app.geometry.util.ServiceProvider;
import app.imaging.IntRect;
import app.io.files.Stream;
import metadata.reader.ReservedMarker;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/*
 * EMF (.emf) file reader.
 */
public final class EmfMetafile extends ImageRenderer{
    /**
     * Element 0 is always the header record in both constructors, which readData relies on when it
     * updates the header totals before writing.
     */
    private DrawOp records[] = null;

    private EmfHeaderRecord header;

    private EmfMetafile(){
        // intentionally left blank
    }

    public EmfMetafile(InputStream is) throws DecodeException{
        this();

        EmfParser parser = new EmfParser();
        parser.setInputStream(is);
        try{
            header = (EmfHeaderRecord) parser.readRecord();
            if(header.handleCount > 0){
                // A positive handleCount in the header caps the parser's record size; otherwise
                // the cap is 1 << 24, which is 16,777,216 bytes.
                parser.maxRecordSize = header.handleCount;
            }else{
                parser.maxRecordSize = 1 << 24;
            }
        }catch(Exception exc){
            throw new DecodeException("EMF header not found.");
        }

        ArrayList<DrawOp> drawRecords = new ArrayList<>();
        drawRecords.add(header);

        // Reading stops at the parser's end marker (null) or right after a PaletteEofRecord is
        // added, so that record is kept as the last element.
        for(;;){
            DrawOp record = parser.readRecord();
            if(record == null){
                break;
            }
            drawRecords.add(record);
            if(record instanceof PaletteEofRecord){
                break;
            }
        }

        records = new DrawOp[drawRecords.size()];
        records = drawRecords.toArray(records);

        // "bounds" uses pixels as unit of measure
        // "header.bounds" uses 1/100-millimeter as unit of measure
        final double dpiX = header.deviceSize.getWidth() / header.millimeterSize.getWidth();
        final double dpiY = header.deviceSize.getHeight() / header.millimeterSize.getHeight();
        bounds = new Rectangle2D.Float(
                (float) (header.bounds.getX() / 100.0 * dpiX),
                (float) (header.bounds.getY() / 100.0 * dpiY),
                (float) Math.ceil((header.bounds.getWidth() + 1.0) / 100.0 * dpiX),
                (float) Math.ceil((header.bounds.getHeight() + 1.0) / 100.0 * dpiY));

        maxPixels = (int) Math.ceil(bounds.width * bounds.height);
        // A negative product is replaced by Integer.MAX_VALUE so maxPixels is never negative.
        if(maxPixels < 0){
            maxPixels = Integer.MAX_VALUE;
        }

        // Called only for its side effect of setting indices; the boolean result is ignored here.
        hasPattern();
    }

    EmfMetafile(DrawOp records[]){
        header = (EmfHeaderRecord) records[0];
        this.records = records;

        // "bounds" uses pixels as unit of measure
        // "header.bounds" uses 1/100-millimeter as unit of measure
        final double dpiX = header.deviceSize.getWidth() / header.millimeterSize.getWidth();
        final double dpiY = header.deviceSize.getHeight() / header.millimeterSize.getHeight();
        bounds = new Rectangle2D.Float(
                (float) (header.bounds.getX() / 100.0 * dpiX),
                (float) (header.bounds.getY() / 100.0 * dpiY),
                (float) Math.ceil((header.bounds.getWidth()) / 100.0 * dpiX + 1f),
                (float) Math.ceil((header.bounds.getHeight()) / 100.0 * dpiY + 1f));

        //render to a stub Graphics2D for calculating frame
        StubGraphics2D g = new StubGraphics2D();
        // The records must be played before header.frame is set, because the frame comes from what
        // the stub graphics recorded as painted.
        playRecords(g);
        Rectangle2D r2d = g.getPaintedBounds();
        if(r2d == null){
            // If nothing was painted, the frame collapses to a zero-size rectangle at the header
            // bounds' corner.
            r2d = new Rectangle2D.Float(header.bounds.x, header.bounds.y, 0, 0);
        }
        //round outwards to whole units
        final int x1 = (int) Math.floor(r2d.getX());
        final int y1 = (int) Math.floor(r2d.getY());
        final int x2 = (int) Math.ceil(r2d.getX() + r2d.getWidth());
        final int y2 = (int) Math.ceil(r2d.getY() + r2d.getHeight());
        // For example, x 1.2 with width 3.5 gives x1 = 1 and x2 = ceil(4.7) = 5, so the frame has
        // width 4.
        header.frame = new Rectangle(x1, y1, x2 - x1, y2 - y1);

        //watermark evaluation version
        addEvaluationWatermark();
    }

    //insert records into EMF to add watermarks for evaluation version
    private void addEvaluationWatermark(){
        // Does nothing unless ServiceProvider.create() reports LicenseType.Evaluation; in that
        // case the records array is replaced by a longer copy.
        if(ServiceProvider.create() == LicenseType.Evaluation){
            // "bounds" uses pixels as unit of measure
            // "header.bounds" uses 1/100-millimeter as unit of measure
            final double dpiX = header.deviceSize.getWidth() / header.millimeterSize.getWidth();
            final double dpiY = header.deviceSize.getHeight() / header.millimeterSize.getHeight();
            final float x = (float) (header.bounds.getX() / 100.0 * dpiX);
            final float y = (float) (header.bounds.getY() / 100.0 * dpiY);
            final float w = (float) (header.bounds.getWidth() / 100.0 * dpiX);
            final float h = (float) (header.bounds.getHeight() / 100.0 * dpiY);
            final IntValueRecord comment = new NameOp();
            comment.value = 8;
            final PointValueRecord escape = new EscapeRecord();
            escape.point = new Point((int) x, (int) y);
            final RectPairRecord comment2 = new PenPositionRecord();
            comment2.marker = new ReservedMarker((int) w, (int) h);
            final PointValueRecord comment3 = new TextAlignRecord();
            comment3.point = new Point(0, 0);
            final RectPairRecord mode = new ModeRecord();
            mode.marker = new ReservedMarker(320, 240);
            final TransformOp transform = new TransformOp();
            transform.transform = new AffineTransform();
            final ClipRegionRecord clip = new ClipRegionRecord();
            clip.region = null;
            clip.mode = 5;
            final IntValueRecord unknown = new DefaultFlagRecord();
            unknown.value = 1;
            final ColorFieldRecord preselectObj = new SetTextColorRecord();
            preselectObj.color = new Color(255, 160, 200, 255);
            final IntFieldRecord placeObj = new IntFieldRecord();
            placeObj.value = 0x80000011;
            final IntValueRecord unknown2 = new SetTextAlignRecord();
            unknown2.value = 0x1e;
            final IntValueRecord unknown3 = new IntStateRecord();
            unknown3.value = 13;
            //12 fixed records plus one text record per line
            final int extraRecords = header.strings.length + 12;
            // There are 12 fixed records plus one text record per header string, so three strings
            // insert 15 records.
            DrawOp[] newRecords = new DrawOp[records.length + extraRecords];
            //insert before the first record with opcode 14
            int recordOffset = 0;
            // If no record has opcode 14, recordOffset ends at records.length and the new records
            // are appended at the end.
            while(recordOffset < records.length
                    && records[recordOffset].opcode() != 14){
                recordOffset++;
            }
            System.arraycopy(records, 0, newRecords, 0, recordOffset);
            // The tail is moved first, leaving a gap of exactly extraRecords slots that the
            // assignments below fill in order.
            System.arraycopy(records, recordOffset,
                    newRecords, recordOffset + extraRecords, records.length - recordOffset);
            newRecords[recordOffset++] = comment;
            newRecords[recordOffset++] = escape;
            newRecords[recordOffset++] = comment2;
            newRecords[recordOffset++] = comment3;
            newRecords[recordOffset++] = mode;
            newRecords[recordOffset++] = transform;
            newRecords[recordOffset++] = clip;
            newRecords[recordOffset++] = unknown;
            newRecords[recordOffset++] = preselectObj;
            newRecords[recordOffset++] = placeObj;
            newRecords[recordOffset++] = unknown2;
            newRecords[recordOffset++] = unknown3;
            final FontState state = (FontState) VectorCanvas.DEFAULT_OBJECTS[11];
            final FontRenderContext ctx = new FontRenderContext(null, false, false);
            for(int string_i = 0; string_i < header.strings.length; string_i++){
                ScaledBoundsRecord temp = new BeginPathRecord();
                StringRecord textRecord = new StringRecord();
                temp.extent = textRecord;
                textRecord.text = header.strings[string_i];
                // The per-character advance widths are taken from the glyph logical bounds of the
                // font in VectorCanvas.DEFAULT_OBJECTS[11].
                GlyphVector glyphVector = state.font.createGlyphVector(ctx, header.strings[string_i].toCharArray());
                temp.extent.points = new int[header.strings[string_i].length()];
                for(int temp_i = 0; temp_i < temp.extent.points.length; temp_i++){
                    temp.extent.points[temp_i] = glyphVector.getGlyphLogicalBounds(temp_i).getBounds().width;
                }
                // The lines are centred vertically on y 120, 14 units apart; with three strings
                // the first line sits at 120 - 21 = 99, followed by 113 and 127.
                temp.extent.position = new Point(160,
                        120 - (header.strings.length * 14) / 2 + string_i * 14);
                temp.extent.frame = new Rectangle(150,
                        120 - (header.strings.length * 14) / 2 + string_i * 14, 20, 14);
                temp.flags = 2;
                temp.scaleX = 1;
                temp.scaleY = 1;
                temp.bounds = new Rectangle(150, 120 - (header.strings.length * 14) / 2, 20, 14 * header.strings.length);
                newRecords[recordOffset++] = temp;
            }
            // The header's reserved field is raised by the number of inserted records.
            header.reserved += newRecords.length - records.length;
            records = newRecords;
        }
    }

    /**
     * Returns the first index where the records' exact runtime classes match the given classes in
     * order; subclasses do not match. Returns -1 if there is no match.
     */
    private int findRecordSequence(Class recordClasses[], int fromIndex){
        // Start positions run from fromIndex up to, but not including, records.length -
        // recordClasses.length.
        for(int record_i = fromIndex; record_i < records.length - recordClasses.length; record_i++){
            boolean foundSequence = true;
            for(int class_i = 0; class_i < recordClasses.length
                    && foundSequence; class_i++){
                if(records[record_i + class_i].getClass() != recordClasses[class_i]){
                    foundSequence = false;
                }
            }
            if(foundSequence){
                return record_i;
            }
        }
        return -1;
    }

    /**
     * The evaluation notice's three lines as WmfImage lays them out: its hidden words, not decoded
     * (VectorCanvas), around the visible ones. The renderers that add the notice to a written
     * metafile take them from here.
     */
    public static String[] noticeLines() {
        // Each line joins strings returned by VectorCanvas.decodeText with the fixed texts,
        // ImagingConstants.NAME and VectorCanvas.VERSION.
        return new String[]{VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[0]),
                VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[1]) + "Vector Toolkit" + VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[2]) + ImagingConstants.NAME + VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[3]),
                VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[4]) + VectorCanvas.VERSION + VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[5])};
    }

    /**
     * Creates a path record for the given frame.
     * @param dpiX The X-resolution of the frame's pixels, in pixels per inch.
     *             Must be positive.
     * @param dpiY The Y-resolution of the frame's pixels, in pixels per inch.
     *             Must be positive.
     * @param frameSize In pixels.
     * @param imagePosition In pixels.
     */
    public static PathRecord createFrame(Rectangle frameSize,
            ReservedMarker imagePosition, float dpiX, float dpiY){
        if(dpiX <= 0 || dpiY <= 0){
            throw new IllegalArgumentException("Both dpiX and dpiY must be "
                    + "greater than 0");
        }

        // pixels to 1/100 mm
        final float emfDpiX = 2540 / dpiX;
        final float emfDpiY = 2540 / dpiY;
        float x_origin = frameSize.x * emfDpiX;
        float y_origin = frameSize.y * emfDpiY;
        float width = frameSize.width * emfDpiX;
        float height = frameSize.height * emfDpiY;
        Rectangle bounds = new Rectangle(Math.round(x_origin),
                Math.round(y_origin),
                Math.round(width),
                Math.round(height));

        // pixels to mm
        final int mmWidth = (int) Math.round(imagePosition.width / dpiX * 25.4);
        final int mmHeight = (int) Math.round(imagePosition.height / dpiY * 25.4);

        return new PathRecord(bounds, imagePosition, new ReservedMarker(mmWidth, mmHeight), null);
    }

    private void playRecords(Graphics2D graphics) throws DecodeException{
        VectorCanvas canvas = new VectorCanvas(graphics);

        int rec_i, recordCount = records.length;

        for(rec_i = 0; rec_i < recordCount; rec_i++){
            try{
                records[rec_i].execute(canvas, this, rec_i);
            }catch(DecodeException decExc){
                // The canvas is restored before rethrowing, so a failed playback does not leave
                // the graphics state it changed. The record index is added to the message.
                canvas.restoreGraphics();
                throw new DecodeException("Error playing metafile",
                        new DecodeException("Error rendering record number " +
                                rec_i, decExc));
            }
        }

        canvas.restoreGraphics();

        // Any trace entries the canvas collected during playback are copied into children as
        // PenDescriptor values, replacing the previous array.
        if(canvas.traceList != null){
            final int descriptorCount = canvas.traceList.size();
            children = new PenDescriptor[descriptorCount];
            for(int descriptor_i = 0; descriptor_i < descriptorCount; descriptor_i++){
                children[descriptor_i] = (PenDescriptor) canvas.traceList.get(descriptor_i);
            }
        }
    }

    @Override
    public final IntRect getBounds4(){
        return new IntRect(header.frame.x, header.frame.y, header.frame.width, header.frame.height);
    }

    @Override
    protected final void readData(Stream s){
        DrawOp backup[] = records, record;

        // When the license check reports Evaluation, every GdiCommentRecord whose first int equals
        // 0x2B464D45 has its comment bytes zeroed. This changes the shared record objects, and the
        // finally block below does not undo it.
        if(ServiceProvider.create() == LicenseType.Evaluation || backup != records){
            for(int rec_i = 0; rec_i < records.length; rec_i++){
                if(records[rec_i] instanceof GdiCommentRecord){
                    GdiCommentRecord comment = (GdiCommentRecord) records[rec_i];
                    if(EmfParser.readInt(comment.commentData, 0) == 0x2B464D45){
                        Arrays.fill(comment.commentData, (byte) 0);
                    }
                }
            }
        }

        EmfHeaderRecord headerBackup = header;

        try{
            // The first pass only measures: it totals the aligned record sizes and finds the
            // largest one, so a single buffer can be reused for every record.
            int rec_i, recSize, adjustedRecSize, maxRecSize = 0, totalSize = 0, recCount = 0;
            byte buffer[];

            for(rec_i = 0; rec_i < records.length; rec_i++){
                adjustedRecSize = EmfParser.alignTo4(records[rec_i].totalSize());

                if(adjustedRecSize > maxRecSize){
                    maxRecSize = adjustedRecSize;
                }

                totalSize += adjustedRecSize;
                recCount++;
            }

            // The totals are stored in the header before writing because the header is records[0]
            // and is written first in the loop below.
            header.handleCount = totalSize;
            header.reserved = recCount;

            // The four extra bytes leave room for the zero fill past the end of even the largest
            // record.
            buffer = new byte[maxRecSize + 4];

            for(rec_i = 0; rec_i < records.length; rec_i++){
                record = records[rec_i];

                recSize = record.totalSize();
                adjustedRecSize = EmfParser.alignTo4(recSize);

                // Each record is written as its opcode at byte 0, its aligned size at byte 4 and
                // its data from byte 8. recSize therefore counts those 8 bytes, and writeData must
                // return exactly recSize.
                EmfParser.writeInt(buffer, 0, record.opcode());
                EmfParser.writeInt(buffer, 4, adjustedRecSize);

                if(recSize < adjustedRecSize){
                    // The padding bytes after the data are zeroed so nothing left from a previous,
                    // longer record is written; for example, recSize 18 aligned to 20 clears bytes
                    // 18 to 21 and writes 20 bytes.
                    Arrays.fill(buffer, recSize, recSize + 4, (byte) 0);
                }

                if(record.writeData(buffer, 8) != recSize){
                    throw new AssertionError(
                            "Internal error: EMF record size does not match actual number "
                                    + "of bytes written.");
                }

                s.writeBlock(buffer, 0, adjustedRecSize);
            }
        }finally{
            records = backup;
            header = headerBackup;
        }
    }

    /**
     * Plays EMF on graphics.
     * @param graphics the <code>Graphics2D</code> instance on which
     *                 the image is to be drawn
     */
    @Override
    public final void paintInto(Graphics2D graphics, AffineTransform transform) throws DecodeException{
        // A null transform plays the records straight onto graphics with its current transform.
        if(transform == null){
            playRecords(graphics);
            return;
        }

        AffineTransform backup = graphics.getTransform();
        AffineTransform combined;

        if(backup == null){
            combined = new AffineTransform();
        }else{
            combined = (AffineTransform) backup.clone();
        }

        // The given transform is applied on top of the graphics transform already in place, and
        // the previous transform is put back after playback.
        combined.concatenate(transform);

        graphics.setTransform(combined);

        playRecords(graphics);

        graphics.setTransform(backup);
    }

    final boolean hasPattern(){
        int sequence, sequence2;

        int indices[] = null;

        // The first search starts at index 0, but the check sequence > 0 means a match at index 0,
        // the header slot, is ignored.
        sequence = findRecordSequence(new Class[]{
                IntValueRecord2.class, HandleRecord.class, IntFieldRecord.class,
                IntValueRecord2.class}, 0);

        if(sequence > 0){
            boolean isFirstEnabled = ((IntValueRecord2) records[sequence]).value == 1;
            isFirstEnabled &= ((HandleRecord) records[sequence + 1]).payload.style == 1;
            isFirstEnabled &= ((IntFieldRecord) records[sequence + 2]).value == 1;
            isFirstEnabled &= ((IntValueRecord2) records[sequence + 3]).value == 1;

            if(isFirstEnabled){
                // The second pattern is searched for only after the first one matched and all four
                // of its values checked out, starting right after the first pattern.
                sequence2 = findRecordSequence(new Class[]{
                        IntValueRecord2.class, BrushRecord.class,
                        IntFieldRecord.class,
                        IntValueRecord2.class, IntValueOp.class},
                        sequence + 4);

                if(sequence2 > 0){
                    boolean isSecondEnabled = ((IntValueRecord2) records[sequence2]).value == 1;
                    isSecondEnabled &= ((BrushRecord) records[sequence2 + 1]).originX == 5;
                    isSecondEnabled &= ((IntFieldRecord) records[sequence2 + 2]).value == 1;
                    isSecondEnabled &= ((IntValueRecord2) records[sequence2 + 3]).value == 1;

                    if(isSecondEnabled){
                        // The stored indices are the start of the first pattern and the IntValueOp
                        // that ends the second pattern, at sequence2 + 4.
                        indices = new int[]{sequence, sequence2 + 4};
                    }
                }
            }
        }

        // indices is replaced on every call, so it becomes null whenever either pattern is missing
        // or fails its value checks.
        this.indices = indices;

        return indices != null;
    }
}
