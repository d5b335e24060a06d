/*
 * Declares an empty public class with no fields or methods.
 */
package a.a.a.x5.b.a.decode;

public class TileSettings {}
