/*
 * Identifies a block by signature and key and wraps its length-prefixed payload in an
 * IOpaResource. The block is taken to start at offset 0, since readResource seeks to offset 8 to
 * reach the length.
 */
package app.resource.codec;

import a.a.a.x5.b.a.layout.ResourceIo;
import app.geometry.util.BigEndianCodec;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.imaging.SeekableStream;
import app.psd.resource.IOpaResource;

public class TableBlockReader implements LayerElementFactory {

	@Override
	public final boolean accepts(SeekableStream s, int sz) {
		boolean acc = false;

		byte[] bs = new byte[8];
		int read = s.read(bs);
		if(read != 8) return false;

		int carrier = BigEndianCodec.readInt(bs, 0);
		int signature = BigEndianCodec.readInt(bs, 4);

		// "8BIM" signature followed by the "iOpa" key
		if (carrier == 943868237 &&
			1766813793 == signature) {
			acc = true;
		}

		return acc;
	}

	@Override
	public final BlockHeader readResource(SeekableStream s, int sz) {
		s.seek(8L, 0);
		byte[] bs = ResourceIo.readBytes(s, 4);
		// A length of 4 reads just 4 bytes, leaving the stream right after the block.
		int bts = BigEndianCodec.readInt(bs, 0);		
		bs = ResourceIo.readBytes(s, bts);
		return new IOpaResource(bs);
	}

}
