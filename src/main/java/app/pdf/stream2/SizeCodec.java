package app.pdf.stream2;

import app.imaging.IntSize;
import app.io.BinaryReader;
import app.io.BinaryWriter;

/**
 * Codec for size.
 */
public final class SizeCodec {
	/**
	 * Read size.
	 * @param reader reader
	 * @return size
	 */
	public static IntSize readSize(BinaryReader reader){
		// Arguments are read left to right, so the first int32 is the first argument. writeSize
		// writes width then height, 8 bytes.
		return new IntSize(
        reader.readInt32(),
        reader.readInt32()
    );
	}
	
	/**
	 * Write size.
	 * @param writer data writer
	 * @param pt size
	 */
	public static void writeSize(BinaryWriter writer,IntSize pt){
		writer.writeInt32(pt.getWidth());
		writer.writeInt32(pt.getHeight());
	}
}
