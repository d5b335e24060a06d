/*
 * Identifies a block by its signature and key and wraps its length-prefixed payload in a
 * PointResource. accepts only inspects the first 8 bytes, and readResource re-seeks to offset 8,
 * so it works whatever position accepts left.
 */
package app.resource.codec;

import a.a.a.x5.b.a.layout.ResourceIo;
import app.geometry.util.BigEndianCodec;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.imaging.SeekableStream;
import app.psd.resource.PointResource;

public class DataBlockReader implements LayerElementFactory {

	@Override
	public final boolean accepts(SeekableStream s, int sz) {
		boolean acc = false;

		byte[] bs = new byte[8];
		int read = s.read(bs);
		if(read != 8) return false;

		int carrier = BigEndianCodec.readInt(bs, 0);
		int signature = BigEndianCodec.readInt(bs, 4);

		// "8BIM" signature followed by the "fxrp" key
		if (carrier == 943868237 && 1719169648 == signature) {
			acc = true;
		}

		return acc;
	}

	@Override
	public final BlockHeader readResource(SeekableStream s, int sz) {
		s.seek(8L, 0);
		byte[] bs = ResourceIo.readBytes(s, 4);
		// This int sets how many payload bytes follow, so the stream finishes right after the
		// block.
		int bts = BigEndianCodec.readInt(bs, 0);
		bs = ResourceIo.readBytes(s, bts);
		return new PointResource(bs);
	}
}
