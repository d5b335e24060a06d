/*
 * Supplies hashing and equality for Sample records through the Comparer interface. Every scalar
 * field is folded into one hash, and the nested sample value is hashed and compared through an
 * ItemHasher. The key and value variants share hashOf and sameRecord.
 */
package app.equality;

import java.util.Objects;

import a.a.a.x5.b.a.array.DoubleUtil;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.collections.Comparer;
import app.model.Sample;

public class RecordHasher extends Object implements Comparer<Sample>
{
	/**
	 * Sample values are hashed and compared by model and value through this hasher, not through
	 * their own equals.
	 */
	private final ItemHasher keyHasher = new ItemHasher();

	@Override
	public int hashKey(Object obj0) {
		return hashOf((Sample)obj0);
	}

	@Override
	public boolean equalKeys(Object obj0, Object obj1) {
		return sameRecord((Sample) obj0, (Sample) obj1);
	}

	@Override
	public int hashValue(Object obj0) {
		return hashOf((Sample)obj0);
	}

	@Override
	public boolean equalValues(Object obj0, Object obj1) {
		return sameRecord((Sample) obj0, (Sample) obj1);
	}

	public final int hashOf(Sample record)
	{
		// The fold starts with the level's low 8 bits, then multiplies the running hash by 397 and
		// XORs in each next field. A level of 0x1FF gives 255, which becomes 101235 before the
		// start is XORed in. A null sample value or null indices list adds 0 at its step.
		return (((((((record.getLevel() & 0xFF) * 397 ^ record.getStart()) * 397 ^ record.getCount()) * 397
				^ FloatOps.floatBits(record.getScale())) * 397 ^ FloatOps.floatBits(record.getOffset())) * 397
				^ DoubleUtil.doubleHash(record.getRatio())) * 397
				^ (record.getSampleValue() != null ? keyHasher.hashKey(record.getSampleValue()) : 0)) * 397
				^ (record.getIndices() != null ? record.getIndices().hashCode() : 0);
	}

	/**
	 * Two nulls match; otherwise records match only when hashOf agrees and every field matches.
	 */
	public final boolean sameRecord(Sample rec0, Sample rec1)
	{
		// Comparing hashes first rejects most unequal records cheaply. The level is masked to 8
		// bits as in hashOf. The ratio is compared by bit pattern, so NaN equals NaN while 0.0 and
		// -0.0 differ. A null sample value matches only another null.
		if(rec0 == null && rec1 == null) return true;
		else if(rec0 == null || rec1 == null) return false;
		else return hashKey(rec0) == hashKey(rec1)
				&& (rec0.getLevel() & 0xFF) == (rec1.getLevel() & 0xFF)
				&& rec0.getStart() == rec1.getStart()
				&& rec0.getCount() == rec1.getCount()
				&& FloatOps.floatBits(rec0.getScale()) == FloatOps.floatBits(rec1.getScale())
				&& FloatOps.floatBits(rec0.getOffset()) == FloatOps.floatBits(rec1.getOffset())
				&& Double.doubleToLongBits(rec0.getRatio()) == Double.doubleToLongBits(rec1.getRatio())
				&& (rec0.getSampleValue() == null ? rec1.getSampleValue() == null
						: rec1.getSampleValue() != null && keyHasher.equalKeys(rec0.getSampleValue(), rec1.getSampleValue()))
				&& Objects.equals(rec0.getIndices(), rec1.getIndices());
	}
}
