/*
 * Encodes a Group2 as index and size int32s followed by its sprite. The index doubles as the
 * sprite's flag word, and read gives the sprite the record size minus these 8 header bytes.
 */
package app.emf.plus.codec;

import image.region.Cursor2;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.model.Group2;

public final class ObjectCodec {
	
	public static Group2 read(int size, BinaryReader sr) {
		Group2 s = new Group2();
		s.setIndex(sr.readInt32());
		s.setSize(sr.readInt32());
		s.setSprite(SizedBlockCodec.read(s.getIndex(),size - 8,sr));
		return s;
	}
	
	public static void write(Group2 group, BinaryWriter sw, Cursor2 cursor) {
		sw.writeInt32(group.getIndex());
		sw.writeInt32(group.getSize());
		SizedBlockCodec.write(group.getSprite(),group.getIndex(),sw,cursor);
	}
}
