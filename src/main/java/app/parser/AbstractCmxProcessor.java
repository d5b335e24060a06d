/*
 * Parses a versioned binary record format from the session's host reader and sink stream, passing
 * each piece to a CmxCallback. Version 1 data goes to onSingle once, version 2 data is split into
 * tagged records for onRepeated, and both then end with onEnd; other versions return the object
 * untouched. The limit helpers cap an unsigned 16-bit item count by what the sink has remaining,
 * using an item size chosen per version.
 */
package app.parser;

import a.a.a.x5.b.a.array.ReflectionUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.files.Stream;
import app.session.SessionContext;
import font.codec.StreamUtil;
import xfa.geometry.Cell;

public abstract class AbstractCmxProcessor {
    /**
     * Caps totalSize[0], read as unsigned 16-bit, at remaining / itemSize; e.g. 100 remaining,
     * itemSize 8 and count 20 give 12. The array is the out parameter, and an itemSize of zero
     * throws ArithmeticException.
     */
    public static void clampLimit(SessionContext context, int[] totalSize, int itemSize) {
        long maxItems = StreamUtil.remaining(context.getSink()) / itemSize;
        if ((totalSize[0] & 0xFFFF) > maxItems) {
            totalSize[0] = (int) maxItems;
        }
    }

    public static boolean isAtPosition(SessionContext context, long position) {
        return context.getHost().readUInt32() == position;
    }

    public static boolean drainInput(SessionContext context) {
        Stream stream = context.getSink();
        BinaryReader reader = context.getHost();
        // Empty body: the condition itself consumes zero bytes until a nonzero byte or the end of
        // the sink.
        while (!StreamUtil.isAtEnd(stream) && reader.readByte() == 0) {
        }
        if (!StreamUtil.isAtEnd(stream)) {
            // Steps back over the nonzero byte just read so the next read sees it; true means data
            // remains.
            reader.getBaseStream().seek(-1L, 1);
            return true;
        }
        return false;
    }

    protected final <TCmxObject> TCmxObject processRecords(SessionContext context, TCmxObject instance, CmxCallback<TCmxObject> callback, int tag) {
        switch (context.getHost().getVersion()) {
            case 1:
                callback.onSingle(context, instance);
                break;
            case 2: {
                // Tagged records: type byte, then a 16-bit size that includes the 3-byte header; -1 ends the list.
                byte recordType;
                while (true) {
                    long position = context.getSink().getPosition();
                    recordType = context.getHost().readByte();
                    if (recordType == -1) {
                        break;
                    }
                    int size = context.getHost().readUInt16();
                    // A size below 3 is raised to the header length so each seek below moves
                    // forward and the loop cannot stall.
                    if ((size & 0xFFFF) < 3) {
                        size = 3;
                    }
                    long end = context.getSink().getLength();
                    int payloadSize = size & 0xFFFF;
                    // A record that would reach or pass the sink's end stops the loop without
                    // being passed to onRepeated.
                    if (end <= position + payloadSize) {
                        break;
                    }
                    payloadSize -= 3;
                    callback.onRepeated(context, instance, recordType, payloadSize);
                    // Seeks from the record start, not from wherever onRepeated stopped; e.g.
                    // position 100 and size 10 give payload 7 and the next record at 110.
                    context.getSink().seek(position + payloadSize + 3L, 0);
                    if (recordType == -1) {
                        break;
                    }
                }
                break;
            }
            // Unknown versions never reach onEnd.
            default:
                return instance;
        }
        callback.onEnd(context, instance, tag);
        return instance;
    }

    public final <TCmxObject> TCmxObject processClass(Class token, SessionContext context, CmxCallback<TCmxObject> callback, int tag) {
        // The reflected instance is cast unchecked, so a wrong type shows up only as a
        // ClassCastException where the caller uses the result.
        return processRecords(context, (TCmxObject) ReflectionUtil.invokeVarargs(ValueConverter.typeOf(token)), callback, tag);
    }

    /**
     * Item size is oneItemSize in version 1, itemSize in version 2 and 1 otherwise.
     */
    public final void setLimit(SessionContext context, int[] totalSize, int oneItemSize, int itemSize) {
        int divisor;
        switch (context.getHost().getVersion()) {
        case 1:
            divisor = oneItemSize;
            break;
        case 2:
            divisor = itemSize;
            break;
        default:
            divisor = 1;
            break;
        }
        clampLimit(context, totalSize, divisor);
    }

    public final void setLimitWithOffset(SessionContext context, int[] totalSize, int oneItemSize, int headerSize, int itemSize) {
        // Version-2 item size is headerSize + 3 * itemSize + 1; e.g. headerSize 4 and itemSize 2
        // give 11.
        setLimit(context, totalSize, oneItemSize, headerSize + itemSize * 3 + 1);
    }

    protected final Cell[] readDescriptors(SessionContext context, int limit) {
        int[] sizeHolder = new int[1];
        sizeHolder[0] = context.getHost().readUInt16();
        clampLimit(context, sizeHolder, limit);
        int count = sizeHolder[0] & 0xFFFF;
        Cell[] cells = new Cell[count];
        // All width and height pairs are read first, then one flag byte per cell, so the two loops
        // must keep this order.
        for (int i = 0; (i & 0xFFFF) < count; i++) {
            cells[i] = new Cell();
            cells[i].setWidth(context.getHost().readInt16());
            cells[i].setHeight(context.getHost().readInt16());
        }
        for (int i = 0; (i & 0xFFFF) < count; i++) {
            byte types = context.getHost().readByte();
            // Bit 3 marks hidden, bits 6-7 give the column and bits 4-5 the row; e.g. 0xD8 gives
            // hidden, column 3, row 1.
            cells[i].setHidden((types & 0xFF & 0x8) > 0);
            cells[i].setColumn((types & 0xFF & 0xC0) >> 6);
            cells[i].setRow((types & 0xFF & 0x30) >> 4);
        }
        return cells;
    }
}
