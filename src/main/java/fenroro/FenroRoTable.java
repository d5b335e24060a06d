/*
 * Maps characters to GlyphInfo records in an Attributes store, where addEntry keys each record by
 * its getCharacter value and lookup tries the character itself first. A separate current GlyphInfo
 * is held only for callers to set and read; lookups never touch it.
 */
package fenroro;

import app.collections.Attributes;
import app.font.util.PrivateUseChars;

public class FenroRoTable {

    private final Attributes entries;
    private boolean caseInsensitive;
    private GlyphInfo current;

    public FenroRoTable(boolean caseInsensitive) {
        this.entries = new Attributes();
        this.caseInsensitive = caseInsensitive;
    }

    public final GlyphInfo lookup(char c) {
        GlyphInfo ret = (GlyphInfo) this.entries.get(c);

        if (ret != null) {
            return ret;
        } else if (this.caseInsensitive) {
            // With the caseInsensitive flag set, a miss retries once with c converted from or to
            // its private-use form by PrivateUseChars, and that second result is returned as is.
            return (GlyphInfo) this.entries.get(PrivateUseChars.isPrivateUse(c) ? PrivateUseChars.fromPrivateUse(c) : PrivateUseChars.toPrivateUse(c));
        }

        return null;
    }

    public final void addEntry(GlyphInfo e) {
        this.entries.put(e.getCharacter(), e);
    }

    public final GlyphInfo getCurrent() {
        return this.current;
    }

    public final void setCurrent(GlyphInfo current) {
        this.current = current;
    }
}
