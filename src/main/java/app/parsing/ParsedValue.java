/*
 * Parses the identifier text once in the constructor into an immutable prefix and UUID; getName
 * and toString rebuild a normalized text from them.
 */
package app.parsing;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.pdf.named.NamedBase;

import java.util.Locale;
import java.util.UUID;

/**
 * An XMP identifier (xmpMM DocumentID, InstanceID, OriginalDocumentID): an optional prefix such as
 * "uuid:" or "xmp.did:" followed by a GUID, with or without hyphens or braces. Text that holds no
 * GUID throws ArgumentException, so the caller can store it as plain text instead.
 */
public final class ParsedValue extends NamedBase {
    private final String prefix;
    private final UUID value;

    public ParsedValue(String text) {
        if (text == null) {
            throw new NullArgumentException("text");
        }
        String trimmed = text.trim();
        // The last colon splits the prefix from the GUID, so "xmp.did:" or a text with several
        // colons keeps everything up to that colon in the prefix; with no colon the prefix is
        // empty.
        int colon = trimmed.lastIndexOf(':');
        this.prefix = colon >= 0 ? trimmed.substring(0, colon + 1) : "";
        String guid = trimmed.substring(colon + 1);
        // Braces are dropped only when both are present.
        if (guid.startsWith("{") && guid.endsWith("}")) {
            guid = guid.substring(1, guid.length() - 1);
        }
        // A 32-digit form gets hyphens after 8, 12, 16 and 20 digits, so both forms reach the same
        // check.
        if (guid.matches("[0-9A-Fa-f]{32}")) {
            guid = guid.substring(0, 8) + "-" + guid.substring(8, 12) + "-" + guid.substring(12, 16) + "-"
                + guid.substring(16, 20) + "-" + guid.substring(20);
        }
        // Passing this pattern means UUID.fromString below gets a well-formed value; empty text
        // also fails here.
        if (!guid.matches("[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}")) {
            throw new ArgumentException("The value is not a GUID: " + text, "text");
        }
        this.value = UUID.fromString(guid);
    }

    public String getPrefix() {
        return this.prefix;
    }

    public UUID getValue() {
        return this.value;
    }

    /** The prefix and the GUID in its lower-case hyphenated form. */
    @Override
    public String getName() {
        // For example, " uuid:{6B29FC40CA471067B31D00DD010662DA} " gives
        // "uuid:6b29fc40-ca47-1067-b31d-00dd010662da"; the prefix keeps its case.
        return this.prefix + this.value.toString().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return getName();
    }
}
