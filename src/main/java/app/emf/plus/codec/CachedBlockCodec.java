/*
 * Reads a Blob whose bytes may span several calls, parking the partly filled buffer in the
 * TileCache under its current index until a later call completes it. Writes a Blob as kind, length
 * and all of its data.
 */
package app.emf.plus.codec;

import a.a.a.x5.collections.HashDictionary;
import app.error.ColorException;
import a.a.a.x5.b.a.buffer.FillableBuffer;
import image.region.Cursor2;
import image.region.TileCache;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.Stream;
import a.a.a.x5.model.Blob;

/**
 * Codec that stores native objects with length.
 */
public final class CachedBlockCodec {

	/**
	 * Reads block from stream.
	 * 
	 * @param sr
	 *            Input stream.
	 */
	public final static Blob read(Blob blob, int dataLen, int tableLen, BinaryReader sr, TileCache tc) {
		HashDictionary<Integer,FillableBuffer> dc = tc != null ? tc.getTiles() : null;
		FillableBuffer b = null;
		// For a new block the two int32 header fields are consumed here, so both the buffer size
		// and dataLen drop by 8. Example: dataLen 100 and tableLen 500 give a 492-byte buffer fed
		// 92 bytes now.
		if (blob == null) {
			blob = new Blob();
			blob.setKind(sr.readInt32());
			blob.setLength(sr.readInt32());
			b = new FillableBuffer(tableLen - 8);
			dataLen -= 8;
		} else {
			// When continuing a block, the buffer stored for tc's index is resumed, so tc must be
			// non-null here.
			b = dc.get((int) tc.getIndex());
		}

		Stream s = sr.getBaseStream();

		long sp = s.getPosition();
		if (b.feed(dataLen, sr)) {
			blob.setData(b.getData());
			if (dc != null) dc.remove((int) tc.getIndex());
		} else if (dc != null) {
			dc.set((int) tc.getIndex(),b);
		} else throw new ColorException("Block data is incomplete and no tile cache is available.");

		// sp was taken after the header, so feed must have consumed exactly dataLen bytes.
		if ((sp + dataLen) != s.getPosition())
			throw new ColorException("Read more bytes than the object size.");

		return blob;
	}

	public static void write(Blob blob, BinaryWriter sw, Cursor2 cursor) {
		sw.writeInt32(blob.getType());
		sw.writeInt32(blob.getLength());

		byte[] f = blob.getData();
		sw.writeBuffer(f, 0, f.length);
	}
}
