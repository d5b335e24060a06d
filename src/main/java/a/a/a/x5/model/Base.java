/*
 * Abstract Value subtype with no members of its own; Blob and Shape2 extend it.
 */
package a.a.a.x5.model;

public abstract class Base extends Value
{
}
