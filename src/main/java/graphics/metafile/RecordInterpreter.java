/*
 * Plays back a metafile by reading records in sequence and turning each into a state change, a
 * stored object or a drawing call. onInit positions the stream at the data offset, wraps it in an
 * OpReader and loops over records, passing each function code and parameter byte length to
 * dispatchOpcode. dispatchOpcode reads the parameters and forwards them to the inherited
 * MetafilePlayer state and to handler. Pens, fonts and regions are stored through addRecord and
 * fetched later by index, so a draw record can only refer to an object added by an earlier record.
 */
package graphics.metafile;

import a.a.a.x5.collections.GrowableList;
import app.io.files.Stream;
import image.codec.ImageFormats;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.paint.BoundsSource;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.text.buffer.TextBuilder;
import app.util.BinaryUtils;
import app.util.SymbolFont;

class RecordInterpreter extends MetafilePlayer {
    /**
     * Created in onInit; every parameter read in this class goes through it.
     */
    private OpReader reader;

    /**
     * Reads length bytes of image data and hands them to handler for the target rectangle; a zero
     * or negative length reads nothing.
     */
    private void drawBitmapRect(int length, FloatRect sourceRect, FloatRect targetRect) {
        if (length > 0) {
            byte[] data = ImageFormats.readData(reader, length);
            handler.setPixels(targetRect, data);
        }
    }

    /**
     * Reads two rectangles, 16 bytes in all, before the image data, and passes xDst on as the
     * number of image bytes that remain.
     */
    private void skipBitmapData(int xDst) {
        this.drawBitmapRect(xDst, reader.readRectangleDirect(), reader.readRectangleDirect());
    }

    /**
     * Reads the y denominator, y numerator, x denominator and x numerator, in that order, and
     * scales each dimension by its own ratio: a width of 100 with numerator 3 and denominator 2
     * becomes 150. A zero denominator throws InvalidStateException before any division.
     */
    private FloatSize scalePoint(FloatSize size) {
        short yDenominator = reader.readInt16();
        short yNumerator = reader.readInt16();
        short xDenominator = reader.readInt16();
        short xNumerator = reader.readInt16();
        if (yDenominator == 0 || xDenominator == 0) throw new InvalidStateException("Invalid scale values.");
        return new FloatSize(size.getWidth() * xNumerator / xDenominator, size.getHeight() * yNumerator / yDenominator);
    }

    /**
     * When the current font has weight 2 or a symbol face name, each byte is taken as an unsigned
     * code from 0 to 255 and mapped through SymbolFont.toPrivateUse; otherwise the bytes are
     * decoded with the font's charset.
     */
    private String readText(int length) {
        byte[] data = reader.readBytes(length);
        if (this.getState().getFont().getWeight() == 2 || SymbolFont.isSymbolFont(this.getState().getFont().getFaceName())) {
            TextBuilder sb = new TextBuilder();
            for (byte value : data) {
                int unsignedValue = value & 255;
                char ch = (char) unsignedValue;
                sb.append(SymbolFont.toPrivateUse(ch));
            }

            return sb.toString();
        } else {
            return this.getState().getFont().getCharset().decode(data);
        }
    }

    /**
     * Returns false only for code 0, which ends playback in onInit. Every other code, including
     * ones that match no case, returns true and leaves onInit to skip any parameters left unread.
     * The codes are split over several switch statements, and a case that breaks instead of
     * returning, such as 1791, reaches the final return true.
     */
    protected boolean dispatchOpcode(int code, int length) {
        switch (code) {
            case 0: {
                return false;
            }

            case 30: {
                this.endState();
                return true;
            }

            // Stores a PenRecord without reading any parameters; onInit then skips the record's
            // bytes.
            case 247: {
                PenRecord record = new PenRecord();

                this.addRecord(record);
                return true;
            }

            case 262: {
                int mode = reader.readUInt16();
                this.getState().setMetaPolyFillMode(mode & 65535);
                return true;
            }

            case 264: {
                short value = reader.readInt16();
                this.getState().setCharExtra(value);
                return true;
            }

            case 295: {
                this.popState();
                return true;
            }

            // One int32 is skipped before the font data is copied.
            case 322: {
                reader.readInt32();
                FontRecord record1 = new FontRecord();

                record1.copyDataRange(reader);
                this.addRecord(record1);
                return true;
            }

            case 496: {
                int objectIndex = reader.readUInt16();
                this.deleteObject(objectIndex & 65535);
                return true;
            }

            case 505: {
                FontRecord record2 = new FontRecord();

                record2.copyData(reader);
                this.addRecord(record2);
                return true;
            }

            case 513: {
                Color2 backgroundColor = reader.readColorRgb();
                this.setBackgroundColor(backgroundColor);
                return true;
            }

            case 521: {
                Color2 textColor = reader.readColorRgb();
                this.setTextColor(textColor);
                return true;
            }

            // Offsets the current bounds location by the point read, so location (10, 20) plus
            // offset (5, -3) gives origin (15, 17), and then commits it.
            case 529: {
                FloatPoint location = this.getBoundsRect().getLocation();
                FloatPoint offset = reader.readPointShort();
                this.setOrigin(new FloatPoint(location.getX() + offset.getX(), location.getY() + offset.getY()));
                this.getState().commitOrigin();
                return true;
            }

            case 531: {
                FloatPoint point = reader.readPointShort();
                this.lineTo(point);
                return true;
            }

            case 532: {
                FloatPoint point = reader.readPointShort();
                this.moveTo(point);
                return true;
            }

            case 544: {
                FloatSize scale = reader.readSizeShort();
                this.scaleViewport(scale);
                return true;
            }

            // Fetches the stored region by index and passes the object at objectIndex in the place
            // where 299 passes the brush. The cast throws ClassCastException if that index holds
            // another kind of record.
            case 552: {
                int targetIndex = reader.readUInt16();
                int objectIndex = reader.readUInt16();
                MetafileTarget target = (MetafileTarget) this.getRecords().getRecord(targetIndex);
                this.handler.drawImage(target, null, this.getState().getObject(objectIndex));
                return true;
            }

            case 762: {
                PenRecord penRecord = new PenRecord();
                penRecord.read(reader);
                this.addRecord(penRecord);
                return true;
            }

            case 763: {
                FontInfo fontInfo = new FontInfo();
                fontInfo.readWmf(reader);
                this.addRecord(fontInfo);
                return true;
            }

            case 764: {
                FontRecord fontRecord = new FontRecord();
                fontRecord.readWmf(reader);
                this.addRecord(fontRecord);
                return true;
            }

            case 804: {
                FloatPoint[] points = reader.readPointsCount();
                this.handler.fillPolyline(points);
                return true;
            }

            case 805: {
                FloatPoint[] points = reader.readPointsCount();
                this.handler.polyLine(points);
                return true;
            }

            // Scales the state's bounds size by the ratios read in scalePoint and uses the result
            // as the window size; 1042 does the same for the viewport, starting from
            // getBoundsRect.
            case 1040: {
                this.setWindowSize(this.scalePoint(this.getState().getBounds().getSize()));
                return true;
            }

            case 1042: {
                this.setViewportSize(this.scalePoint(this.getBoundsRect().getSize()));
                return true;
            }

            case 1045: {
                FloatRect rect = reader.readRectangle();
                this.excludeClipRect(rect);
                return true;
            }

            case 1046: {
                FloatRect rect = reader.readRectangle();
                this.intersectClipRect(rect);
                return true;
            }

            case 1048: {
                FloatRect rect = reader.readRectangle();
                this.handler.drawEllipse(rect);
                return true;
            }

            case 1051: {
                FloatRect rect = reader.readRectangle();
                this.drawRectangle(rect);
                return true;
            }

            case 1055: {
                Color2 color = reader.readColorRgb();
                FloatPoint point = reader.readPointShort();
                this.handler.setPixel(point, color);
                return true;
            }

            // A 16-bit field before the width is skipped, then the region is framed with a
            // DashedStroke built from the object at objectIndex and that width.
            case 1065: {
                int targetIndex = reader.readUInt16();
                int objectIndex = reader.readUInt16();
                reader.readInt16();
                short width = reader.readInt16();
                DashedStroke stroke = new DashedStroke(this.getState().getObject(objectIndex), width);
                MetafileTarget target = (MetafileTarget) this.getRecords().getRecord(targetIndex);
                this.handler.drawImage(target, stroke, null);
                return true;
            }

            case 1313: {
                int textLength = reader.readUInt16();
                String text = this.readText(textLength & 65535);
                // Text is padded to an even byte count
                if (BinaryUtils.isOdd(reader.getBaseStream().getPosition())) {
                    reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + 1L);
                }

                FloatPoint point = reader.readPointShort();
                this.handler.drawTextAt(point, text);
                return true;
            }

            case 1336: {
                FloatPoint[][] polygons = reader.readPointArrays();
                this.handler.polyPolygon(polygons);
                return true;
            }

            case 1564: {
                FloatSize size = reader.readSizeShort();
                FloatRect rect = reader.readRectangle();
                this.handler.drawRoundRect(rect, size);
                return true;
            }

            // An int32 is skipped before the rectangle, which uses the reversed field order of
            // readRectangleDirect.
            case 1565: {
                reader.readInt32();
                FloatRect rect = reader.readRectangleDirect();
                this.handler.drawRect(rect);
                return true;
            }

            // Both parameters are read and discarded.
            case 1574: {
                reader.readInt16();
                reader.readUInt16();
                return true;
            }

            // Builds a region from scan data and stores it for later draw and clip records.
            case 1791: {
                MetafileTarget region = new MetafileTarget();
                region.readRegion(reader);
                this.addRecord(region);
                break;
            }

            // Start is read before end here, whereas 2074 and 2096 read the end point first.
            case 2071: {
                FloatPoint start = reader.readPointShort();
                FloatPoint end = reader.readPointShort();
                FloatRect rect = reader.readRectangle();
                this.handler.fillArc(rect, start, end);
                return true;
            }

            case 2074: {
                FloatPoint end = reader.readPointShort();
                FloatPoint start = reader.readPointShort();
                FloatRect rect = reader.readRectangle();
                this.handler.drawArc(rect, start, end);
                return true;
            }

            case 2096: {
                FloatPoint end = reader.readPointShort();
                FloatPoint start = reader.readPointShort();
                FloatRect rect = reader.readRectangle();
                this.handler.drawPie(rect, start, end);
                return true;
            }

            case 2368: {
                boolean hasBitmap;

                // A record of exactly 12 words carries no bitmap data
                if (((length + 6) / 2 != 12)) {
                    hasBitmap = true;
                } else {
                    hasBitmap = false;
                }

                if (hasBitmap) {
                    // The fields read here total 16 bytes (4 + 2 + 2 + 8), so the image data runs
                    // for length - 16 bytes; the source origin comes from the two shorts and the
                    // source size from the destination.
                    reader.readInt32();
                    float srcY = (float) reader.readUInt16();
                    float srcX = (float) reader.readUInt16();
                    FloatRect destRect = reader.readRectangleDirect();
                    FloatRect sourceRect = new FloatRect(srcX, srcY, destRect.getWidth(), destRect.getHeight());
                    this.drawBitmapRect(length - 16, sourceRect, destRect);
                    return true;
                } else {
                    int rasterOperation = reader.readInt32();
                    reader.readUInt16();
                    reader.readUInt16();
                    reader.readUInt16();
                    FloatRect destRect = reader.readRectangleDirect();
                    // Only this raster operation value draws the rectangle; any other value just
                    // consumes the fields.
                    if (rasterOperation != 15728673) {
                        return true;
                    }

                    this.handler.drawRect(destRect);
                    return true;
                }
            }

            // Layout is a point, the text length, options, a four-short clip rectangle present
            // only when options is nonzero, then the text bytes. Unlike readRectangle, these
            // corners are passed in the order they were read.
            case 2610: {
                FloatPoint point = reader.readPointShort();
                int textLength = reader.readUInt16();
                short options = reader.readInt16();
                FloatRect clipRect = FloatRect.EMPTY.copy();
                if (options != 0) {
                    int[] corners = reader.readIntArrayShort(4);
                    FloatRect.fromCorners(corners[0], corners[1], corners[2], corners[3]).copyTo(clipRect);
                }

                if (textLength != 0) {
                    String text = this.readText(textLength & 65535);
                    this.handler.drawTextAt(point, text);
                    return true;
                } else {
                    // With no text and the bit of value 2 set in options, the clip rectangle is
                    // filled; it has been read, because options is then nonzero.
                    if ((options & 2) != 0) {
                        this.handler.fillRect(clipRect);
                    }

                    return true;
                }
            }

            // Four bytes of fields plus the 16 bytes of rectangles read in skipBitmapData leave
            // length - 20 bytes of image data; 3907 reads 6 bytes of fields, hence length - 22.
            case 2881: {
                reader.readUInt16();
                reader.readUInt16();
                this.skipBitmapData(length - 20);
                return true;
            }

            case 3907: {
                reader.readUInt16();
                reader.readUInt16();
                reader.readUInt16();
                this.skipBitmapData(length - 22);
                return true;
            }
        }

        switch (code) {
            case 258: {
                short mode = reader.readInt16();
                this.setBackgroundMode(mode);
                return true;
            }

            case 259: {
                short mapMode = reader.readInt16();
                this.setMapMode(mapMode);
                return true;
            }

            case 260: {
                int flag = reader.readUInt16();
                this.getState().setMetaRop2(flag & 65535);
                return true;
            }
        }

        switch (code) {
            case 298: {
                int targetIndex = reader.readUInt16();
                MetafileTarget target = (MetafileTarget) this.getRecords().getRecord(targetIndex);
                // Frames the stored region with a DashedStroke in Color2.paletteColor8; 299 fills
                // it with the current brush instead.
                this.handler.drawImage(target, new DashedStroke(Color2.paletteColor8), null);
                return true;
            }

            case 299: {
                int targetIndex = reader.readUInt16();
                MetafileTarget target = (MetafileTarget) this.getRecords().getRecord(targetIndex);
                this.handler.drawImage(target, null, this.getState().getBrush());
                return true;
            }

            case 300: {
                int targetIndex = reader.readUInt16();
                // When coerce yields null, the bounds are reset to getBoundsRect. Otherwise the
                // first rectangle becomes the bounds and the rest are unioned into the clip, and
                // an empty region leaves the state as it was.
                MetafileTarget target = ValueConverter.coerce(this.getRecords().getRecord(targetIndex), MetafileTarget.class);
                if (target == null) {
                    this.getState().setBounds(new BoundsSource(this.getBoundsRect()));
                    return true;
                } else {
                    GrowableList<FloatRect> rects = target.getPoints();
                    if (rects.size() > 0) {
                        this.getState().setBounds(new BoundsSource(rects.getItem(0)));

                        for (int index = 1; index < rects.size(); ++index) {
                            this.getState().getClip().unionRect(rects.getItem(index));
                        }
                    }

                    return true;
                }
            }

            case 301: {
                int objectIndex = reader.readUInt16();
                this.selectObject(objectIndex & 65535);
                return true;
            }

            case 302: {
                int textAlign = reader.readUInt16();
                this.setTextAlign(textAlign & 65535);
                return true;
            }
        }

        switch (code) {
            case 523: {
                FloatPoint point = reader.readPointShort();
                this.setWindowOrigin(point);
                return true;
            }

            case 524: {
                FloatSize size1 = reader.readSizeShort();
                this.setWindowSize(size1);
                return true;
            }

            case 525: {
                FloatPoint point = reader.readPointShort();
                this.setViewportOrigin(point);
                return true;
            }

            case 526: {
                FloatSize extent = reader.readSizeShort();
                this.setViewportExtent(extent);
                return true;
            }

            case 527: {
                // Works like 529, but the offset is applied to the state's own bounds location and
                // stored with setOffset.
                FloatPoint location = this.getState().getBounds().getLocation();
                FloatPoint offset = reader.readPointShort();
                this.getState().setOffset(new FloatPoint(location.getX() + offset.getX(), location.getY() + offset.getY()));
                this.getState().commitOrigin();
                return true;
            }
        }

        return true;
    }

    @Override
    protected final void onInit() {
        Stream stream = this.getMetafile().getStream();

        stream.setPosition(this.getMetafile().getDataOffset());
        this.reader = new OpReader(stream);

        // Each record starts with its size in 16-bit words (header included) and its function code
        while (stream.getPosition() < stream.getLength()) {
            int sizeInWords = reader.readInt32();
            int recordCode = 65535 & reader.readUInt16();
            // start marks the first parameter byte and is the base for finding the record's end.
            int start = (int) stream.getPosition();
            // sizeInWords counts the whole record, so the 6-byte header (a 4-byte size and a
            // 2-byte code) is taken off: 5 words give 10 - 6 = 4 parameter bytes.
            int recordLength = (sizeInWords << 1) - 6;

            if (!this.dispatchOpcode(recordCode, recordLength)) {
                break;
            }

            // A size under 3 words gives a negative length with no end to seek to, so playback
            // stops. This test follows dispatch, so that record's case has already run.
            if (recordLength < 0) {
                break;
            }

            // Seeking to start + recordLength skips parameters a case left unread, or rewinds if
            // it read too far, so the next header is read at the offset the size declared.
            long position = stream.getPosition();
            long end = start + recordLength;
            if (position == end) continue;
            stream.setPosition(end);
        }

    }
}
