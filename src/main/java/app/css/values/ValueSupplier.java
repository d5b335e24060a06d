package app.css.values;

import app.fax.tasks.Node2;

/**
 * Provides a method that returns a value.
 *
 * @param <T> The type of the result value.
 */
public abstract class ValueSupplier<T> extends Node2
{

  /**
   * Gives a value of type 'T'.
   * @return A value of 'T'.
   */
  public abstract Object supply();
}
