/*
 * Empty marker interface; it declares no members and adds no behavior.
 */
package app.schema.validate;

public interface Marker {
}
