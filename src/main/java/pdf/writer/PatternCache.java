/*
 * Keeps one written PdfPattern per distinct image brush, so a pattern that was already emitted can
 * be reused. Only brushes of kind 2 are accepted. createKey casts such a brush to StopsBrush and
 * builds a CacheKey whose hash folds in the image, an MD5 digest of the raw data, the max value,
 * the effect, the index and the stop colors. The Hashtable maps each key to a CacheEntry that
 * wraps the pattern. put refuses a key that is already present, and get returns null for a missing
 * one. Any other brush kind makes put, get and containsKey throw UnsupportedFormatException.
 */
package pdf.writer;

import java.util.Hashtable;
import a.a.a.x5.b.a.convert.ValueConverter;
import crypto.dsa.BlockCipher;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.StopsBrush;
import app.convert.ArgumentException;
import app.convert.UnsupportedFormatException;
import crypto.dsa.Md5Provider;
import a.a.a.x5.b.a.array.ByteHelper;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;

final class PatternCache {
	private final Hashtable cache;

	PatternCache() {
		super();
		this.cache = new Hashtable();
	}

	private static CacheKeyBase createKey(Brush brush) {
		if(2 != brush.getKind()) {
			throw new UnsupportedFormatException(StringUtils2.formatMessage("{0} is not supported for caching.", Integer.valueOf(brush.getKind())));
		}

		return new CacheKey(((StopsBrush)brush));
	}

	public final void put(Brush brush, PdfPattern pattern) {
		if(2 != brush.getKind()) {
			throw new UnsupportedFormatException(StringUtils2.formatMessage("{0} is not supported for caching.", Integer.valueOf(brush.getKind())));
		}

		CacheKeyBase key = PatternCache.createKey(brush);
		// A duplicate is rejected rather than overwritten, so callers should check containsKey or
		// get first.
		if(this.cache.containsKey(key)) {
			throw new ArgumentException("An element with the same key already exists.");
		}

		this.cache.put(key, new CacheEntry(key, pattern));
	}

	public final boolean containsKey(Brush brush) {
		return this.cache.containsKey(PatternCache.createKey(brush));
	}

	public final PdfPattern get(Brush brush) {
		PdfPattern result = null;
		CacheKeyBase key = PatternCache.createKey(brush);
		if(this.cache.containsKey(key)) {
			result = ((CacheEntry)this.cache.get(key)).getValue();
		}

		return result;
	}

	static final class CacheKey extends CacheKeyBase {
		private int hash;

		public CacheKey(StopsBrush brush) {
			int imageHash = brush.getImage().hashCode();
			BlockCipher hasher = new Md5Provider();
			int dataHash;
			try {
				byte[] digest = hasher.computeHash(brush.getData());
				dataHash = 137;
				for(int i = 0; i < digest.length; ++i) {
					// Folds each unsigned digest byte as h = h*13 ^ b from a seed of 137, with *
					// binding tighter than ^. A first byte of 1 gives 137*13 = 1781, then 1781 ^ 1
					// = 1780.
					dataHash = dataHash * 13 ^ ByteHelper.toUnsignedInt(digest[i]);
				}
			}
			finally {
				hasher.dispose();
			}

			// Uses the raw float bits, so two values give the same key only when they are
			// bit-for-bit equal.
			int opacityHash = FloatOps.floatBits(brush.getMaxValue());
			int effectHash = brush.getEffect().hashCode();
			int index = brush.getIndex();
			int colorsHash;
			if(brush.getStops() != null) {
				Color2[] colors = brush.getStops();
				colorsHash = 137;
				for(int i = 0; i < colors.length; ++i) {
					colorsHash = colorsHash * 13 ^ colors[i].hashCode();
				}
			}
			else {
				// -1 marks a missing stops array; an empty array hashes to 137 instead, so the two
				// cases stay distinct.
				colorsHash = -1;
			}

			// Combine the brush properties into a single hash that identifies the key.
			int result = 137;
			result = result * 13 ^ imageHash;
			result = result * 13 ^ dataHash;
			result = result * 13 ^ opacityHash;
			result = result * 13 ^ effectHash;
			result = result * 13 ^ index;
			result = result * 13 ^ colorsHash;
			this.hash = result;
		}

		@Override
		public final boolean equals(Object o) {
			// Keys match when their combined hashes match; the brush fields are not compared
			// again.
			if(!(o instanceof CacheKey)) {
				return false;
			}

			CacheKey other = (CacheKey)o;
			return this.hash == other.hash;
		}

		@Override
		public final int hashCode() {
			return this.hash;
		}
	}

	/**
	 * The private constructor means only classes nested in PatternCache can extend it.
	 */
	abstract static class CacheKeyBase {
		private CacheKeyBase() {
		}
	}

	static class CacheEntry {
		private CacheKeyBase key;
		private PdfPattern value;

		public CacheEntry(CacheKeyBase key, PdfPattern value) {
			this.key = key;
			this.value = value;
		}

		public final PdfPattern getValue() {
			return this.value;
		}

		@Override
		public boolean equals(Object o) {
			// Accepts either a bare key or another entry, and compares by key in both cases.
			CacheKeyBase otherKey = ValueConverter.tryCast(o, CacheKeyBase.class);
			if(!ArrayUtil.isSame(null, otherKey)) {
				return this.key.equals(otherKey);
			}

			CacheEntry otherEntry = ValueConverter.tryCast(o, CacheEntry.class);
			if(!ArrayUtil.isSame(null, otherEntry)) {
				return this.key.equals(otherEntry.key);
			}

			return false;
		}

		@Override
		public int hashCode() {
			return this.key.hashCode();
		}
	}
}
