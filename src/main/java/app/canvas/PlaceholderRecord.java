/*
 * Declares a final record type with no members, inheriting everything from CompositeContextBase.
 */
package app.canvas;

final class PlaceholderRecord extends CompositeContextBase{
}
