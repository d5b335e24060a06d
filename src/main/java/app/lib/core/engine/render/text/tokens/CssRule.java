/*
 * Pairs a name with a Hook. test delegates to the hook and passes the rule itself, so one Hook
 * subclass can serve several rules and tell them apart by name.
 */
package app.lib.core.engine.render.text.tokens;

/**
 * One of the tokenizer's look-ahead checks (CSS Syntax Module Level 3, 4.3.8 to 4.3.10): a named
 * test of the code points at an offset of the input, computed by its hook.
 */
public class CssRule {
    private final String name;
    private final Hook hook;

    public CssRule(String name, Hook hook) {
        this.name = name;
        this.hook = hook;
    }

    public String getName() {
        return name;
    }

    /**
     * True when the hook answers non-zero for the code points at the given offset (1 is the next
     * code point).
     */
    public boolean test(CssContext context, int offset) {
        // Any non-zero answer counts as true, so a hook need not return exactly 1.
        return hook.apply(this, offset, context) != 0;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Computes a rule's answer; non-zero means the rule holds. */
    public abstract static class Hook {
        public abstract int apply(CssRule rule, int index, CssContext context);
    }
}
