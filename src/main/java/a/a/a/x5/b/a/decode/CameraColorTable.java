package a.a.a.x5.b.a.decode;

/**
 * Colour data of camera models whose raw files bring none: for each "make model" prefix the
 * black level, the white level and the XYZ-to-camera matrix (times 10000, one row per colour).
 */
final class CameraColorTable {

	/** One camera model's colour data. */
	static final class Entry {
		private final String prefix;
		private final int black;
		private final int maximum;
		private final short[] trans;

		Entry(final String prefix, final int black, final int maximum, final short[] trans) {
			this.prefix = prefix;
			this.black = black;
			this.maximum = maximum;
			this.trans = trans;
		}

		String getPrefix() {
			return prefix;
		}

		int getBlack() {
			return black;
		}

		int getMaximum() {
			return maximum;
		}

		short[] getTrans() {
			return trans;
		}

		boolean hasMatrix() {
			return trans.length >= 12 && trans[0] != 0;
		}
	}

	private CameraColorTable() {
	}

	/** The first entry whose prefix starts the given "make model" name, or null. */
	static Entry find(final String name) {
		for (final Entry entry : CameraColorData.ENTRIES) {
			if (name.startsWith(entry.getPrefix())) {
				return entry;
			}
		}
		return null;
	}
}
