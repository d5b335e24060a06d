/*
 * Compares and searches strings for one culture id, either ordinally or through java.text.Collator
 * instances. The public compare, search, prefix and suffix methods check arguments and option
 * bits, then funnel into compareInternal. compareInternal runs an ordinal char loop for two exact
 * option values and otherwise maps option bits to a collator strength and decomposition. Every
 * instance with the same culture id shares its collators through a static cache keyed first by
 * that id and then by a strength and decomposition Pair. Equality and hashing use only the culture
 * id.
 */
package a.a.a.x5.b.a.calendar;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

import java.text.CollationKey;
import java.text.Collator;
import java.util.HashMap;
import java.util.Map;

public class CompareInfo {
	/**
	 * Static, so collators built for one culture id are reused by all instances; binding an
	 * instance to its inner map locks this outer map.
	 */
	private final static Map<Integer, Map<Pair<Integer, Integer>, Collator>> collatorCache = new HashMap<Integer, Map<Pair<Integer, Integer>, Collator>>();
	/**
	 * True when Collator.getInstance hands back one shared object; in that case each cached
	 * collator is cloned before setStrength and setDecomposition, so the shared instance is never
	 * changed.
	 */
	private final static boolean cloneCollators = Collator.getInstance() == Collator.getInstance();
	/**
	 * Per-instance alias of this culture id's inner map, bound lazily in getCollator.
	 */
	private Map<Pair<Integer, Integer>, Collator> collators;
	private Locale2 culture;
	private int lcid;

	private CompareInfo() {
	}

	CompareInfo(Locale2 culture) {
		this.culture = culture;
		lcid = culture.getLcid();
	}

	private int compareInternal(String string1, int offset1, int length1, String string2, int offset2, int length2, long options) {
		string1 = string1.substring(offset1, length1 + offset1);
		string2 = string2.substring(offset2, length2 + offset2);
		int result = 0;
		// Only these two exact values take the ordinal path; any other combination, including
		// 0x10000000 together with other bits, goes to the collator.
		if (options == 0x40000000L || options == 0x10000000L) {
			if (options == 0x10000000L) {
				string1 = StringUtils2.toUpperWithCulture(string1, Locale2.getInvariant());
				string2 = StringUtils2.toUpperWithCulture(string2, Locale2.getInvariant());
			}
			int l2 = string2.length();
			int l1 = string1.length();
			// The result is the difference of the first mismatching chars, or ±1 by length when
			// one string is a prefix of the other. "abc" vs "ab" stops at i == 2 with 1, while
			// "ab" vs "abc" finishes the loop with 0 and then gives -1.
			for (int i = 0; i < l1; i++) {
				if (i >= l2) {
					result = 1;
					break;
				}
				if (string1.charAt(i) == string2.charAt(i)) {
					continue;
				}
				result = string1.charAt(i) - string2.charAt(i);
				break;
			}
			if (result == 0 && l1 != l2) {
				result = l1 - l2;
				result = result <= 0 ? -1 : 1;
			}
		} else {
			// Strength uses the Collator constants (0 primary, 1 secondary, 2 tertiary). It is
			// tertiary unless value 1 or 0x10000000 is set, and then primary if value 2 is also
			// set. Decomposition is full (2) for value 4, 8 or 16, canonical (1) for value 2, and
			// none otherwise. For example, options 3 give strength 0 and decomposition 1, and
			// options 0 give 2 and 0.
			int strength = (options & 1L) != 1L && (options & 0x10000000L) != 0x10000000L ? 2 :
					((options & 2L) == 2L) ? 0 : 1;
			int decomposition = ((options & 8L) == 8L || (options & 4L) == 4L || (options & 16L) == 16L) ? 2 :
					((options & 2L) == 2L) ? 1 : 0;
			result = getCollator(strength, decomposition).compare(string1, string2);
		}
		return result;
	}


	private Collator getCollator(int strength, int printDecomposition) {
		// Double-checked binding: the first call on an instance looks up, or creates, the inner
		// map for lcid under the static lock.
		if (collators == null) {
			synchronized (collatorCache) {
				if (collators == null) {
					Map<Pair<Integer, Integer>, Collator> c = collatorCache.get(lcid);
					if (c == null) {
						c = new HashMap<Pair<Integer, Integer>, Collator>(12);
						collatorCache.put(lcid, c);
					}
					collators = c;
				}
			}
		}

		// Locking the inner map serializes lookups and inserts across all instances sharing this
		// culture id, so at most one collator is made per strength and decomposition.
		synchronized (collators) {
			Pair<Integer, Integer> pair = new Pair<Integer, Integer>(strength, printDecomposition);
			Collator c = collators.get(pair);
			if (c == null) {
				c = Collator.getInstance(Locale2.toJavaLocale(culture));
				if (cloneCollators) {
					c = (Collator) c.clone();
				}
				c.setStrength(strength);
				c.setDecomposition(printDecomposition);
				collators.put(pair, c);
			}
			return c;
		}
	}

	public int getLcid() {
		return lcid;
	}

	public int compare(String string1, int offset1, int length1, String string2, int offset2, int length2, long options) {
		// 0x20000000 is accepted here and in compare(String, String, long), but the search, prefix
		// and suffix methods mask with 0x5000001f and reject it.
		if ((0x7000001fL & options) != options)
			throw new ArgumentException("options");

		if (string1 == null) {
			return string2 == null ? 0 : -1;
		} else if (string2 == null) {
			return 1;
		}

		// Two empty ranges compare equal before any offset or length validation runs.
		if ( (string1.length() == 0 || (offset1 == string1.length() || length1 == 0)) &&
				(string2.length() == 0 || (offset2 == string2.length() || length2 == 0)) )
			return 0;

		if (offset1 < 0 || length1 < 0 || offset2 < 0 || length2 < 0)
			throw new ArgumentException("Parameter name: Offsets and lengths must not be less than zero");
		if (offset1 > string1.length())
			throw new ArgumentException("Parameter name: Offset1 is greater than or equal to the length of string1");
		if (offset2 > string2.length())
			throw new ArgumentException("Parameter name: Offset2 is greater than or equal to the length of string2");
		if (length1 > string1.length() - offset1)
			throw new ArgumentException("Parameter name: Length1 is greater than the number of characters from offset1 to the end of string1");
		if (length2 > string2.length() - offset2)
			throw new ArgumentException("Parameter name: Length2 is greater than the number of characters from offset2 to the end of string2");

		return compareInternal(string1, offset1, length1, string2, offset2, length2, options);
	}

	public int compare(String string1, String string2) {
		return compare(string1, string2, 0);
	}

	public int indexOf(String source, String value, int startIndex, int count) {
		return indexOf(source, value, startIndex, count, 0);
	}

	public int indexOf(String source, String value, int startIndex, int count, long options) {
		if (source == null)
			throw new NullArgumentException("source");
		if (value == null)
			throw new NullArgumentException("value");
		if (startIndex < 0)
			throw new ArgumentOutOfRangeException("startIndex");
		if (count < 0 || source.length() - startIndex < count)
			throw new ArgumentOutOfRangeException("count");

		long flags = 0x5000001fL;
		if ((options & flags) != options)
			throw new ArgumentException("options");

		if (value.length() == 0)
			return startIndex;
		if (count == 0)
			return -1;

		// A window of value's length, clipped at the end of source, is tried at each start from
		// startIndex to startIndex + count - 1. The extra conditions reject a window that runs
		// past the counted range.
		if (source.length() != value.length()) {
			for (int i = startIndex; i < startIndex + count; i++) {
				int vl = value.length();
				String s1 = StringUtils2.substringRange(source, i, Math.min(vl, source.length() - i));
				if (compare(s1, value, options) == 0 &&
						i >= startIndex && vl + i <= startIndex + count) {
					return i;
				}
			}
		} else if (compare(source, startIndex, count, value, 0, value.length(), options) == 0) {
			return startIndex;
		}
		return -1;
	}

	@Override
	public boolean equals(Object info) {
		CompareInfo that = (info instanceof CompareInfo) ? (CompareInfo) info :
				null;
		if (that == null)
			return false;
		return that.lcid == this.lcid;
	}

	public int compare(String string1, String string2, long options) {
		long flags = 0x7000001fL;
		if ((options & flags) != options)
			throw new ArgumentException("options");

		if (string1 == null) {
			return string2 == null ? 0 : -1;
		} else if (string2 == null) {
			return 1;
		}

		if (string1.length() == 0 && string2.length() == 0)
			return 0;

		return compareInternal(string1, 0, string1.length(), string2, 0, string2.length(), options);
	}

	public CollationKey getSortKey(String string, long option) {
		int strength, decomposition;
		// Same strength and decomposition mapping as compareInternal, except that 0x10000000 does
		// not affect strength here.
		if ((option & 1) == 1) {
			strength = ((option & 2) == 2) ? 0 : 1;
		} else {
			strength = 2;
		}
		if ((option & 8) == 8 || (option & 4) == 4 || (option & 16) == 16) {
			decomposition = 2;
		} else if ((option & 2) == 2) {
			decomposition = 1;
		} else {
			decomposition = 0;
		}
		return getCollator(strength, decomposition).getCollationKey(string);
	}

	@Override
	public int hashCode() {
		return getLcid();
	}

	public int lastIndexOf(String string, String value, int startIndex, int count) {
		return lastIndexOf(string, value, startIndex, count, 0);
	}

	public int lastIndexOf(String source, String value, int startIndex, int count, long options) {
		if (source == null)
			throw new NullArgumentException("source");
		if (value == null)
			throw new NullArgumentException("value");
		if (startIndex < 0)
			throw new ArgumentOutOfRangeException("startIndex");
		if (count < 0 || startIndex - count < -1)
			throw new ArgumentOutOfRangeException("count");

		long flags = 0x5000001fL;
		if ((options & flags) != options)
			throw new ArgumentException("options");

		if (count == 0)
			return -1;

		int vl = value.length();
		if (vl == 0)
			return startIndex;

		// With equal lengths, the whole strings are compared when the range covers them all, and
		// a match reports 0.
		if (source.length() != value.length()) {
			// Walks start positions down from startIndex, and a match must end at or before
			// startIndex. For "abcab" and "ab" with startIndex 4 and count 5: i = 4 gives "b",
			// which does not match; i = 3 gives "ab", which ends at 4, so 3 is returned.
			for (int i = startIndex; i > startIndex - count; i--) {
				int vlen = value.length();
				String str1 = StringUtils2.substringRange(source, i, Math.min(vlen, source.length() - i));
				if (compare(str1, value, options) == 0 &&
						i <= startIndex && i >= startIndex - count &&
						vlen + i - 1 <= startIndex &&
						vl <= count) {
					return i;
				}
			}
		} else if (startIndex - count == -1 && vl <= count && compare(source, value, options) == 0)
			return 0;

		return -1;
	}

	public boolean isPrefix(String source, String prefix, long options) {
		if (source == null)
			throw new NullArgumentException("source");
		if (prefix == null)
			throw new NullArgumentException("prefix");

		long flags = 0x5000001fL;
		if ((options & flags) != options)
			throw new ArgumentException("options");

		// A shorter source returns false here, so compare is never given prefix.length() as a
		// length beyond source.
		if (source.length() < prefix.length())
			return false;

		return compare(source, 0, prefix.length(), prefix, 0, prefix.length(), options) == 0;
	}

	public boolean isSuffix(String source, String suffix, long options) {
		if (source == null)
			throw new NullArgumentException("source");
		if (suffix == null)
			throw new NullArgumentException("suffix");

		long flags = 0x5000001fL;
		if ((options & flags) != options)
			throw new ArgumentException("options");

		if (source.length() < suffix.length())
			return false;

		// The compared range is the last suffix.length() chars of source.
		return compare(source,
				source.length() - suffix.length(), suffix.length(),
				suffix, 0, suffix.length(), options) == 0;
	}

	public int indexOf(String source, String value) {
		// Searches all of source with no options; a null source throws NullPointerException here,
		// before the null check in the five-argument overload is reached.
		return indexOf(source, value, 0, source.length(), 0);
	}

	@Override
	public String toString() {
		return "CompareInfo - " + lcid;
	}


	/**
	 * Key for a culture's collator map: equals and hashCode combine both components, so an equal
	 * strength and decomposition find the same collator.
	 */
	final class Pair<T1, T2> {
		private Object first;
		private Object second;

		public Pair(Object first, Object second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public final boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null)
				return false;

			Pair pair = (Pair) o;
			return first.equals(pair.first) && second.equals(pair.second);
		}

		@Override
		public final int hashCode() {
			return (first.hashCode() * 31) + second.hashCode();
		}
	}
}
