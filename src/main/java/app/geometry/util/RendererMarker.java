/*
 * Declares an empty final package-private class with no members or behaviour.
 */
package app.geometry.util;

final class RendererMarker {}
