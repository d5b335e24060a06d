/*
 * Parses a descriptor-based block into a LayerMetadata. The payload is first copied raw, then the
 * stream is rewound and the same bytes are parsed into a name, a class identifier and a list of
 * entries. A final seek to the end of the payload keeps the stream aligned even if parsing
 * consumed fewer bytes.
 */
package app.resource.codec;

import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.error.ApplicationException;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.LayerMetadata;
import app.psd.resource.ResourceEntry;
import app.psd.resource.ResourceLoader;

public class CustomResourceReader implements LayerElementFactory {

	@Override
	public final boolean accepts(SeekableStream s, int sz) {
		boolean acc = false;

		byte[] bs = new byte[8];
		int read = s.read(bs);
		if(read != 8) return false;

		int carrier = BigEndianCodec.readInt(bs, 0);
		int signature = BigEndianCodec.readInt(bs, 4);

		// "8BIM" signature followed by the "cust" key
		if (carrier == 943868237 && 1668641652 == signature) {
			acc = true;
		}

		return acc;
	}

	@Override
	public final BlockHeader readResource(SeekableStream s, int sz) {		
		s.seek(8L, 0);

		byte[] bs = ResourceIo.readBytes(s, 8);
		// Of the 8 bytes after the key, only the second int is used as the payload size.
		int bts = BigEndianCodec.readInt(bs, 4);
		long start = s.getPosition();
		bs = ResourceIo.readBytes(s, bts);
		// Rewinding lets the descriptor be parsed from the same bytes that were just captured raw.
		s.seek(start, 0);

		int version = BigEndianCodec.readInt(ResourceIo.readBytes(s, 4), 0);
		if(version != 16){
			throw new ApplicationException("Wrong descriptor version specified for Cust resource");
		}
		LayerMetadata[] c = new LayerMetadata[] { new LayerMetadata(bs) };

		String name = ResourceIo.readLengthPrefixedUnicode(s);
		ClassIdentifier clazz = new  ClassIdentifier(ResourceIo.readLengthPrefixedBytes(s));
		c[0].setIdentity(name, clazz);

		int count = BigEndianCodec.readInt(ResourceIo.readBytes(s, 4), 0);
		for (int i = 0; i < count; i++) {
			ResourceEntry rd = ResourceLoader.read(s.getStream());
			c[0].addEntry(rd);
		}


		LayerMetadata r = c[0];
		// Positions the stream on the first byte after the payload: start 16 with 200 payload
		// bytes lands on 216.
		s.seek(start + bs.length, 0);
		return r;
	}
}
