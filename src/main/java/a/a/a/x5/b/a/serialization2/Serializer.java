/*
 * Pairs writing a value to a BinaryWriter with reading one back from a BinaryReader.
 */
package a.a.a.x5.b.a.serialization2;

import app.io.BinaryReader;
import app.io.BinaryWriter;

public interface Serializer {

    public void write(Object collection, BinaryWriter writer);

    public Object read(BinaryReader reader);
}
