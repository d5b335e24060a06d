/*
 * Serializes a triple of integer XYZ vectors as nine consecutive 32-bit values, 36 bytes in all,
 * ordered first, second, third, and x, y, z within each.
 */
package app.pdf.stream2;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.records.Vec3Key;
import app.protocol.records.Vec3Triple;

public final class TripleIo {
    /**
     * Each vector is filled from the reader, and a copy of it is stored in the triple.
     */
    public static Vec3Triple readTriple(BinaryReader binaryReader) {
        Vec3Key vec3Key = new Vec3Key();
        vec3Key.setX(binaryReader.readInt32());
        vec3Key.setY(binaryReader.readInt32());
        vec3Key.setZ(binaryReader.readInt32());
        Vec3Key vec3Key2 = new Vec3Key();
        vec3Key2.setX(binaryReader.readInt32());
        vec3Key2.setY(binaryReader.readInt32());
        vec3Key2.setZ(binaryReader.readInt32());
        Vec3Key vec3Key3 = new Vec3Key();
        vec3Key3.setX(binaryReader.readInt32());
        vec3Key3.setY(binaryReader.readInt32());
        vec3Key3.setZ(binaryReader.readInt32());
        Vec3Triple key = new Vec3Triple();
        key.setFirst(vec3Key.copy());
        key.setSecond(vec3Key2.copy());
        key.setThird(vec3Key3.copy());
        return key;
    }

    /**
     * Writes in the same order readTriple reads, so a written triple reads back field for field.
     */
    public static void writeTriple(BinaryWriter binaryWriter, Vec3Triple key) {
        binaryWriter.writeInt32(key.getFirst().getX());
        binaryWriter.writeInt32(key.getFirst().getY());
        binaryWriter.writeInt32(key.getFirst().getZ());
        binaryWriter.writeInt32(key.getSecond().getX());
        binaryWriter.writeInt32(key.getSecond().getY());
        binaryWriter.writeInt32(key.getSecond().getZ());
        binaryWriter.writeInt32(key.getThird().getX());
        binaryWriter.writeInt32(key.getThird().getY());
        binaryWriter.writeInt32(key.getThird().getZ());
    }
}
