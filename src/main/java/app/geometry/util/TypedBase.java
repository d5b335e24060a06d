package app.geometry.util;

import app.fax.tasks.Node2;

/**
 * Base class with a type parameter.
 * @param <T> Type parameter.
 */
abstract class TypedBase<T> extends Node2
{
}
