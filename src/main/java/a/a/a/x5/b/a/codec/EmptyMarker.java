/*
 * Empty class with no state or behaviour of its own.
 */
package a.a.a.x5.b.a.codec;

public class EmptyMarker {}
