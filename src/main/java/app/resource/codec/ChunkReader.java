/*
 * Matches a block by signature and key, then copies its length-prefixed payload into a
 * RawDataBlock. The block is expected to start at stream offset 0, since readResource seeks to
 * offset 8 to land on the length field.
 */
package app.resource.codec;

import a.a.a.x5.b.a.layout.ResourceIo;
import app.geometry.util.BigEndianCodec;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.imaging.SeekableStream;
import app.psd.resource.RawDataBlock;

public class ChunkReader implements LayerElementFactory {

	@Override
	public final boolean accepts(SeekableStream s, int as) {
		byte[] b = new byte[8];
		boolean acc = false;
		int read = s.read(b);
		// A short read returns false before anything is decoded, so a truncated header never
		// matches.
		if(read != 8) return false;

		int carrier = BigEndianCodec.readInt(b, 0);
		int signature = BigEndianCodec.readInt(b, 4);

		// "8BIM" signature followed by the "vmsk" key
		if (carrier == 943868237 &&
			1986884459 == signature) {
			acc = true;
		}
		return acc;
	}

	@Override
	public final BlockHeader readResource(SeekableStream s, int lengthValue) {		
		s.seek(8L, 0);
		byte[] b = ResourceIo.readBytes(s, 4);
		int length = BigEndianCodec.readInt(b, 0);
		b = ResourceIo.readBytes(s, length);
		return new RawDataBlock(b);
	}

}
