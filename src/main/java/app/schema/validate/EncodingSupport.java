/*
 * A static check that an XML declaration's encoding name has the allowed form.
 */
package app.schema.validate;

/**
 * Checks on the encoding name of an XML declaration.
 */
final class EncodingSupport {
    private EncodingSupport() {
    }

    /**
     * The EncName production of XML 1.0 (section 4.3.3): a Latin letter, then letters, digits,
     * '.', '_' and '-'. An empty name does not pass.
     */
    static boolean isValidName(String name) {
        if (name == null || name.length() == 0)
            return false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean letter = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
            // The first character must be a Latin letter. "UTF-8" passes, "8bit" fails on its
            // first character, and "ISO 8859" fails at the space.
            if (i == 0) {
                if (!letter)
                    return false;
            } else if (!letter && !(c >= '0' && c <= '9') && c != '.' && c != '_' && c != '-') {
                return false;
            }
        }
        return true;
    }
}
