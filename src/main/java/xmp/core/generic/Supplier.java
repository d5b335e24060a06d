/*
 * An abstract Node2 callback whose get() produces a value typed as Object rather than T.
 */
package xmp.core.generic;

import app.fax.tasks.Node2;

/**
 * A callback that produces a value (Func&lt;T&gt;); like its siblings here it returns Object.
 */
public abstract class Supplier<T> extends Node2 {

	public abstract Object get();

}
