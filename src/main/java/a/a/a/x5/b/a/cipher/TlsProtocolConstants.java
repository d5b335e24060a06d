/*
 * Declares no members; SessionResolver.resolveSession returns this type.
 */
package a.a.a.x5.b.a.cipher;

public class TlsProtocolConstants {
}
