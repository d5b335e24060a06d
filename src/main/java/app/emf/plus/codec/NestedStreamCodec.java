/*
 * Wraps a SectionCodec Link in a byte-length prefix. write first encodes the link into an
 * in-memory buffer to learn its size; read drops the prefix and lets SectionCodec consume the
 * link.
 */
package app.emf.plus.codec;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.ByteArraySource;
import a.a.a.x5.model.Entry;

/**
 * Nested inline stream.
 */
public final class NestedStreamCodec {

	public static Entry read(BinaryReader sr) {
		Entry h = new Entry();
		sr.readInt32();
		h.setLink(SectionCodec.read(sr));
		return h;
	}
	
	public static void write(Entry entry, BinaryWriter sw) {
		ByteArraySource bas = new ByteArraySource();
		BinaryWriter sw2 = new BinaryWriter(bas);
		try {
			SectionCodec.write(entry.getLink(), sw2);
		} finally {
			sw2.dispose();
		}

		byte[] img = bas.toByteArray();
		sw.writeInt32(img.length);
		sw.writeBuffer(img, 0, img.length);
	}
}
