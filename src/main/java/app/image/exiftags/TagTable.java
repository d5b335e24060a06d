/*
 * Builds two fixed lookup tables keyed by numeric tag id when the class is first loaded. One gives
 * each id a TagInfo holding a type code and a count, and the other gives each id a group number
 * (0, 1 or 2, per the field comments). Both are public static fields filled once in the static
 * initializer, so every reader shares the same instances and sees any change made through them or
 * through getTagGroups. A caller can look up one id in both tables; for example, 258 gives
 * TagInfo(3, 3) and group 0.
 */
package app.image.exiftags;

import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.collections.HashDictionary;

/**
 * The class is final and declares no instance fields or methods, so it is used only through its
 * static fields, getTagGroups and the nested TagInfo.
 */
public final class TagTable {

	// tag id -> (type, count)
	public static HashDictionary<Integer, TagInfo> tagInfos;
	// tag id -> group (0 = ifd0, 1 = exif, 2 = gps)
	public static HashDictionary<Integer, Integer> tagGroups;

	static {

		// The static block runs once at class initialization, so both tables are complete before
		// any other code can read either field; the int ids are boxed to Integer keys.
		tagInfos = new HashDictionary<Integer, TagInfo>();

		tagInfos.add(42240, new TagInfo(5, 1));
		tagInfos.add(41996, new TagInfo(3, 1));
		tagInfos.add(256, new TagInfo(4, 1));
		tagInfos.add(257, new TagInfo(4, 1));
		tagInfos.add(258, new TagInfo(3, 3));
		tagInfos.add(259, new TagInfo(3, 1));
		tagInfos.add(262, new TagInfo(3, 1));
		tagInfos.add(274, new TagInfo(3, 1));
		tagInfos.add(277, new TagInfo(3, 1));
		tagInfos.add(284, new TagInfo(3, 1));
		tagInfos.add(530, new TagInfo(3, 2));
		tagInfos.add(531, new TagInfo(3, 1));
		tagInfos.add(282, new TagInfo(5, 1));
		tagInfos.add(283, new TagInfo(5, 1));
		tagInfos.add(296, new TagInfo(3, 1));
		// The count is 3 * 256 = 768, the only count in this table written as an expression rather
		// than a literal or Integer.MAX_VALUE.
		tagInfos.add(301, new TagInfo(3, 3 * 256));
		tagInfos.add(318, new TagInfo(5, 2));
		tagInfos.add(319, new TagInfo(5, 6));
		tagInfos.add(529, new TagInfo(5, 3));
		tagInfos.add(532, new TagInfo(5, 6));
		tagInfos.add(306, new TagInfo(2, 20));
		// Entries with Integer.MAX_VALUE as count carry no fixed count, unlike ids such as 306
		// whose count is a set number (20); code comparing a length against such a count sees the
		// largest int.
		tagInfos.add(270, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(271, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(272, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(305, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(315, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(33432, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(36864, new TagInfo(7, 4));
		tagInfos.add(40960, new TagInfo(7, Integer.MAX_VALUE));
		tagInfos.add(40961, new TagInfo(3, 1));
		tagInfos.add(37121, new TagInfo(7, 4));
		tagInfos.add(37122, new TagInfo(5, 1));
		tagInfos.add(37500, new TagInfo(7, Integer.MAX_VALUE));
		tagInfos.add(37510, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(40964, new TagInfo(2, 13));
		tagInfos.add(36867, new TagInfo(2, 20));
		tagInfos.add(36868, new TagInfo(2, 20));
		tagInfos.add(37520, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(37521, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(37522, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(37377, new TagInfo(10, 1));
		tagInfos.add(37378, new TagInfo(5, 1));
		tagInfos.add(37379, new TagInfo(10, 1));
		tagInfos.add(37380, new TagInfo(10, 1));
		tagInfos.add(37381, new TagInfo(5, 1));
		tagInfos.add(33434, new TagInfo(5, 1));
		tagInfos.add(33437, new TagInfo(5, 1));
		tagInfos.add(34850, new TagInfo(3, 1));
		tagInfos.add(34852, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(34855, new TagInfo(4, 1));
		tagInfos.add(34856, new TagInfo(7, Integer.MAX_VALUE));
		tagInfos.add(37382, new TagInfo(5, 1));
		tagInfos.add(37383, new TagInfo(3, 1));
		tagInfos.add(37384, new TagInfo(3, 1));
		tagInfos.add(37385, new TagInfo(3, 1));
		tagInfos.add(37386, new TagInfo(5, 1));
		tagInfos.add(37396, new TagInfo(3, 4));
		// 41483 has a TagInfo but no tagGroups entry, as do 273, 278, 279, 513, 514, 34665 and
		// 34853, so a group lookup for any of these finds no key.
		tagInfos.add(41483, new TagInfo(5, 1));
		tagInfos.add(41484, new TagInfo(7, Integer.MAX_VALUE));
		tagInfos.add(41486, new TagInfo(5, 1));
		tagInfos.add(41487, new TagInfo(5, 1));
		tagInfos.add(41488, new TagInfo(3, 1));
		tagInfos.add(41492, new TagInfo(3, 2));
		tagInfos.add(41493, new TagInfo(5, 1));
		tagInfos.add(41495, new TagInfo(3, 1));
		tagInfos.add(41728, new TagInfo(7, 1));
		tagInfos.add(41729, new TagInfo(7, 1));
		tagInfos.add(41730, new TagInfo(7, Integer.MAX_VALUE));
		tagInfos.add(41985, new TagInfo(3, 1));
		tagInfos.add(41986, new TagInfo(3, 1));
		tagInfos.add(41987, new TagInfo(3, 1));
		tagInfos.add(41988, new TagInfo(5, 1));
		tagInfos.add(41989, new TagInfo(3, 1));
		tagInfos.add(41990, new TagInfo(3, 1));
		tagInfos.add(41991, new TagInfo(3, 1));
		tagInfos.add(41992, new TagInfo(3, 1));
		tagInfos.add(41993, new TagInfo(3, 1));
		tagInfos.add(41994, new TagInfo(3, 1));
		tagInfos.add(42016, new TagInfo(2, 33));
		// Ids 0 through 30 all appear here, and they are exactly the ids put in group 2 below;
		// because both tables key on the id alone, no id in that range can also belong to group 0
		// or 1.
		tagInfos.add(0, new TagInfo(1, 4));
		tagInfos.add(1, new TagInfo(2, 2));
		tagInfos.add(2, new TagInfo(5, 3));
		tagInfos.add(3, new TagInfo(2, 2));
		tagInfos.add(4, new TagInfo(5, 3));
		tagInfos.add(5, new TagInfo(1, 1));
		tagInfos.add(6, new TagInfo(5, 1));
		tagInfos.add(7, new TagInfo(5, 3));
		tagInfos.add(8, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(9, new TagInfo(2, 2));
		tagInfos.add(10, new TagInfo(2, 2));
		tagInfos.add(11, new TagInfo(5, 1));
		tagInfos.add(12, new TagInfo(2, 2));
		tagInfos.add(13, new TagInfo(5, 1));
		tagInfos.add(14, new TagInfo(2, 2));
		tagInfos.add(15, new TagInfo(5, 1));
		tagInfos.add(16, new TagInfo(2, 2));
		tagInfos.add(17, new TagInfo(5, 1));
		tagInfos.add(18, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(19, new TagInfo(2, 2));
		tagInfos.add(20, new TagInfo(5, 3));
		tagInfos.add(21, new TagInfo(2, 2));
		tagInfos.add(22, new TagInfo(5, 3));
		tagInfos.add(24, new TagInfo(5, 1));
		tagInfos.add(23, new TagInfo(2, 2));
		tagInfos.add(26, new TagInfo(5, 1));
		tagInfos.add(25, new TagInfo(2, 2));
		tagInfos.add(27, new TagInfo(7, Integer.MAX_VALUE));
		tagInfos.add(28, new TagInfo(7, Integer.MAX_VALUE));
		tagInfos.add(30, new TagInfo(3, 1));
		tagInfos.add(29, new TagInfo(2, 11));
		tagInfos.add(273, new TagInfo(4, Integer.MAX_VALUE));
		tagInfos.add(513, new TagInfo(4, 1));
		tagInfos.add(514, new TagInfo(4, 1));
		tagInfos.add(34665, new TagInfo(4, 1));
		tagInfos.add(34853, new TagInfo(4, 1));
		tagInfos.add(278, new TagInfo(4, 1));
		tagInfos.add(279, new TagInfo(4, Integer.MAX_VALUE));
		tagInfos.add(40962, new TagInfo(4, 1));
		tagInfos.add(40963, new TagInfo(4, 1));
		tagInfos.add(34864, new TagInfo(3, 1));
		tagInfos.add(34865, new TagInfo(4, 1));
		tagInfos.add(34866, new TagInfo(4, 1));
		tagInfos.add(34867, new TagInfo(4, 1));
		tagInfos.add(34868, new TagInfo(4, 1));
		tagInfos.add(34869, new TagInfo(4, 1));
		tagInfos.add(41995, new TagInfo(7, Integer.MAX_VALUE));
		tagInfos.add(42032, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(42033, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(42035, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(42036, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(42037, new TagInfo(2, Integer.MAX_VALUE));
		tagInfos.add(42034, new TagInfo(5, 4));

		// ifd0
		tagGroups = new HashDictionary<Integer, Integer>();
		// Group 0 entries begin here; every id put in group 0 also has a TagInfo above, so both
		// lookups succeed for each of them.
		tagGroups.add(256, 0);
		tagGroups.add(257, 0);
		tagGroups.add(258, 0);
		tagGroups.add(259, 0);
		tagGroups.add(262, 0);
		tagGroups.add(274, 0);
		tagGroups.add(277, 0);
		tagGroups.add(284, 0);
		tagGroups.add(530, 0);
		tagGroups.add(531, 0);
		tagGroups.add(282, 0);
		tagGroups.add(283, 0);
		tagGroups.add(296, 0);
		tagGroups.add(301, 0); // transfer function
		tagGroups.add(318, 0); // whitepoint
		tagGroups.add(319, 0); // primary chromaticities
		tagGroups.add(529, 0); // ycbcr coefficients
		tagGroups.add(532, 0); // reference black/white
		// other tags
		tagGroups.add(306, 0); // date
		tagGroups.add(270, 0); // imgdesc
		tagGroups.add(271, 0); // make
		tagGroups.add(272, 0); // model
		tagGroups.add(305, 0); // software
		tagGroups.add(315, 0); // artist
		tagGroups.add(33432, 0); // copyright
		// exif sub-tags
		tagGroups.add(34864, 1); // SensitivityType
		tagGroups.add(34865, 1); // StandardOutputSensitivity
		tagGroups.add(42240, 1); // Gamma
		tagGroups.add(34866, 1); // RecommendedExposureIndex
		tagGroups.add(34867, 1); // ISOSpeed
		tagGroups.add(34868, 1); // ISOSpeedLatitudeyyy
		tagGroups.add(34869, 1); // ISOSpeedLatitudezzz
		tagGroups.add(42032, 1); // CameraOwnerName
		tagGroups.add(42033, 1); // BodySerialNumber
		tagGroups.add(42035, 1); // LensMake
		tagGroups.add(42036, 1); // LensModel
		tagGroups.add(42037, 1); // LensSerialNumber
		tagGroups.add(42034, 1); // LensSpecification
		// Group 1 runs from the named ids above through 42016, and each has a TagInfo entry; for
		// example, 36864 maps to TagInfo(7, 4) and group 1.
		tagGroups.add(36864, 1);
		tagGroups.add(40960, 1);
		tagGroups.add(40961, 1);
		tagGroups.add(40962, 1);
		tagGroups.add(40963, 1);
		tagGroups.add(37121, 1);
		tagGroups.add(37122, 1);
		tagGroups.add(37500, 1);
		tagGroups.add(37510, 1);
		tagGroups.add(40964, 1);
		tagGroups.add(36867, 1);
		tagGroups.add(36868, 1);
		tagGroups.add(37520, 1);
		tagGroups.add(37521, 1);
		tagGroups.add(37522, 1);
		tagGroups.add(33434, 1);
		tagGroups.add(33437, 1);
		tagGroups.add(34850, 1);
		tagGroups.add(34852, 1);
		tagGroups.add(34855, 1);
		tagGroups.add(34856, 1);
		tagGroups.add(37377, 1);
		tagGroups.add(37378, 1);
		tagGroups.add(37379, 1);
		tagGroups.add(37380, 1);
		tagGroups.add(37381, 1);
		tagGroups.add(37382, 1);
		tagGroups.add(37383, 1);
		tagGroups.add(37384, 1);
		tagGroups.add(37385, 1);
		tagGroups.add(37386, 1);
		tagGroups.add(37396, 1);
		tagGroups.add(41484, 1);
		tagGroups.add(41486, 1);
		tagGroups.add(41487, 1);
		tagGroups.add(41488, 1);
		tagGroups.add(41492, 1);
		tagGroups.add(41493, 1);
		tagGroups.add(41495, 1);
		tagGroups.add(41728, 1);
		tagGroups.add(41729, 1);
		tagGroups.add(41730, 1);
		tagGroups.add(41985, 1);
		tagGroups.add(41986, 1);
		tagGroups.add(41987, 1);
		tagGroups.add(41988, 1);
		tagGroups.add(41989, 1);
		tagGroups.add(41990, 1);
		tagGroups.add(41991, 1);
		tagGroups.add(41992, 1);
		tagGroups.add(41993, 1);
		tagGroups.add(41994, 1);
		tagGroups.add(41995, 1);
		tagGroups.add(41996, 1);
		tagGroups.add(42016, 1);
		// gps subtags
		tagGroups.add(6, 2);
		tagGroups.add(5, 2);
		tagGroups.add(28, 2);
		tagGroups.add(11, 2);
		tagGroups.add(29, 2);
		tagGroups.add(24, 2);
		tagGroups.add(23, 2);
		tagGroups.add(26, 2);
		tagGroups.add(25, 2);
		tagGroups.add(20, 2);
		tagGroups.add(19, 2);
		tagGroups.add(22, 2);
		tagGroups.add(21, 2);
		tagGroups.add(30, 2);
		tagGroups.add(17, 2);
		tagGroups.add(16, 2);
		tagGroups.add(2, 2);
		tagGroups.add(1, 2);
		tagGroups.add(4, 2);
		tagGroups.add(3, 2);
		tagGroups.add(18, 2);
		tagGroups.add(10, 2);
		tagGroups.add(27, 2);
		tagGroups.add(8, 2);
		tagGroups.add(13, 2);
		tagGroups.add(12, 2);
		tagGroups.add(9, 2);
		tagGroups.add(7, 2);
		tagGroups.add(15, 2);
		tagGroups.add(14, 2);
		// Group 2 ends with id 0, completing all 31 ids from 0 to 30, each paired with a TagInfo
		// above.
		tagGroups.add(0, 2);
	}

	/**
	 * Returns the shared tagGroups instance itself, so entries a caller adds or removes change the
	 * table for every other reader. Calling this also triggers the static block if the class has
	 * not yet been initialized.
	 */
	public static HashDictionary<Integer, Integer> getTagGroups() {
		return tagGroups;
	}

	/**
	 * Holds one table value, a type code and a count, and fits into BaseHolder through copy and
	 * writeTo, both of which copy only these two fields.
	 */
	public static class TagInfo extends BaseHolder<TagInfo>{

		/**
		 * The table uses the type codes 1, 2, 3, 4, 5, 7 and 10.
		 */
		public int type;
		public int count;

		/**
		 * Leaves type and count at 0; duplicate uses it to get a blank target that copyTo then
		 * fills.
		 */
		public TagInfo() {
		}

		public TagInfo(int type, int count) {
			this.type = type;
			this.count = count;
		}

		@Override
		public boolean equals(Object o){
			if(this == o) return true;
			if(!(o instanceof TagInfo)) return false;
			TagInfo other = (TagInfo)o;
			// Two TagInfo values are equal when both type and count match, so the separate
			// TagInfo(5, 1) objects stored for 282 and 283 compare equal.
			return other.count == this.count && other.type == this.type;
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}

		@Override
		public Object copy() {
			// Returns a new TagInfo with the same type and count, typed as Object to match the
			// overridden signature.
			return duplicate();
		}

		@Override
		public void writeTo(Object dst) {
			// The cast throws ClassCastException if dst is not a TagInfo, and a null dst fails
			// with NullPointerException inside copyTo when its fields are set.
			copyTo((TagInfo)dst);
		}

		public TagInfo duplicate() {
			TagInfo copy = new TagInfo();
			copyTo(copy);
			return copy;
		}

		/**
		 * Overwrites both fields of dst with this object's values; copying an object onto itself
		 * leaves it unchanged.
		 */
		public void copyTo(TagInfo dst) {
			dst.count = this.count;
			dst.type = this.type;
		}
	}
}
