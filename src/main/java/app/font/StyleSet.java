package app.font;

import app.collections.Attributes;
import java.util.Iterator;

/**
 * Holds the faces of one family. addFace keys each face by its checksum, and findFace looks faces
 * up by a style value.
 */
final class StyleSet {
	private final Attributes styles = new Attributes();

	final void addFace(FontFace f) {
		this.styles.put(f.getChecksum(), (Object) f);
	}

	/**
	 * Returns null only when the set is empty. ignoreSlant is never read. For example, style 5
	 * tries 5, 1, 5, 5, 4, 0 and then any face.
	 */
	final FontFace findFace(int style, boolean ignoreSlant) {
		FontFace face;
		face = (FontFace) styles.get(style);
		if (face != null) {
			return face;
		}

		// drop the style bits one at a time, then fall back to the plain style
		face = (FontFace) styles.get(style & ~4);
		if (face != null) {
			return face;
		}

		face = (FontFace) styles.get(style & ~8);
		if (face != null) {
			return face;
		}

		face = (FontFace) styles.get(style & ~2);
		if (face != null) {
			return face;
		}

		face = (FontFace) styles.get(style & ~1);
		if (face != null) {
			return face;
		}

		face = (FontFace) styles.get(0);
		if (face != null) {
			return face;
		}

		// otherwise take the first face of the family
		Iterator iterator = styles.values().iterator();
		if (iterator.hasNext()) {
			return (FontFace) iterator.next();
		}

		return null;
	}

	StyleSet(String family) {

	}
}
