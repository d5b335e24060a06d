/*
 * Abstract Node2 subtype whose subclasses take a value along with a NodeSink.
 */
package app.schema.validate;

import app.fax.tasks.Node2;

public abstract class ValueHandler extends Node2 {
   public abstract void handleValue(Object value, NodeSink sink);
}
