/*
 * Abstract Node2 subclass with two type parameters and no members of its own.
 */
package xmp.core.generic;

import app.fax.tasks.Node2;

public abstract class TypedBase2<T1, T2> extends Node2 {
}
