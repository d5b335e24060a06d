/*
 * Caches one instance per type code in a 26-slot array, created lazily under a lock, so instances
 * can be compared by identity. Code 10 and codes outside 0..25 are rejected.
 */
package app.colorspace;

/**
 * A color space family named by its type code (0 XYZ, 1 Lab, 2 Luv, 3 YCbCr, 4 Yxy, 5 RGB, 6 gray,
 * 7 HSV, 8 HLS, 9 CMYK, 11 CMY, 12..25 two- to fifteen-colour), one shared instance per code.
 */
public final class PdfColorSpace {
	private static final PdfColorSpace[] instances = new PdfColorSpace[26];

	private final int type;

	private PdfColorSpace(int type) {
		this.type = type;
	}

	public static synchronized PdfColorSpace getInstance(int type) {
		if (type < 0 || type >= instances.length || type == 10) {
			throw new IllegalArgumentException("Unknown color space type: " + type);
		}
		if (instances[type] == null) {
			instances[type] = new PdfColorSpace(type);
		}
		return instances[type];
	}

	public int getType() {
		return type;
	}

	public int getComponentCount() {
		switch (type) {
			case 6:
				return 1;
			case 9:
				return 4;
			default:
				// Codes 12 to 25 give type - 10 components, so 12 gives 2 and 25 gives 15; all
				// other codes give 3.
				return type >= 12 ? type - 10 : 3;
		}
	}
}
