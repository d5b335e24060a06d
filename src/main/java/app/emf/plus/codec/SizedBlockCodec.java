/*
 * Encodes a Sprite as an optional transform under bit 0x2 of extra, then an image through
 * ImageCodec. read measures the bytes consumed since its start against objectLen and reads an
 * image only when more than 24 bytes remain. Example: objectLen 20 without bit 0x2 leaves 20, so
 * the style stays null.
 */
package app.emf.plus.codec;

import image.region.Cursor2;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.imaging.Transform2D;
import a.a.a.x5.model.Sprite;

public final class SizedBlockCodec {
	
	public static Sprite read(int extra, int objectLen, BinaryReader sr) {
		long sp = sr.getBaseStream().getPosition();

		Sprite s = new Sprite();
		if ((extra & 2) > 0) {
			Transform2D m = DimensionCodec.read(sr);
			s.setTexture(m);
		}

		int remain = (objectLen - (int)(sr.getBaseStream().getPosition() - sp));
		if (remain > 24)
		{
			s.setStyle(ImageCodec.readImage(null, remain, remain, sr, null));
		}
		
		return s;
	}
	
	public static void write(Sprite sprite, int extra, BinaryWriter sw, Cursor2 cursor) {
		if ((extra & 2) > 0)
			DimensionCodec.write(sprite.getTexture(), sw);
		
		if (sprite.getStyle() != null)
			ImageCodec.writeImage(sprite.getStyle(), sw, cursor);
	}
}
