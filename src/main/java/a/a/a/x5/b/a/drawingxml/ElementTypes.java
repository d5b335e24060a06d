/*
 * Declares an empty package-private final class with no members.
 */
package a.a.a.x5.b.a.drawingxml;

final class ElementTypes {
}
