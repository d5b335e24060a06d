/*
 * Abstract no-argument supplier on Node2 whose get returns a plain Object.
 */
package xmp.core.generic;

import app.fax.tasks.Node2;

public abstract class ResultSupplier<TResult> extends Node2 {

	public abstract Object get();

}
