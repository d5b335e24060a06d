/*
 * Tests names against one pattern by mode. Mode 1 needs equality, or accepts any non-null name
 * when the pattern is null. Mode 2 needs a StringUtil prefix match, and any other mode accepts
 * every name.
 */
package a.a.a.x5.c.a.reflect;

import app.core.lib.runtime.compat.system.array.StringUtil;

final class NameMatcher {
    private String pattern;
    private int mode;

    public NameMatcher(String pattern, int mode) {
        this.mode = mode;
        this.pattern = pattern;
    }

    public final boolean matches(String name) {
        int mode = this.mode;
        if (mode == 1) {
            return (this.pattern == null && name != null) || StringUtil.equals(this.pattern, name);
        }
        return mode != 2 || StringUtil.matchesPrefix(this.pattern, name, (short) 3);
    }
}
