/*
 * Declares one accessor through which an implementer exposes its ImageHeader.
 */
package a.a.a.x5.b.a.layout;

interface HeaderProvider {
   ImageHeader getImageHeader();
}
