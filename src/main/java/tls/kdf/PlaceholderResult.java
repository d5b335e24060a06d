/*
 * Empty result type returned by CertificateHandler.match, carrying no data.
 */
package tls.kdf;

public class PlaceholderResult {
}
