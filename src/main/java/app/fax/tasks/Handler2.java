/*
 * Abstract node that processes a named request within an action context.
 */
package app.fax.tasks;

public abstract class Handler2 extends Node2 {
    public abstract void process(Object actionContext, NamedToken request);
}
