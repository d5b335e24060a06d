/*
 * Declares a public class with no fields, constructors or methods.
 */
package tiff.ifd;

public class TiffEntry {

}
