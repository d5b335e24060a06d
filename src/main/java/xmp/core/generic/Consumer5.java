/*
 * Abstract five-argument callback on Node2 whose accept returns nothing.
 */
package xmp.core.generic;

import app.fax.tasks.Node2;

public abstract class Consumer5<T1, T2, T3, T4, T5> extends Node2 {

	public abstract void accept(T1 a, T2 b, T3 c, T4 d, T5 e);

}
