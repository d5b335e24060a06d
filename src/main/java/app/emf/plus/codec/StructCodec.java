/*
 * Parses a region into a flat, depth-first list of nodes and writes such a list back. Reading
 * recurses through readNode, which appends each node before its operands, so a combining node's
 * Pair points at items that also sit later in the same list; rectangles go through RectCodec and
 * paths through PathCodec. Writing never follows the Pairs: it walks the list in order, so the
 * list itself must stay in depth-first order for the tree to come back the same.
 */
package app.emf.plus.codec;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.model.ArrayNode;
import a.a.a.x5.model.ColorState;
import a.a.a.x5.model.Item;
import a.a.a.x5.model.Pair;
import a.a.a.x5.model.Reference;
import app.error.ColorException;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.ByteArraySource;

/**
 * Reads and writes the EMF+ Region object: the version field, the node count (the number of nodes
 * after the first), then the node tree depth first. A node is a 32-bit type and its data:
 * types 1 to 5 combine the two nodes that follow (and, or, xor, exclude, complement),
 * 0x10000000 is a rectangle, 0x10000001 a path (its byte length, then the path), 0x10000002 the
 * empty region and 0x10000003 the infinite one.
 *
 * The nodes are kept as a flat item list in stream order; a combining node's target is a Pair of
 * its two operand items.
 */
public final class StructCodec {
    private static final int RECT = 0x10000000;
    private static final int PATH = 0x10000001;
    private static final int EMPTY = 0x10000002;
    private static final int INFINITE = 0x10000003;

    private StructCodec() {
    }

    public static ArrayNode read(BinaryReader reader, int dataSize) {
        ArrayNode region = new ArrayNode();
        region.setParent(PngBasicInfoCodec.read(reader));
        int count = reader.readInt32();
        GrowableList<Item> items = new GrowableList<>();
        // count + 1 nodes in all; the tree walk reads exactly that many when the data is sound.
        while (items.size() < count + 1) {
            readNode(reader, items);
        }
        Item[] array = new Item[items.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = items.get(i);
        }
        region.setItems(array);
        return region;
    }

    private static Item readNode(BinaryReader reader, GrowableList<Item> items) {
        Item item = new Item();
        // The item is added before its operands are read, which is what puts the list in
        // depth-first (pre-order) order.
        item.setType(reader.readInt32());
        items.add(item);
        switch (item.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                Pair pair = new Pair();
                item.setTarget(pair);
                // The first operand's whole subtree is read before the second operand starts.
                pair.setFirst(readNode(reader, items));
                pair.setSecond(readNode(reader, items));
                break;
            }
            case RECT: {
                ColorState rect = new ColorState();
                rect.setColor(RectCodec.read(reader));
                item.setTarget(rect);
                break;
            }
            case PATH: {
                // The length is read only to step past it; PathCodec.readPath consumes the path
                // itself.
                reader.readInt32(); // byte length of the path that follows
                Reference path = new Reference();
                path.setTarget(PathCodec.readPath(reader, true));
                item.setTarget(path);
                break;
            }
            case EMPTY:
            case INFINITE:
                break;
            default:
                // An unknown type stops the read with an exception, since its data size, and so
                // the position of the next node, cannot be known.
                throw new ColorException("Unknown region node type: " + item.getType());
        }
        return item;
    }

    public static void write(ArrayNode region, BinaryWriter writer) {
        PngBasicInfoCodec.write(region.getParent(), writer);
        Item[] items = region.getItems();
        // The count written is the number of items after the first, which is what read expects.
        writer.writeInt32(items.length - 1);
        // The items are already in stream (depth-first) order.
        for (Item item : items) {
            writer.writeInt32(item.getType());
            // Combining, empty and infinite nodes write only their type; the operands of a
            // combining node follow as later items in the list.
            switch (item.getType()) {
                case RECT:
                    RectCodec.write(((ColorState) item.getTarget()).getColor(), writer);
                    break;
                case PATH: {
                    // The path is written to a scratch buffer first because its byte length must
                    // come before it in the stream.
                    ByteArraySource buffer = new ByteArraySource();
                    try {
                        PathCodec.writePath(((Reference) item.getTarget()).getTarget(), new BinaryWriter(buffer), true);
                        byte[] bytes = buffer.toByteArray();
                        writer.writeInt32(bytes.length);
                        writer.writeBytes(bytes);
                    } finally {
                        // The buffer is released even when writing the path throws.
                        buffer.dispose();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
