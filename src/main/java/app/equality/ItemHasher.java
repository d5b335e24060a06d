/*
 * Supplies hashing and equality for ModelValue keys through the Comparer interface, so hash-based
 * collections can treat two entries with the same model and value as one key. The key and value
 * variants both route to hashOf and sameKey, so key and value comparisons behave alike.
 */
package app.equality;

import a.a.a.x5.b.a.array.UnsignedHelper;
import a.a.a.x5.collections.Comparer;
import java.util.Objects;
import app.model.ModelValue;

public class ItemHasher extends Object implements Comparer<ModelValue>
{
	@Override
	public int hashKey(Object obj0) {
		// The cast is unchecked, so a non-ModelValue argument throws ClassCastException, and a
		// null argument fails inside hashOf when it is dereferenced.
		return hashOf((ModelValue)obj0);
	}

	@Override
	public boolean equalKeys(Object obj0, Object obj1) {
		// A null or foreign argument fails these instanceof tests and compares unequal, so two
		// nulls are unequal here even though sameKey would accept them.
		if( !(obj0 instanceof ModelValue) ) return false;
		if( !(obj1 instanceof ModelValue) ) return false;
		return sameKey((ModelValue)obj0, (ModelValue)obj1);
	}

	@Override
	public int hashValue(Object obj0) {
		return hashOf((ModelValue)obj0);
	}

	@Override
	public boolean equalValues(Object obj0, Object obj1) {
		return sameKey((ModelValue)obj0, (ModelValue)obj1);
	}

	/**
	 * The model is multiplied by 397 and XORed with the value widened through toUInt32, so a model
	 * of 2 contributes 794 before the XOR.
	 */
	public int hashOf(ModelValue mv) { return (mv.getModel() * 397) ^ UnsignedHelper.toUInt32(mv.getValue()); }

	/**
	 * Two nulls are equal; otherwise equality is decided by comparing model and value.
	 */
	public final boolean sameKey(ModelValue val0, ModelValue val1)
	{
		if(val0 == null && val1 == null) return true;
		else if(val0 == null || val1 == null) return false;
		else return Objects.equals(val0.getModel(), val1.getModel())
				&& Objects.equals(val0.getValue(), val1.getValue());
	}
}
