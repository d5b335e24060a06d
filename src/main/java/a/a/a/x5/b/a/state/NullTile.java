/*
 * An empty class with no fields, constructors of its own or methods.
 */
package a.a.a.x5.b.a.state;

public class NullTile {}
