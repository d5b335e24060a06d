/*
 * Empty type with no state, used as the element type of Precinct's bands array.
 */
package app.codec.block;

public class Placeholder {
}
