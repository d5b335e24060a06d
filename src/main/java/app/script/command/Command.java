/*
 * Base type with one operation, execute, which takes a target object and a Dimension.
 */
package app.script.command;

import app.convert.TypeBase;

public abstract class Command extends TypeBase
{
  public abstract void execute(Object obj, Dimension dim);
}
