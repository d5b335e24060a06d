/*
 * Carries a FontNames owner that can be set only from within the package, and maps each character
 * to itself unless a subclass overrides mapChar.
 */
package app.stream.util;

import font.table.FontNames;

public class Binding {
    private FontNames owner;
    final void setOwner(FontNames owner) {
        this.owner = owner;
    }

    public final FontNames getOwner() {
        return owner;
    }

    public char mapChar(char code)
    {
        return code;
    }

}
