/*
 * Stores an alert's level and description bytes, either both given or with the level derived from
 * the description. describe maps a description code to a readable message and does not depend on
 * any instance.
 */
package a.a.a.x5.b.a.cipher;

/**
 * The alert a TlsException carries: its level (1 warning, 2 fatal) and its description code. Given
 * only the code, close_notify (0), user_canceled (90) and no_renegotiation (100) are warnings and
 * every other code is fatal.
 */
public final class TlsAlertDetails {
    private byte level;
    private byte description;

    /**
     * Delegates to the two-argument constructor, so the level is always 1 or 2 on this path; for
     * example, description 40 gives level 2 and description 90 gives level 1.
     */
    TlsAlertDetails(byte description) {
        this(inferLevel(description), description);
    }

    /**
     * Neither byte is checked, so a caller may pair any level with any description.
     */
    TlsAlertDetails(byte level, byte description) {
        this.level = level;
        this.description = description;
    }

    public final byte getLevel() {
        return this.level;
    }

    public final byte getDescription() {
        return this.description;
    }

    private static byte inferLevel(byte description) {
        switch (description) {
            case 0:
            case 90:
            case 100:
                return 1;
            default:
                return 2;
        }
    }

    /** The message for an alert code, as the TLS alert names read. */
    static String describe(byte description) {
        switch (description) {
            case 0: return "Close notify";
            case 10: return "Unexpected message";
            case 20: return "Bad record MAC";
            case 21: return "Decryption failed";
            case 22: return "Record overflow";
            case 30: return "Decompression failure";
            case 40: return "Handshake failure";
            case 42: return "Bad certificate";
            case 43: return "Unsupported certificate";
            case 44: return "Certificate revoked";
            case 45: return "Certificate expired";
            case 46: return "Certificate unknown";
            case 47: return "Illegal parameter";
            case 48: return "Unknown CA";
            case 49: return "Access denied";
            case 50: return "Decode error";
            case 51: return "Decrypt error";
            case 60: return "Export restriction";
            case 70: return "Protocol version";
            case 71: return "Insufficient security";
            case 80: return "Internal error";
            case 90: return "User canceled";
            case 100: return "No renegotiation";
            // Unknown codes, including 41 and every negative byte, yield the empty string rather
            // than null, so callers can concatenate the result without a null check.
            default: return "";
        }
    }
}
