/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package app.codec.block;

public class Marker {
}
