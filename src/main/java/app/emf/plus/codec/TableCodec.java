/*
 * Encodes an ImageEntry as PngBasicInfoCodec data, an int32, width, a compact-int points value,
 * height and a final int32. read discards both standalone int32 words and write always emits 0 for
 * them, so their stored values are not kept.
 */
package app.emf.plus.codec;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.imaging.core.drawing.model.ImageEntry;

public final class TableCodec {
	
	public static ImageEntry read(BinaryReader sr) {
		ImageEntry r = new ImageEntry();
		r.setParent(PngBasicInfoCodec.read(sr));
		
		sr.readInt32();
		r.setWidth(sr.readInt32());
		r.setPoints(CompactIntCodec.readCompactInt(sr));

		r.setHeight(sr.readInt32());
		sr.readInt32();
		
		return r;
	}
	
	public static void write(ImageEntry entry, BinaryWriter sw) {
		PngBasicInfoCodec.write(entry.getParent(), sw);
		sw.writeInt32(0);
		
		sw.writeInt32(entry.getWidth());
		
		CompactIntCodec.writeCompactInt(entry.getPoints(), sw);
		sw.writeInt32(entry.getHeight());
		sw.writeInt32(0);
	}
}
