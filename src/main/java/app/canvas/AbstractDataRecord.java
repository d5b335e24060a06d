/*
 * Abstract DrawOp subtype that adds no members of its own; BrushRecord extends it.
 */
package app.canvas;

public abstract class AbstractDataRecord extends DrawOp {
}
