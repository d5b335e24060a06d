/*
 * Declares an empty package-private class with a no-argument constructor and no fields.
 */
package a.a.a.x5.b.a.cipher;

/**
 * The holder the HTTPS client stream's key-selection handler (CertificateResolver) is made with;
 * the handler captures nothing, so it carries no state.
 */
final class ArrayMarker {
	ArrayMarker() {
	}
}
