/*
 * Reads a generic block with either signature into a RawResource that holds its type key and raw
 * payload. It is never chosen through accepts, which always returns false. readResource is called
 * directly, and it returns null with the stream rewound when the next bytes are not a block
 * signature.
 */
package app.resource.codec;

import a.a.a.x5.b.a.layout.ResourceIo;
import app.geometry.util.BigEndianCodec;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.imaging.SeekableStream;
import app.psd.resource.RawResource;

public class SectionResourceReader implements LayerElementFactory {

	@Override
	public final boolean accepts(SeekableStream s, int als) {
		return false;
	}

	@Override
	public final BlockHeader readResource(SeekableStream s, int als) {
		long start = s.getPosition();		

		byte[] ab = ResourceIo.readBytes(s, 4);
		int sgn = BigEndianCodec.readInt(ab, 0);

		boolean deep = false;

		// "8BIM" or "8B64" signature
		if (sgn == 943868237 ||
			sgn == 943863348) {
			deep = true;
		}

		if(!deep) {
			s.seek(start, 0);
			return null;
		}

		ab = ResourceIo.readBytes(s, 4);
		int type = BigEndianCodec.readInt(ab, 0);
		RawResource res = new RawResource(sgn, type);		

		int sz = 0;

		// "8B64" blocks carry an 8-byte length
		if(sgn == 943863348) {
			ab = ResourceIo.readBytes(s, 8);
			// The 8-byte length is cast to int, so only its low 32 bits are used as the read size.
			sz = (int) BigEndianCodec.readLong(ab, 0);
		} else {
			ab = ResourceIo.readBytes(s, 4);
			sz = BigEndianCodec.readInt(ab, 0);
		}

		ab = ResourceIo.readBytes(s, sz);
		res.setData(ab);

		return res;
	}

}
