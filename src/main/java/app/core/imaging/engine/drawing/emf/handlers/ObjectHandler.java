/*
 * Decodes the data of an object-defining record into a handle, stored as the extra of a
 * PeriodRegister that replaces registers[0]. apply reads the whole data into a little-endian
 * ByteBuffer and picks a reader by the type in the flags, and each reader walks the buffer field
 * by field. Pens end with a nested brush, and regions are a tree of nodes whose path leaves reuse
 * the path reader and become Path2D shapes. A read past the buffer's end, or an unknown region
 * node, drops the handle, but the record is still handled.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import a.a.a.x5.b.a.paint.BoundsSource;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.ImageEncoder;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.codec.fields.PeriodRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.handles.BoundsHandle;
import app.handles.BrushHandle;
import app.handles.FontHandle;
import app.handles.FormatHandle;
import app.handles.ImageHandle;
import app.handles.PathHandle;
import app.handles.PenHandle;
import app.io.BinaryReader;
import app.io.files.Stream;
import app.io.memory.ReadOnlyMemoryStream;
import app.layer.Layer;

import java.awt.geom.Path2D;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * EmfPlusObject (MS-EMFPLUS 2.3.5.1): defines the object kept in a slot of the object table. The
 * flags hold the slot (bits 0-7), the object type (bits 8-14: 1 brush, 2 pen, 3 path, 4 region,
 * 5 image, 6 font, 7 string format, 8 image attributes, 9 custom line cap) and, in bit 15, that the
 * object continues in the next records, in which case the data starts with the total size.
 * Brushes, pens, paths, regions, compressed images, fonts and string formats become the handles
 * the player draws with; the other types, and objects split over several records, are kept
 * without a handle.
 */
public class ObjectHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        PeriodRegister record = new PeriodRegister(registers[0]);
        BinaryReader br = RecordData.reader(input);
        // This is bits 8-14 of the flags; masking with 0x7F also drops bit 15 and any sign
        // extension, so flags 0x8203 still give type 2.
        int type = (record.getFlags() >> 8) & 0x7F;
        int size = record.getSize();
        if (record.isEnabled()) {
            // A continued object: the total size comes first and the data runs into the next
            // records, so no handle is made from this part.
            record.setPeriod(br.readInt32());
            registers[0] = record;
            return true;
        }
        // For a whole object the period is the data size itself, in place of the total size a
        // continued object carries.
        record.setPeriod(size);
        // The whole data is read with nothing consumed before it, and if the stream ends early the
        // tail of the array stays zero. Little-endian order makes getInt and getFloat match the
        // record's byte order.
        ByteBuffer data = ByteBuffer.wrap(RecordData.readRest(br, size, 0)).order(ByteOrder.LITTLE_ENDIAN);
        try {
            // BufferUnderflowException comes from reading past the data or from readCount, and
            // IllegalArgumentException from moving the position past the limit or from an unknown
            // region node type.
            record.setExtra(readObject(type, data));
        } catch (BufferUnderflowException | IllegalArgumentException truncated) {
            // A truncated or malformed object leaves the slot without a handle.
            record.setExtra(null);
        }
        registers[0] = record;
        return true;
    }

    /**
     * Types 8 and 9, and any other value, give null, so the slot keeps no handle. Each reader
     * starts at offset 0 of the object's own buffer, so bytes it leaves unread are dropped with
     * that buffer.
     */
    private static Layer readObject(int type, ByteBuffer data) {
        switch (type) {
            case 1:
                return readBrush(data);
            case 2:
                return readPen(data);
            case 3: {
                PathHandle path = new PathHandle();
                readPath(data, path);
                return path;
            }
            case 4: {
                BoundsHandle region = new BoundsHandle();
                // The version and node count are skipped; the node tree is read recursively from
                // its root, so the count is not needed to find where it ends.
                data.getInt(); // version
                data.getInt(); // node count
                region.setRegion(readRegionNode(data));
                return region;
            }
            case 5:
                return readImage(data);
            case 6:
                return readFont(data);
            case 7:
                return readStringFormat(data);
            default:
                return null;
        }
    }

    /**
     * Six floats, 24 bytes, are passed to AffineMatrix in the order they are stored.
     */
    private static AffineMatrix readMatrix(ByteBuffer data) {
        return new AffineMatrix(data.getFloat(), data.getFloat(), data.getFloat(), data.getFloat(), data.getFloat(), data.getFloat());
    }

    /** A count of items of at least one byte each; one that cannot fit in the rest is truncated. */
    private static int readCount(ByteBuffer data) {
        // Each counted item takes at least one byte, so with 10 bytes left a count of 11 cannot
        // fit and is treated as truncation. This also keeps a corrupt count from sizing a huge
        // array, and a negative count is rejected the same way.
        int count = data.getInt();
        if (count < 0 || count > data.remaining()) {
            throw new BufferUnderflowException();
        }
        return count;
    }

    /** EmfPlusBrush: version, type, then the data of the type. */
    private static BrushHandle readBrush(ByteBuffer data) {
        BrushHandle brush = new BrushHandle();
        data.getInt(); // version
        int type = data.getInt();
        brush.setType(type);
        // Types 0 solid, 1 hatch, 3 path gradient and 4 linear gradient are decoded; any other
        // type reads nothing beyond the type.
        switch (type) {
            case 0: // solid colour
                brush.setColor(data.getInt());
                break;
            case 1: // hatch: style, fore colour, back colour
                brush.setHatchStyle(data.getInt());
                brush.setColor(data.getInt());
                brush.setEndColor(data.getInt());
                break;
            case 4: { // linear gradient
                int flags = data.getInt();
                brush.setWrapMode(data.getInt());
                brush.setRect(new FloatRect(data.getFloat(), data.getFloat(), data.getFloat(), data.getFloat()));
                brush.setColor(data.getInt());
                brush.setEndColor(data.getInt());
                data.getInt(); // reserved
                data.getInt(); // reserved
                // Flag bits: 0x80 turns on gamma correction, 0x02 means a transform follows the
                // fixed fields, and 0x04 means blend factors follow that; the transform is read
                // first because it comes first.
                brush.setGammaCorrected((flags & 0x80) != 0);
                if ((flags & 0x02) != 0) {
                    brush.setTransform(readMatrix(data));
                }
                if ((flags & 0x04) != 0) {
                    int count = readCount(data);
                    float[] positions = new float[count];
                    int[] colors = new int[count];
                    // All count positions are read before all count colours, so count 2 reads 8
                    // bytes of positions, then 8 bytes of colours.
                    for (int i = 0; i < count; i++) {
                        positions[i] = data.getFloat();
                    }
                    for (int i = 0; i < count; i++) {
                        colors[i] = data.getInt();
                    }
                    brush.setBlend(positions, colors);
                }
                break;
            }
            case 3: { // path gradient: flags, wrap mode, centre colour, ...
                // Only the leading flags (skipped), wrap mode and centre colour are read. The rest
                // is left in the buffer, which does no harm because a brush is always the last
                // thing read from its buffer.
                data.getInt();
                brush.setWrapMode(data.getInt());
                brush.setColor(data.getInt());
                break;
            }
            default: // texture: no colour of its own
                break;
        }
        return brush;
    }

    /** EmfPlusPen: version, type, the pen data by its flags, then the pen's brush. */
    private static PenHandle readPen(ByteBuffer data) {
        PenHandle pen = new PenHandle();
        data.getInt(); // version
        data.getInt(); // type
        int flags = data.getInt();
        data.getInt(); // unit
        pen.setWidth(data.getFloat());
        // Each optional field is present only when its flag bit is set, and the fields are stored
        // in rising bit order, so these checks must stay in this order. For example, flags 0x0003
        // read a 24-byte matrix and then a start cap.
        if ((flags & 0x0001) != 0) {
            pen.setTransform(readMatrix(data));
        }
        if ((flags & 0x0002) != 0) {
            pen.setStartCap(data.getInt());
        }
        if ((flags & 0x0004) != 0) {
            pen.setEndCap(data.getInt());
        }
        if ((flags & 0x0008) != 0) {
            pen.setLineJoin(data.getInt());
        }
        if ((flags & 0x0010) != 0) {
            pen.setMiterLimit(data.getFloat());
        }
        if ((flags & 0x0020) != 0) {
            pen.setDashStyle(data.getInt());
        }
        if ((flags & 0x0040) != 0) {
            data.getInt(); // dashed line cap
        }
        if ((flags & 0x0080) != 0) {
            data.getFloat(); // dash offset
        }
        if ((flags & 0x0100) != 0) {
            // The dash pattern count goes through readCount, so a count larger than the bytes left
            // throws instead of allocating.
            int count = readCount(data);
            float[] pattern = new float[count];
            for (int i = 0; i < count; i++) {
                pattern[i] = data.getFloat();
            }
            pen.setDashPattern(pattern);
        }
        if ((flags & 0x0200) != 0) {
            pen.setAlignment(data.getInt());
        }
        if ((flags & 0x0400) != 0) {
            // Compound line data is count floats of 4 bytes each and is skipped; a negative or
            // overlong count makes position throw IllegalArgumentException, which apply catches.
            int count = data.getInt();
            data.position(data.position() + 4 * count); // compound line data
        }
        if ((flags & 0x0800) != 0) {
            // Custom caps are skipped by their byte length, the start cap before the end cap.
            int length = data.getInt();
            data.position(data.position() + length); // custom start cap
        }
        if ((flags & 0x1000) != 0) {
            int length = data.getInt();
            data.position(data.position() + length); // custom end cap
        }
        // The pen's brush follows all the optional fields, so it can only be read once every skip
        // above has moved past them.
        pen.setBrush(readBrush(data));
        return pen;
    }

    /**
     * EmfPlusPath: version, point count, flags (0x4000 16-bit points, 0x0800 relative points,
     * 0x1000 run-length coded point types), the points, then the point types.
     */
    private static void readPath(ByteBuffer data, PathHandle path) {
        data.getInt(); // version
        int count = readCount(data);
        int flags = data.getInt();
        FloatPoint[] points = new FloatPoint[count];
        // With both 0x0800 and 0x4000 set, relative coding wins because it is tested first.
        boolean relative = (flags & 0x0800) != 0;
        boolean compressed = (flags & 0x4000) != 0;
        float x = 0f;
        float y = 0f;
        // This marks where the point data starts, so the padding after relative points can be
        // worked out from their byte length.
        int pointBytes = data.position();
        for (int i = 0; i < count; i++) {
            if (relative) {
                // Relative points are deltas summed from (0,0): deltas (5,5) then (-2,3) give
                // points (5,5) and (3,8).
                x += readRelative(data);
                y += readRelative(data);
                points[i] = new FloatPoint(x, y);
            } else if (compressed) {
                points[i] = new FloatPoint(data.getShort(), data.getShort());
            } else {
                points[i] = new FloatPoint(data.getFloat(), data.getFloat());
            }
        }
        if (relative) {
            // Only relative points can end off a four-byte boundary, since 16-bit and float points
            // take 4 or 8 bytes each. Three points of one-byte deltas take 6 bytes and need 2
            // bytes of padding.
            skipPadding(data, data.position() - pointBytes);
        }
        byte[] types = new byte[count];
        int typeBytes = data.position();
        if ((flags & 0x1000) != 0) {
            // Run-length coded: a byte whose low 6 bits give the run (top bit marks Bezier), then
            // the type repeated.
            int filled = 0;
            while (filled < count) {
                // Each pair is a head byte whose low 6 bits give the run, then the type byte: head
                // 0x03 with value 0x01 fills three types with 0x01. Bits above the run are not
                // used, a run of 0 fills nothing, and a run longer than what is left is cut at
                // count.
                int head = data.get() & 0xFF;
                int run = head & 0x3F;
                byte value = data.get();
                for (int i = 0; i < run && filled < count; i++) {
                    types[filled++] = value;
                }
            }
        } else {
            // Without run-length coding there is one type byte per point.
            data.get(types);
        }
        // Type bytes are padded to four bytes whichever coding was used, so 5 type bytes are
        // followed by 3 bytes of padding.
        skipPadding(data, data.position() - typeBytes);
        path.setPoints(points, types);
    }

    /** An EmfPlusInteger7 (one byte, top bit clear) or EmfPlusInteger15 (two bytes, top bit set). */
    private static int readRelative(ByteBuffer data) {
        int first = data.get() & 0xFF;
        // With the top bit clear, the shifts sign-extend bit 6 of the byte, so 0x3F is 63 and 0x7F
        // is -1.
        if ((first & 0x80) == 0) {
            return (first << 25) >> 25;
        }
        // With the top bit set, its low 7 bits and the next byte form a 15-bit value,
        // sign-extended from bit 14, so 0x80 0x05 is 5 and 0xC0 0x00 is -16384.
        int value = ((first & 0x7F) << 8) | (data.get() & 0xFF);
        return (value << 17) >> 17;
    }

    private static void skipPadding(ByteBuffer data, int length) {
        // pad brings length up to a multiple of four: length 6 gives 2 and length 8 gives 0. The
        // move is clamped to the limit, so padding cut off at the end of the data does not throw.
        int pad = (4 - length % 4) % 4;
        data.position(Math.min(data.limit(), data.position() + pad));
    }

    /** The path of a region node, for combining. Point types: 0 start, 1 line, 3 Bezier; 0x80 closes. */
    private static Path2D.Float toShape(PathHandle path) {
        Path2D.Float shape = new Path2D.Float();
        FloatPoint[] points = path.getPoints();
        byte[] types = path.getTypes();
        for (int i = 0; i < points.length; i++) {
            // Only the low 3 bits pick the segment kind. The first point always starts a subpath
            // whatever its type, and kinds other than 0 and 3 are drawn as lines.
            int kind = types[i] & 0x07;
            if (kind == 0 || i == 0) {
                shape.moveTo(points[i].getX(), points[i].getY());
            } else if (kind == 3 && i + 2 < points.length) {
                shape.curveTo(points[i].getX(), points[i].getY(), points[i + 1].getX(), points[i + 1].getY(), points[i + 2].getX(), points[i + 2].getY());
                i += 2;
            } else {
                shape.lineTo(points[i].getX(), points[i].getY());
            }
            // After a Bezier, i is at the curve's last point, so the close bit is taken from its
            // end point.
            if ((types[i] & 0x80) != 0) {
                shape.closePath();
            }
        }
        return shape;
    }

    /**
     * EmfPlusRegionNode: 1 and, 2 union, 3 xor, 4 exclude, 5 complement (two child nodes follow),
     * 0x10000000 a rectangle, 0x10000001 a path, 0x10000002 empty, 0x10000003 infinite.
     */
    private static BoundsSource readRegionNode(ByteBuffer data) {
        int type = data.getInt();
        switch (type) {
            case 0x10000000:
                return new BoundsSource(new FloatRect(data.getFloat(), data.getFloat(), data.getFloat(), data.getFloat()));
            case 0x10000001: {
                // A path leaf carries its byte length. Reading the path and then jumping to its
                // end keeps the next node aligned, even if the path data holds bytes the path
                // reader does not consume.
                int length = data.getInt();
                int end = data.position() + length;
                PathHandle path = new PathHandle();
                readPath(data, path);
                data.position(end);
                return new BoundsSource(toShape(path));
            }
            case 0x10000002:
                // An empty region is a zero-size rectangle, and an infinite one is a BoundsSource
                // built with no arguments.
                return new BoundsSource(new FloatRect(0f, 0f, 0f, 0f));
            case 0x10000003:
                return new BoundsSource();
            default: {
                // Operator nodes read their left and then their right child depth-first before the
                // type is checked, so an unknown type fails only after its children are read. The
                // result is combined into left and returned.
                BoundsSource left = readRegionNode(data);
                BoundsSource right = readRegionNode(data);
                switch (type) {
                    case 1:
                        left.intersect(right);
                        break;
                    case 2:
                        left.union(right);
                        break;
                    case 3:
                        left.xor(right);
                        break;
                    case 4:
                        left.exclude(right);
                        break;
                    case 5:
                        left.complement(right);
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown region node type " + type);
                }
                return left;
            }
        }
    }

    /**
     * EmfPlusImage: version, type (1 bitmap, 2 metafile). A bitmap of type 1 (compressed: PNG,
     * JPEG, GIF...) is read with the image reader; pixel data and metafiles get no image.
     */
    private static ImageHandle readImage(ByteBuffer data) {
        ImageHandle handle = new ImageHandle();
        data.getInt(); // version
        int type = data.getInt();
        // Only bitmaps (type 1) are decoded; a metafile returns a handle with no image.
        if (type != 1) {
            return handle;
        }
        // Size, stride and pixel format are skipped, and any bitmap type other than 1 gets no
        // image.
        data.getInt(); // width
        data.getInt(); // height
        data.getInt(); // stride
        data.getInt(); // pixel format
        int bitmapType = data.getInt();
        if (bitmapType != 1) {
            return handle;
        }
        // All bytes left in the buffer are copied into a fresh array and handed to
        // ImageEncoder.read as a stream of exactly that length.
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        handle.setImage(ImageEncoder.read(new ReadOnlyMemoryStream(ByteBuffer.wrap(bytes), bytes.length)));
        return handle;
    }

    /** EmfPlusFont: version, em size, unit, style, reserved, name length, the family name. */
    private static FontHandle readFont(ByteBuffer data) {
        FontHandle font = new FontHandle();
        data.getInt(); // version
        font.setEmSize(data.getFloat());
        font.setUnit(data.getInt());
        font.setStyle(data.getInt());
        data.getInt(); // reserved
        // The name length counts UTF-16 code units of two bytes each, so a length of 5 reads 10
        // bytes; readCount rejects a length above the bytes left.
        int length = readCount(data);
        char[] name = new char[length];
        for (int i = 0; i < length; i++) {
            name[i] = (char)(data.getShort() & 0xFFFF);
        }
        font.setFamilyName(new String(name));
        return font;
    }

    /**
     * EmfPlusStringFormat: version, flags, language, alignment, line alignment, digit
     * substitution, digit language, first tab offset, hotkey prefix, leading and trailing
     * margins, tracking, trimming, tab stop count, range count, then the tab stops.
     */
    private static FormatHandle readStringFormat(ByteBuffer data) {
        FormatHandle format = new FormatHandle();
        data.getInt(); // version
        format.setFormatFlags(data.getInt());
        format.setLanguage(data.getInt());
        format.setAlignment(data.getInt());
        format.setLineAlignment(data.getInt());
        data.getInt(); // digit substitution
        data.getInt(); // digit language
        // The first tab offset is held until the tab stops are read, because both are set together
        // at the end.
        float firstTabOffset = data.getFloat();
        format.setHotkeyPrefix(data.getInt());
        data.getFloat(); // leading margin
        data.getFloat(); // trailing margin
        data.getFloat(); // tracking
        format.setTrimming(data.getInt());
        int tabStopCount = data.getInt();
        data.getInt(); // range count
        // A negative tab stop count gives no stops. Reading stops when fewer than 4 bytes remain,
        // so stops missing from the data stay 0. The range count is discarded, and any ranges
        // after the tab stops are not read.
        float[] tabStops = new float[Math.max(tabStopCount, 0)];
        for (int i = 0; i < tabStops.length && data.remaining() >= 4; i++) {
            tabStops[i] = data.getFloat();
        }
        format.setTabStops(firstTabOffset, tabStops);
        return format;
    }
}
