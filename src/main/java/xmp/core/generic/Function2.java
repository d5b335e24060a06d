/*
 * Abstract one-argument function on Node2 whose apply takes and returns a plain Object.
 */
package xmp.core.generic;

import app.fax.tasks.Node2;

public abstract class Function2<T, TResult> extends Node2 {

	public abstract Object apply(Object a);

}
