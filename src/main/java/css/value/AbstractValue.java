/*
 * Base for value types whose scale and getName are unsupported by default. Both throw DomException
 * with code 15 unless a subclass overrides them.
 */
package css.value;

import a.a.a.x5.b.a.dom.DomException;
import app.css.values.NumericValue;

public abstract class AbstractValue extends NumericValue {
	protected AbstractValue(short valueType) {
		super(valueType);
	}

	@Override
	public float scale(short toUnit) {
		throw new DomException(15);
	}

	@Override
	public String getName() {
		throw new DomException(15);
	}

}
