package lib.docs.engine.core.export.pdf.crypto;

/**
 * The stream cipher state an encryption dictionary holds. The dictionaries made so far keep one but
 * encrypt through RC4Cipher, so it has no members yet.
 */
public final class StreamCipher {
}
