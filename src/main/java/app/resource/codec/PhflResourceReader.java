/*
 * Reads a block and picks the colour resource class from a version short at the start of its
 * payload. The version is peeked, the stream is rewound and the payload is read whole, so the
 * chosen constructor receives the bytes including the version field.
 */
package app.resource.codec;

import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.geometry.util.BigEndianCodec;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.imaging.SeekableStream;
import app.psd.resource.AbstractColorResource;
import app.psd.resource.HsbColorResource;
import app.psd.resource.LabColorResource;

public class PhflResourceReader implements LayerElementFactory {

	@Override
	public final boolean accepts(SeekableStream s, int len) {
		boolean acc = false;
		byte[] bs = new byte[8];
		int c = s.read(bs);
		if (c != 8) {
			return false;
		}
		int carrier = BigEndianCodec.readInt(bs, 0);
		int signature = BigEndianCodec.readInt(bs, 4);

		// "8BIM" signature followed by the "phfl" key
		if (carrier == 943868237 &&
			1885890156 == signature) {
			acc = true;
		}
		return acc;
	}


	@Override
	public final BlockHeader readResource(SeekableStream s, int len) {
		s.seek(8L, 0);
		byte[] b = ResourceIo.readBytes(s, 4);
		int length = BigEndianCodec.readInt(b, 0);
		long start = s.getPosition();
		b = ResourceIo.readBytes(s, 2);
		int v = BigEndianCodec.readShort(b, 0);
		// Rewinding to start means the version short becomes part of b rather than being consumed
		// separately.
		s.seek(start, 0);
		b = ResourceIo.readBytes(s, length);
		AbstractColorResource r = null;
		// Version 2 gives HsbColorResource and 3 gives LabColorResource; any other value throws
		// UnsupportedFormatException.
		switch (v) {
		case 2:
			r = new HsbColorResource(b);
			break;
		case 3:
			r = new LabColorResource(b);
			break;
		default:
			throw new UnsupportedFormatException(
					"Version of PhflResource is not supported");
		}
		return r;

	}
}
