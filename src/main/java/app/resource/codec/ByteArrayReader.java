/*
 * Recognises a block by its leading signature and key, then builds a TypedResourceL from the four
 * bytes that follow the block's length field. accepts consumes up to 8 bytes, but readResource
 * seeks to offset 8 itself, so it does not depend on where accepts left the stream.
 */
package app.resource.codec;

import a.a.a.x5.b.a.layout.ResourceIo;
import app.geometry.util.BigEndianCodec;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.imaging.SeekableStream;
import app.psd.resource.TypedResourceL;

public class ByteArrayReader implements LayerElementFactory {

	@Override
	public final boolean accepts(SeekableStream s, int len) {
		boolean acc = false;

		byte[] bs = new byte[8];
		int read = s.read(bs);
		if(read != 8) return false;

		int carrier = BigEndianCodec.readInt(bs, 0);
		int signature = BigEndianCodec.readInt(bs, 4);

		// "8BIM" signature followed by the "infx" key
		if (carrier == 943868237 && 1768842872 == signature) {
			acc = true;
		}

		return acc;
	}

	@Override
	public final BlockHeader readResource(SeekableStream s, int len) {		
		s.seek(8L, 0);
		byte[] bs = ResourceIo.readBytes(s, 4);
		// The length is decoded only to step past it; exactly 4 payload bytes are read, whatever
		// its value.
		BigEndianCodec.readInt(bs, 0);
		bs = ResourceIo.readBytes(s, 4);		
		return new TypedResourceL(bs);
	}

}
