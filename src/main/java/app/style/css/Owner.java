/*
 * Marker interface with no members, used for the object that owns a parse context.
 */
package app.style.css;

public interface Owner {
}
