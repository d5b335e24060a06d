/*
 * Decodes gradient and region structures from the stream. readTable reads a linear gradient
 * header, then an optional transform and blend data chosen by its flags, using readSpan and
 * readPair for the two blend layouts. readRegion reads a 32-bit node type and sends the rest to
 * the matching node reader. readMark wraps a single 32-bit version value. The flags field is only
 * set when readTable builds an instance to hold the gradient flags.
 */
package app.font.read;

import app.io.BinaryReader;
import a.a.a.x5.b.a.encoding.ArrayCodec;
import app.model.BlendColors;
import app.model.BlendData;
import app.model.BlendFactors;
import app.model.LinearGradientData;
import app.model.LinearGradientOptionalData;
import app.model.PathNodeData;
import app.model.RectNodeData;
import app.model.RegionNode;
import app.model.RegionNodeData;
import app.model.VersionInfo;

class TableReader {
    private final int flags;

    public TableReader(int flags) {
        this.flags = flags;
    }

    /**
     * Reads a count, then that many floats for the positions and that many 32-bit integers for the
     * colors, so both arrays have the same length.
     */
    public static BlendColors readSpan(BinaryReader reader) {
        BlendColors value = new BlendColors();
        value.setCount(reader.readInt32());
        value.setPositions(ArrayCodec.readFloats(value.getCount(), reader));
        value.setColors(IntReaders.readInts(value.getCount(), reader));
        return value;
    }

    /**
     * Uses the same layout as readSpan, except that the second array holds floats, which are read
     * as factors.
     */
    public static BlendFactors readPair(BinaryReader reader) {
        BlendFactors pair = new BlendFactors();
        pair.setCount(reader.readInt32());
        pair.setPositions(ArrayCodec.readFloats(pair.getCount(), reader));
        pair.setFactors(ArrayCodec.readFloats(pair.getCount(), reader));
        return pair;
    }

    public static LinearGradientData readTable(BinaryReader reader) {
        LinearGradientData value = new LinearGradientData();
        value.setFlags(reader.readInt32());
        value.setWrapMode(reader.readInt32());
        // The rectangle is four floats; a copy is stored instead of the instance that EntryReader
        // returned.
        value.setRect(EntryReader.readEntry(reader).copy());
        value.setStartColor(IntReaders.readInt(reader));
        value.setEndColor(IntReaders.readInt(reader));
        value.setReserved1(reader.readInt32());
        value.setReserved2(reader.readInt32());
        TableReader tableReader = new TableReader(value.getFlags());
        LinearGradientOptionalData table = new LinearGradientOptionalData();
        // Bit 2 places six floats of transform ahead of any blend data.
        if ((tableReader.flags & 2) > 0) {
            table.setTransform(MetricsReader.read(reader));
        }
        // flags 4, 8 and 16 select which blend data follows
        BlendData[] pairs = new BlendData[2];
        // Tracing the branches: flag 4 alone gives a span in slot 0, and 4 with 16 gives a pair in
        // slot 0. Flag 8 gives a pair in slot 0, and 8 with 16 gives pairs in both slots. Flag 16
        // alone gives a pair in slot 1. Flags 4 with 8, or none of the three, read nothing and
        // leave both slots null.
        if ((tableReader.flags & 4) == 0) {
            if ((tableReader.flags & 8) == 0) {
                if ((tableReader.flags & 16) == 0) {
                } else {
                    pairs[1] = readPair(reader);
                }
            } else if ((tableReader.flags & 16) == 0) {
                pairs[0] = readPair(reader);
            } else {
                pairs[0] = readPair(reader);
                pairs[1] = readPair(reader);
            }
        } else if ((tableReader.flags & 8) == 0) {
            if ((tableReader.flags & 16) == 0) {
                pairs[0] = readSpan(reader);
            } else {
                pairs[0] = readPair(reader);
            }
        }
        // The array always has two slots, even when both stay null.
        table.setBlends(pairs);
        value.setOptionalData(table);
        return value;
    }

    public static VersionInfo readMark(BinaryReader reader) {
        VersionInfo value = new VersionInfo();
        value.setValue(reader.readInt32());
        return value;
    }

    public static RegionNode readRegion(BinaryReader reader) {
        RegionNodeData value;
        RegionNode region = new RegionNode();
        region.setType(reader.readInt32());
        // Types 1 to 5 go to a CombinedNodeReader built with the type minus one. The two large
        // constants read either a float rectangle or a length-prefixed path. Any other type stores
        // null data and reads nothing after the type.
        switch (region.getType()) {
            case 1:
                CombinedNodeReader table = new CombinedNodeReader(0);
                value = table.read(reader);
                break;
            case 2:
                CombinedNodeReader sizedTable = new CombinedNodeReader(1);
                value = sizedTable.read(reader);
                break;
            default:
                switch (region.getType()) {
                    case 3:
                        CombinedNodeReader descriptor = new CombinedNodeReader(2);
                        value = descriptor.read(reader);
                        break;
                    case 4:
                        CombinedNodeReader frames = new CombinedNodeReader(3);
                        value = frames.read(reader);
                        break;
                    case 5:
                        CombinedNodeReader frameTable = new CombinedNodeReader(4);
                        value = frameTable.read(reader);
                        break;
                    default:
                        switch (region.getType()) {
                            case 268435456:
                                RectNodeData value2 = new RectNodeData();
                                value2.setRect(EntryReader.readEntry(reader));
                                value = value2;
                                break;
                            case 268435457:
                                PathNodeData value3 = new PathNodeData();
                                value3.setLength(reader.readInt32());
                                value3.setPath(app.emf.plus.codec.PathCodec.readPath(reader, true));
                                value = value3;
                                break;
                            default:
                                value = null;
                                break;
                        }
                }
        }
        region.setData(value);
        return region;
    }
}
