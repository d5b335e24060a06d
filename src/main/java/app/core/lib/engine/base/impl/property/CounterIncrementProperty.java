/*
 * Inherits all parsing from the parent unchanged and overrides only the declaration name and the
 * PropertyId it reports, so edits to the parent's accepted values also change counter-increment.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.property.CounterResetProperty;

/**
 * Parser for css 'counter-increment' declarations; the values are those of CounterResetProperty.
 */
public class CounterIncrementProperty extends CounterResetProperty {

    @Override
    public String getName() {
        return "counter-increment";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.COUNTER_INCREMENT;
    }
}
