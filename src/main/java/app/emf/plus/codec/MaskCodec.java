/*
 * Reads a cap after its byte size and writes it the same way; the cap is buffered first so its
 * length can be written ahead of it.
 */
package app.emf.plus.codec;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.ByteArraySource;
import a.a.a.x5.model.Ref;

/**
 * Custom end cap of a pen: its byte size, then the cap, laid out as the start cap that
 * NestedStreamCodec reads.
 */
public final class MaskCodec {

	public static Ref read(BinaryReader sr) {
		Ref r = new Ref();
		// The size is read only to move past it; SectionCodec.read then consumes the cap's own
		// bytes.
		sr.readInt32();
		r.setTarget(SectionCodec.read(sr));
		return r;
	}

	public static void write(Ref ref, BinaryWriter sw) {
		ByteArraySource bas = new ByteArraySource();
		BinaryWriter sw2 = new BinaryWriter(bas);
		try {
			SectionCodec.write(ref.getTarget(), sw2);
		} finally {
			// Runs even if SectionCodec.write throws, so the inner writer is always disposed.
			sw2.dispose();
		}

		byte[] img = bas.toByteArray();
		sw.writeInt32(img.length);
		sw.writeBuffer(img, 0, img.length);
	}

	private MaskCodec() {
	}
}
