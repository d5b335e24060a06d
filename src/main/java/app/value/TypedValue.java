package app.value;

import app.convert.ValueProvider;

/**
 * Abstract and declares no members of its own beyond what ValueProvider gives it.
 */
public abstract class TypedValue<T> extends ValueProvider<T> {
    
}
