/*
 * Plays back a record-based metafile: onInit walks the records from the metafile's data offset,
 * each starting with a 32-bit type and a 32-bit byte size, and dispatches each type to a
 * MetafilePlayer state setter, a call on the handler, or a private helper that reads points, text,
 * regions or bitmaps. All helpers share one reader that sits inside the current record, and after
 * each record the stream is moved to that record's end, so a helper that reads too little or too
 * much does not shift the next record. Records that build objects (FontRecord, FontInfo,
 * PenRecord, LookupTable) are parsed and then stored through addRecord. The poly helpers take a
 * flags word in which bit 1 picks the short-form point readers and bit 2 joins the drawing to the
 * current point.
 */
package graphics.metafile;

import app.convert.InvalidStateException;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.BoundsSource;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.draw.style.Transform;
import app.font.GlyphMap;
import app.fonts.render.ShapeRegions;
import app.io.files.Stream;
import app.text.buffer.TextBuilder;
import image.codec.ImageFormats;

/**
 * Only onInit is overridden and every other member is private and reached from its switch, so all
 * parsing and drawing happens within that one call.
 */
final class RecordParser
        extends MetafilePlayer
{
    /**
     * Raised by each type-33 record after endState and lowered by each type-34 record before
     * popState.
     */
    private int nestingLevel;

    /** Set when a PATINVERT blit without an image is met; not read further. */
    private boolean hasResetFlag;
    /**
     * Created in onInit over the metafile stream; every helper reads through it in field order, so
     * helpers work only once onInit has set it and only while it is positioned inside the record
     * being handled.
     */
    private OpReaderBase reader;

    /**
     * Reads a bounds rectangle, which is discarded, and one point list, then draws the list with
     * polyLine. Bit 1 of flags picks readPointsShort over readPointPairs. Bit 2 prepends the
     * current point and leaves the current point on the last vertex. Case 2 passes 0, case 5
     * passes 2, case 85 passes 1 and case 88 passes 3 (short points, joined).
     */
    private void fillObjects(int flags)
    {
        FloatPoint[] points;

        this.reader.readRect();
        if(hasFlagOne(flags))
        {
            points = this.reader.readPointsShort();
        }
        else
        {
            points = this.reader.readPointPairs();
        }

        // An empty list draws nothing and leaves the current point unchanged.
        if(points.length <= 0)
        {
            return;
        }

        if(hasFlagTwo(flags))
        {
            // With n points read, withCurrent holds n+1 vertices starting at the current point, so
            // the line continues from where the previous drawing ended.
            final FloatPoint[] withCurrent = this.expandArray(points);
            this.handler.polyLine(withCurrent);
            updatePoint(withCurrent[withCurrent.length - 1]);
            return;
        }

        this.handler.polyLine(points);
    }

    /**
     * Reads a discarded bounds rectangle and one point array per polygon, then passes all of them
     * at once to fillPolyPolygon. Bit 1 picks the short-form arrays (case 90) over the pair form
     * (case 7). The current point is neither read nor changed.
     */
    private void fillPolygons(int flags)
    {
        this.reader.readRect();
        FloatPoint[][] points;
        if(hasFlagOne(flags))
        {
            points = this.reader.readPointShortArrays();
        }
        else
        {
            points = this.reader.readPointPairArrays();
        }

        this.handler.fillPolyPolygon(points);
    }

    /**
     * Skips the bounds, reads one point list (short form when bit 1 is set, as case 86 passes) and
     * hands it to fillPolyline as read. Unlike fillObjects, an empty list is still passed on and
     * the current point is ignored.
     */
    private void strokeObjects(int flags)
    {
        this.reader.readRect();
        FloatPoint[] points;
        if(hasFlagOne(flags))
        {
            points = this.reader.readPointsShort();
        }
        else
        {
            points = this.reader.readPointPairs();
        }

        this.handler.fillPolyline(points);
    }

    /**
     * Reads a discarded bounds rectangle and several point arrays and hands them to polyPolygon.
     * Case 91 sets bit 1 for the short form and case 8 uses the pair form.
     */
    private void paintObjects(int flags)
    {
        this.reader.readRect();
        if(hasFlagOne(flags))
        {
            this.handler.polyPolygon(this.reader.readPointShortArrays());
        }
        else
        {
            this.handler.polyPolygon(this.reader.readPointPairArrays());
        }
    }

    /**
     * Replays a path stored as count points plus one type byte per point, after a discarded bounds
     * rectangle and the count. Within one pass, a byte with both bits 2 and 4 set moves the
     * current point, bit 2 draws a line, and bit 4 starts a three-point curve drawn from the
     * current point. Bit 1 on the line or curve end stops the walk. Example with types 6,2,4,4,4:
     * point 0 becomes current, a line goes to point 1, points 2 to 4 finish a curve from point 1,
     * and index reaches 5, which equals count.
     */
    private void drawPolyText(int flags)
    {
        this.reader.readRect();
        final int count = this.reader.readInt32();
        final FloatPoint[] points;
        if(hasFlagOne(flags))
        {
            points = this.reader.readPointsShortN(count);
        }
        else
        {
            points = this.reader.readPointsInt(count);
        }

        final int[] bytes = this.reader.readByteArray(count);
        // When either array is missing or shorter than count, nothing is drawn, so the index walk
        // below never reads past either array.
        if(points == null || bytes == null || points.length < count || bytes.length < count)
        {
            return;
        }

        int index = 0;

        while(index < count)
        {
            final int start = index;
            // Value 6 carries both the line bit and the curve bit, and that combination marks a
            // move. After the move, the same pass can still draw a line or curve from the next
            // byte.
            if((bytes[index] & 6) == 6)
            {
                this.updatePoint(points[index]);
                ++index;
            }

            if(index < count && (bytes[index] & 2) == 2)
            {
                this.handler.lineTo(points[index]);
                this.updatePoint(points[index]);
                if((bytes[index] & 1) == 1)
                {
                    return;
                }

                ++index;
            }

            if(index < count && (bytes[index] & 4) == 4)
            {
                // A curve needs the point at index plus two more. With fewer left, the walk ends
                // instead of reading past count.
                if(index + 2 >= count)
                {
                    break;
                }

                // the current point starts the curve, this point and the next two complete it
                final FloatPoint[] array = (FloatPoint[])SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), 4));
                this.getCurrentPoint().copyTo(array[0]);
                points[index].copyTo(array[1]);
                ++index;
                points[index].copyTo(array[2]);
                ++index;
                points[index].copyTo(array[3]);
                this.handler.polyLine(array);
                this.updatePoint(points[index]);
                if((bytes[index] & 1) == 1)
                {
                    break;
                }

                ++index;
            }

            // A byte that matches none of the tests leaves index at start, so this ends the loop
            // instead of spinning on the same point. It also stops once every point has been used.
            if(index >= count || index == start)
            {
                break;
            }
        }
    }

    /**
     * Tests bit 1 of a flags word, which selects the short-form point readers in the polyline,
     * polygon, Bezier and path helpers.
     */
    private static boolean hasFlagOne(final int a)
    {
        return (a & 0x1) == 0x1;
    }

    /**
     * Reads a rectangle and two points and passes them to fillArc. With bit 2 set (case 55, not
     * case 45), the current point moves to the second point read.
     */
    private void drawRectRegion(int flags)
    {
        final FloatRect rect = this.reader.readRect();
        final FloatPoint point = this.reader.readPointInt();
        final FloatPoint point2 = this.reader.readPointInt();
        // GDI sweeps counter-clockwise from the start point; fillArc sweeps clockwise, so it gets the end first.
        this.handler.fillArc(rect, point2, point);
        if(hasFlagTwo(flags))
        {
            this.updatePoint(point2);
        }
    }

    /**
     * Calls handler.onBegin, then reads a size and a mode. Mode 5 replaces the state's region
     * outright, and a zero size clears it without reading region data. Modes 1 to 4 read a region
     * and combine it with the clip by intersection, union, xor and exclusion, in that order of
     * mode. Any other mode reads the region and drops it.
     */
    private void applyRegionRecord()
    {
        BoundsSource region = null;
        try
        {
            this.handler.onBegin();
            final int regionSize = this.reader.readInt32();
            final int mode = this.reader.readInt32();
            if(mode == 5)
            {
                if(regionSize == 0)
                {
                    this.getState().setRegion(null);
                    return;
                }

                // This region goes straight to the state and is never put in the local, so the
                // finally block does not dispose it.
                this.getState().setRegion(ShapeRegions.readRegions(this.reader));
                return;
            }

            region = ShapeRegions.readRegions(this.reader);
            switch(mode)
            {
                case 2:
                {
                    this.getState().getClip().unionRegion(region);
                    return;
                }

                case 1:
                {
                    this.getState().getClip().intersectRegion(region);
                    return;
                }

                case 4:
                {
                    this.getState().getClip().excludeRegion(region);
                    return;
                }

                case 3:
                {
                    this.getState().getClip().xorRegion(region);
                    return;
                }

                case 5:
                {
                    this.getState().setRegion(region);
                    return;
                }

            }
        } finally {
            // Only regions read for the combine modes are disposed, right after the clip call
            // returns, so those clip calls get a region that is released immediately after use.
            if(region != null)
            {
                region.dispose();
            }
        }
    }

    /**
     * Reads a reference point and a character count, skips an int32, reads the options word, skips
     * a rectangle and another int32, then builds the string and hands it to drawString at the
     * point. drawTextOffset and drawTextArray call it after their own headers, and drawTextArray
     * calls it back to back, so it must consume exactly this layout.
     */
    private void drawText()
    {
        final FloatPoint point = this.reader.readPointInt();
        final int length = this.reader.readInt32();
        // A zero count returns before the options and text are read, and nothing is drawn.
        if(length == 0)
        {
            return;
        }

        this.reader.readInt32();
        final int options = this.reader.readInt32();
        this.reader.readRect();
        this.reader.readInt32();
        String s;
        // the text is stored as glyph indices
        if((options & 0x10) != 0x0)
        {
            final int[] unsignedIntArray = this.reader.readUnsignedIntArray(length);
            // Without a font state, a font or a glyph map, the indices cannot be turned into
            // characters, and an empty string is drawn at the point instead.
            if(this.getState().getFontState() != null && this.getState().getFontState().getFont() != null && this.getState().getFontState().getFont().getGlyphMap() != null)
            {
                final GlyphMap glyphs = this.getState().getFontState().getFont().getGlyphMap();
                final TextBuilder stringBuilder = new TextBuilder(unsignedIntArray.length);
                for(int index = 0; index < unsignedIntArray.length; ++index)
                {
                    // Each index is looked up as a glyph code and that glyph's character is
                    // appended, giving one character per stored index.
                    stringBuilder.append(glyphs.findGlyphByCode(unsignedIntArray[index]).getChar());
                }

                s = stringBuilder.toString();
            }
            else
            {
                s = StringUtils2.EMPTY;
            }
        }
        else
        {
            s = this.reader.readString(length);
        }

        this.handler.drawString(point, s);
    }

    /**
     * Builds a fresh MetafileTarget and reads its path from the reader's current position. The
     * image cases call it only after reading their own header fields.
     */
    private MetafileTarget readState()
    {
        final MetafileTarget metafileTarget = new MetafileTarget();
        metafileTarget.readPath(this.reader);
        return metafileTarget;
    }

    /**
     * Skips a bounds rectangle, an int32 and two int16 fields, then reads and draws a single text
     * item through drawText, for cases 83 and 84.
     */
    private void drawTextOffset()
    {
        this.reader.readRect();
        this.reader.readInt32();
        this.reader.readInt16();
        this.reader.readInt16();
        this.drawText();
    }

    /**
     * Uses the same header as drawTextOffset, then reads an int32 count and draws that many text
     * items in turn through drawText. A count of zero or less draws nothing.
     */
    private void drawTextArray()
    {
        this.reader.readRect();
        this.reader.readInt32();
        this.reader.readInt16();
        this.reader.readInt16();
        for(int count = this.reader.readInt32(), i = 0; i < count; ++i)
        {
            this.drawText();
        }
    }

    /**
     * Reads a FontRecord with readData, not the read used by case 39, and stores it through
     * addRecord. Cases 93 and 94 use it.
     */
    private void drawClip()
    {
        final FontRecord rec = new FontRecord();
        rec.readData(this.reader);
        this.addRecord(rec);
    }

    /**
     * Returns an array one element longer than the input, with the current point copied into slot
     * 0 and the input's elements copied into slots 1 to n. fillObjects and paintArray use it to
     * join their points to the current point.
     */
    private FloatPoint[] expandArray(final FloatPoint[] array)
    {
        final FloatPoint[] expanded = (FloatPoint[])SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), array.length + 1));
        this.getCurrentPoint().copyTo(expanded[0]);
        SystemArray.copyObjects(array, 0, expanded, 1, array.length);
        return expanded;
    }

    /**
     * Reads four int32 values: the height denominator, the height numerator, the width denominator
     * and the width numerator. It then scales each axis of size by numerator over denominator.
     * Example: a size of 200 by 100 with values 2, 1, 4, 3 gives width 200*3/4 = 150 and height
     * 100*1/2 = 50.
     */
    private FloatSize applyWindowScale(final FloatSize size)
    {
        final int heightDenominator = this.reader.readInt32();
        final int heightNumerator = this.reader.readInt32();
        final int widthDenominator = this.reader.readInt32();
        final int widthNumerator = this.reader.readInt32();
        // A zero denominator raises InvalidStateException. onInit does not catch it, so playback
        // stops there.
        if(heightDenominator == 0 || widthDenominator == 0)
        {
            throw new InvalidStateException("Invalid scale values.");
        }

        return new FloatSize(size.getWidth() * widthNumerator / widthDenominator, size.getHeight() * heightNumerator / heightDenominator);
    }

    /**
     * Tests bit 2 of a flags word. It makes the polyline and Bezier helpers start from the current
     * point and end on their last point, and makes drawRectRegion move the current point.
     */
    private static boolean hasFlagTwo(final int a)
    {
        return (a & 0x2) == 0x2;
    }

    /**
     * Follows the same reading and current-point rules as fillObjects, but sends the points to
     * polyBezier. Cases 4, 87, 6 and 89 pass flags 0 to 3. With bit 2 set, the current point
     * becomes the first Bezier point, so n points read become n+1.
     */
    private void paintArray(int flags)
    {
        FloatPoint[] points;

        this.reader.readRect();
        if(hasFlagOne(flags))
        {
            points = this.reader.readPointsShort();
        }
        else
        {
            points = this.reader.readPointPairs();
        }

        if(points.length <= 0)
        {
            return;
        }

        if(hasFlagTwo(flags))
        {
            final FloatPoint[] withCurrent = this.expandArray(points);
            this.handler.polyBezier(withCurrent);
            updatePoint(withCurrent[withCurrent.length - 1]);
            return;
        }

        this.handler.polyBezier(points);
    }

    /**
     * Reads a blit record: bounds, four destination values, a raster operation, two offsets, a
     * transform, a colour, two skipped int32 fields, an image offset, another skipped int32 and an
     * image size. With no image, only the raster operation decides the result: two values draw the
     * destination rectangle, one sets hasResetFlag, and all others draw nothing. With an image,
     * two more int32 values are read, the image bytes are loaded from the offset and size, and
     * drawBitmapData draws them into the destination rectangle with the transform.
     */
    private void addResetRecord()
    {
        this.reader.readRect();
        final int left = this.reader.readInt32();
        final int top = this.reader.readInt32();
        final int right = this.reader.readInt32();
        final int bottom = this.reader.readInt32();
        final int rop = this.reader.readInt32();
        final int xOffDest = this.reader.readInt32();
        final int yOffDest = this.reader.readInt32();
        final Transform transform = this.reader.readTransform();
        this.reader.readColor();
        this.reader.readInt32();
        this.reader.readInt32();
        final int imageOffset = this.reader.readInt32();
        this.reader.readInt32();
        final int imageSize = this.reader.readInt32();
        // The four destination values are passed to FloatRect in the order they were read.
        final FloatRect rect2 = new FloatRect(left, top, right, bottom);
        if(imageSize == 0)
        {
            switch(rop)
            {
                case 15728673:
                case 13369376:
                {
                    this.handler.drawRect(rect2);
                    break;
                }

                case 5898313:
                {
                    this.hasResetFlag = true;
                    break;
                }

                default:
                {
                    break;
                }
            }

            return;
        }

        final int crop_w = this.reader.readInt32();
        final int crop_h = this.reader.readInt32();
        final byte[] image = ImageFormats.readImageData(this.reader, imageOffset, imageSize);
        final FloatRect rect3 = new FloatRect(xOffDest, yOffDest, crop_w, crop_h);
        this.handler.drawBitmapData(rect2, transform, image);
    }

    /**
     * Reads records from the metafile's data offset up to the end of the stream and dispatches
     * each one on its type. Before the next header is read, the position is forced to the current
     * record's end. The loop ends without error on a stop record, a truncated header or a size
     * below 8, and exceptions from the helpers are not caught.
     */
    @Override
    protected final void onInit()
    {
        final Stream stream = this.getMetafile().getStream();
        stream.setPosition(this.getMetafile().getDataOffset());
        this.reader = new OpReaderBase(stream);
        int success;
        // each record starts with its type and its size in bytes
        while(stream.getPosition() < stream.getLength())
        {
            // Fewer than 8 bytes left cannot hold a type and a size, so any trailing bytes are
            // ignored.
            if(stream.getPosition() + 8L > stream.getLength())
            {
                break;
            }

            success = 1;
            // Together with recordSize, this fixes where the next record begins, however much the
            // case below consumes.
            final int recordStart = (int)stream.getPosition();
            final int function = this.reader.readInt32();
            final int recordSize = this.reader.readInt32();
            // Set only by the cases that build a FontRecord, FontInfo, PenRecord or LookupTable;
            // the object is registered after the switch.
            IntCallback record = null;

            switch(function)
            {
                // Unknown types read nothing here, and the seek after the switch steps over their
                // body.
                default:
                {
                    break;
                }

                case 0:
                case 14:
                {
                    // stops reading the records
                    success = 0;
                    break;
                }

                case 15:
                {
                    final FloatPoint point = this.reader.readPointInt();
                    final Color2 color = this.reader.readColor();
                    this.handler.setPixel(point, color);
                    break;
                }

                case 63:
                {
                    this.handler.restoreState();
                    break;
                }

                case 64:
                {
                    this.handler.saveState();
                    break;
                }

                case 67:
                {
                    this.reader.readInt32();
                    this.handler.beginFill();
                    break;
                }

                case 40:
                {
                    this.deleteObject(this.reader.readInt32());
                    break;
                }

                case 37:
                {
                    this.selectObject(this.reader.readInt32());
                    break;
                }

                case 18:
                {
                    this.setBackgroundMode(this.reader.readInt32());
                    break;
                }

                case 12:
                {
                    this.setViewportOrigin(this.reader.readPointInt());
                    break;
                }

                case 17:
                {
                    this.setMapMode(this.reader.readInt32());
                    break;
                }

                case 10:
                {
                    this.setWindowOrigin(this.reader.readPointInt());
                    break;
                }

                case 98:
                {
                    this.getState().setIcmMode(this.reader.readInt32());
                    break;
                }

                case 25:
                {
                    this.setBackgroundColor(this.reader.readColor());
                    break;
                }

                case 24:
                {
                    this.setTextColor(this.reader.readColor());
                    break;
                }

                case 43:
                {
                    this.drawRectangle(this.reader.readRect());
                    break;
                }

                case 11:
                {
                    this.setViewportExtent(this.reader.readSize());
                    break;
                }

                case 20:
                {
                    this.getState().setRop2(ValueConverter.toIntByType(this.reader.readUInt32(), 10));
                    break;
                }

                case 39:
                {
                    final FontRecord fontRecord = new FontRecord();
                    record = fontRecord;
                    fontRecord.read(this.reader);
                    break;
                }

                case 82:
                {
                    final FontInfo fontInfo = new FontInfo();
                    record = fontInfo;
                    fontInfo.readFrom(this.reader);
                    break;
                }

                case 38:
                {
                    final PenRecord penRecord = new PenRecord();
                    record = penRecord;
                    penRecord.readFrom(this.reader);
                    break;
                }

                case 22:
                {
                    this.setTextAlign(this.reader.readInt32());
                    break;
                }

                case 49:
                {
                    final LookupTable lookupTable = new LookupTable();
                    record = lookupTable;
                    lookupTable.readFrom(this.reader);
                    break;
                }

                case 21:
                {
                    this.getState().setStretchMode(this.reader.readInt32());
                    break;
                }

                case 93:
                case 94:
                {
                    this.drawClip();
                    break;
                }

                case 42:
                {
                    final FloatRect rect = this.reader.readRect();
                    // Width and height are replaced by their absolute values, so negative extents
                    // from readRect still give a positive ellipse size. x and y are kept as read.
                    final FloatRect rect2 = new FloatRect(rect.getX(), rect.getY(), MathOps.absFloat(rect.getWidth()), MathOps.absFloat(rect.getHeight()));
                    this.handler.drawEllipse(rect2);
                    break;
                }

                case 60:
                {
                    this.handler.beginPath();
                    break;
                }

                case 61:
                {
                    this.handler.endFigure();
                    break;
                }

                case 36:
                {
                    final Transform transform = this.reader.readTransform();
                    final int mode = this.reader.readInt32();
                    this.getState().setTransformWithMode(transform, mode);
                    this.handler.restore();
                    break;
                }

                case 35:
                {
                    final Transform transform = this.reader.readTransform();
                    this.getState().setTransform(transform);
                    this.handler.restore();
                    break;
                }

                case 3:
                {
                    this.strokeObjects(0);
                    break;
                }

                case 86:
                {
                    this.strokeObjects(1);
                    break;
                }

                case 2:
                {
                    this.fillObjects(0);
                    break;
                }

                case 5:
                {
                    this.fillObjects(2);
                    break;
                }

                case 19:
                {
                    this.getState().setPolyFillMode(this.reader.readInt32());
                    MetafileSink handler = this.handler;
                    this.getState().reset();
                    handler.endFill();
                    break;
                }

                case 54:
                {
                    this.lineTo(this.reader.readPointInt());
                    break;
                }

                case 7:
                {
                    this.fillPolygons(0);
                    break;
                }

                case 90:
                {
                    this.fillPolygons(1);
                    break;
                }

                case 8:
                {
                    this.paintObjects(0);
                    break;
                }

                case 91:
                {
                    this.paintObjects(1);
                    break;
                }

                case 4:
                {
                    this.paintArray(0);
                    break;
                }

                case 87:
                {
                    this.paintArray(1);
                    break;
                }

                case 6:
                {
                    this.paintArray(2);
                    break;
                }

                case 89:
                {
                    this.paintArray(3);
                    break;
                }

                case 85:
                {
                    this.fillObjects(1);
                    break;
                }

                case 88:
                {
                    this.fillObjects(3);
                    break;
                }

                case 26:
                {
                    this.scaleViewport(this.reader.readSize());
                    break;
                }

                case 75:
                {
                    this.applyRegionRecord();
                    break;
                }

                case 59:
                {
                    this.handler.closeFigure();
                    break;
                }

                case 28:
                {
                    this.getState().setRegion(null);
                    break;
                }

                case 27:
                {
                    this.moveTo(this.reader.readPointInt());
                    break;
                }

                case 29:
                {
                    this.excludeClipRect(this.reader.readRect());
                    break;
                }

                case 30:
                {
                    this.intersectClipRect(this.reader.readRect());
                    break;
                }

                case 31:
                {
                    // The viewport size comes from the bounds size scaled by the record's ratios.
                    // Case 32 scales the window size from the current viewport rectangle instead.
                    this.setViewportSize(this.applyWindowScale(this.getBoundsRect().getSize()));
                    break;
                }

                case 32:
                {
                    this.setWindowSize(this.applyWindowScale(this.getState().getViewportRect().getSize()));
                    break;
                }

                case 33:
                {
                    // The state change comes first here, while case 34 lowers the level before
                    // popState, so the counter and the state stack move as mirror images.
                    this.endState();
                    this.nestingLevel++;
                    break;
                }

                case 34:
                {
                    this.nestingLevel--;
                    this.popState();
                    break;
                }

                case 71:
                {
                    this.reader.readRect();
                    this.reader.readInt32();
                    final int objectIndex = this.reader.readInt32();
                    final MetafileTarget metafileTarget = this.readState();
                    // The path is read after the index, and the state object stored at that index
                    // is passed as the last argument. Case 74 passes the current object instead.
                    this.handler.drawImage(metafileTarget, null, this.getState().getObjectAt(objectIndex));
                    break;
                }

                case 74:
                {
                    this.reader.readRect();
                    this.reader.readInt32();
                    final MetafileTarget metafileTarget = this.readState();
                    this.handler.drawImage(metafileTarget, null, this.getState().getCurrentObject());
                    break;
                }

                case 96:
                case 97:
                {
                    this.drawTextArray();
                    break;
                }

                case 55:
                {
                    this.drawRectRegion(2);
                    break;
                }

                case 45:
                {
                    this.drawRectRegion(0);
                    break;
                }

                case 76:
                case 77:
                {
                    this.addResetRecord();
                    break;
                }

                case 84:
                case 83:
                {
                    this.drawTextOffset();
                    break;
                }

                case 62:
                {
                    this.handler.endDraw();
                    break;
                }

                case 9:
                {
                    this.setWindowSize(this.reader.readSize());
                    break;
                }

                case 72:
                {
                    this.reader.readRect();
                    this.reader.readInt32();
                    final int objectIndex = this.reader.readInt32();
                    final int strokeValue = this.reader.readInt32();
                    this.reader.readInt32();
                    // The DashedStroke pairs the state object at the read index with the int32
                    // that follows it. The path is read only after all these fields.
                    final DashedStroke dashedStroke = new DashedStroke(this.getState().getObjectAt(objectIndex), strokeValue);
                    final MetafileTarget metafileTarget = this.readState();
                    this.handler.drawImage(metafileTarget, dashedStroke, null);
                    break;
                }

                case 73:
                {
                    this.reader.readRect();
                    this.reader.readInt32();
                    final MetafileTarget metafileTarget = this.readState();
                    // Uses a DashedStroke built from Color2.paletteColor8 in place of a stored
                    // object, and passes no object as the last argument.
                    this.handler.drawImage(metafileTarget,
                            new DashedStroke(Color2.paletteColor8), null);
                    break;
                }

                case 56:
                {
                    this.drawPolyText(0);
                    break;
                }

                case 92:
                {
                    this.drawPolyText(1);
                    break;
                }

                case 81:
                {
                    this.reader.readRect();
                    final int destX = this.reader.readInt32();
                    final int destY = this.reader.readInt32();
                    final int srcX = this.reader.readInt32();
                    final int srcY = this.reader.readInt32();
                    final int unionRegion = this.reader.readInt32();
                    final int srcHeight = this.reader.readInt32();
                    this.reader.readInt32();
                    final int imageOffset = this.reader.readInt32();
                    this.reader.readInt32();
                    final int imageSize = this.reader.readInt32();
                    this.reader.readInt32();
                    this.reader.readInt32();
                    final int destWidth = this.reader.readInt32();
                    final int destHeight = this.reader.readInt32();
                    final FloatRect rect2 = new FloatRect(destX, destY, destWidth, destHeight);
                    // Without image bytes, the destination rectangle is drawn. Otherwise the bytes
                    // are loaded from the offset and size and placed into the destination
                    // rectangle with setPixels.
                    if(imageSize == 0)
                    {
                        this.handler.drawRect(rect2);
                        break;
                    }
                    final byte[] image = ImageFormats.readImageData(this.reader, imageOffset, imageSize);
                    final FloatRect rect3 = new FloatRect(srcX, srcY, unionRegion, srcHeight);
                    this.handler.setPixels(rect2, image);
                    break;
                }

                case 46:
                {
                    final FloatRect rect = this.reader.readRect();
                    final FloatPoint startPoint = this.reader.readPointInt();
                    final FloatPoint endPoint = this.reader.readPointInt();
                    this.handler.drawPie(rect, startPoint, endPoint);
                    break;
                }

                case 47:
                {
                    final FloatRect rect = this.reader.readRect();
                    final FloatPoint startPoint = this.reader.readPointInt();
                    final FloatPoint endPoint = this.reader.readPointInt();
                    this.handler.drawArc(rect, startPoint, endPoint);
                    break;
                }

                case 44:
                {
                    final FloatRect rect = this.reader.readRect();
                    final FloatSize size = this.reader.readSize();
                    this.handler.drawRoundRect(rect, size);
                    break;
                }

                case 95:
                {
                    final PenRecord penRecord = new PenRecord();
                    record = penRecord;
                    penRecord.readExtended(this.reader);
                    break;
                }
            }

            // The object-building cases only parse, and their object is registered here through
            // addRecord before the stop and size checks.
            if(record != null)
            {
                this.addRecord(record);
            }

            // A type 0 or 14 record ends playback as soon as its case has run.
            if(success == 0)
            {
                break;
            }

            // A size below 8 cannot cover the header, and seeking by it would move backwards or
            // stay put and read the same bytes again, so playback stops.
            if(recordSize < 8)
            {
                break;
            }

            // Seeking to recordStart + recordSize skips fields a case did not read and rewinds any
            // overread. Example: a record at 100 with size 24, whose case read 8 bytes after the
            // header, leaves the stream at 116, and the seek moves it to 124.
            final long position = stream.getPosition();
            final long endLoopPosition = recordStart + recordSize;
            if(position != endLoopPosition)
            {
                stream.setPosition(endLoopPosition);
            }
        }
    }
}
