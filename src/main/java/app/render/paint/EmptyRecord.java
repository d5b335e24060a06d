/*
 * Declares a class with no fields or methods of its own.
 */
package app.render.paint;

public class EmptyRecord {
}
