/*
 * Builds a RegionData by reading a version mark, then a 32-bit node count, then one region node,
 * in that order.
 */
package app.font.read;

import app.io.BinaryReader;
import app.model.RegionData;
import app.model.RegionNode;

public class ChunkReader {
    public static RegionData read(BinaryReader reader) {
        RegionData value = new RegionData();
        value.setVersion(TableReader.readMark(reader));
        value.setNodeCount(reader.readInt32());
        value.setNodes(new RegionNode[]{TableReader.readRegion(reader)});
        return value;
    }
}
