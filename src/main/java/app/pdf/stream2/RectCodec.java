package app.pdf.stream2;

import app.imaging.IntRect;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import core.sync.MemoryGuard;

/**
 * Codec for rectangle.
 */
public final class RectCodec {
	/**
	 * Read rect.
	 * @param reader reader
	 * @return rect
	 */
	public static IntRect readRect(BinaryReader reader){
		IntRect dbb = new IntRect();		
		// Stored as four int32s: left, top, right and bottom, 16 bytes.
		dbb.setLeft(reader.readInt32());
		dbb.setTop(reader.readInt32());
		dbb.setRight(reader.readInt32());
		dbb.setBottom(reader.readInt32());
		return dbb;
	}
	
	/**
	 * Write a rect.
	 * @param writer data writer
	 * @param dbb rect
	 */
	public static void writeRect(BinaryWriter writer,IntRect dbb){
		// Writes x and y where readRect sets left and top; the field order matches, 16 bytes per
		// rect.
		writer.writeInt32(dbb.x());
		writer.writeInt32(dbb.y());
		writer.writeInt32(dbb.right());
		writer.writeInt32(dbb.bottom());
	}
	
	/**
	 * Write rects.
	 * @param writer writer
	 * @param rects rect list
	 */
	public static void writeRects(BinaryWriter writer,IntRect[] rects){
		// rects and every entry must be non-null.
		for (int i = 0; i < rects.length; i++) {
			writer.writeInt32(rects[i].x());
			writer.writeInt32(rects[i].y());
			writer.writeInt32(rects[i].right());
			writer.writeInt32(rects[i].bottom());
		}		
	}
	
	/**
	 * Read list of rects.
	 * @param count rect count
	 * @param reader reader
	 * @return rect list
	 */
	public static IntRect[] readRects(int count,BinaryReader reader){
		// Four int32s make 16 bytes per rect. The long multiply keeps large counts from
		// overflowing int, and the guard runs before the array is allocated. A count of zero or
		// less skips it, and a negative count then throws NegativeArraySizeException.
		MemoryGuard.reserveMemory((long)count*16L, 0);
		IntRect[] rects = new IntRect[count];
		for (int i = 0; i < count; i++) {
			IntRect dbb = new IntRect();		
			dbb.setLeft(reader.readInt32());
			dbb.setTop(reader.readInt32());
			dbb.setRight(reader.readInt32());
			dbb.setBottom(reader.readInt32());
			rects[i]=dbb;
		}
		return rects;
	}
}
