/*
 * Element2 subtype that adds no fields or methods of its own.
 */
package a.a.a.x5.model;

public final class EmptyNode extends Element2
{
}
