/*
 * Declares an empty package-private class with no members, state or behaviour.
 */
package app.geometry.util;

class PackerMarker {}
