/*
 * Holder for three mutable collections: a list of Register rules and two Integer-keyed
 * dictionaries of FontEntry and Stream values. Each getter returns the live instance, so callers
 * add and remove entries directly; the class does no locking or checking of its own.
 */
package app.session.store;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.io.files.Stream;
import app.lib.core.engine.render.text.fonts.FontEntry;
import app.codec.fields.Register;

public final class StyleCache {
    private final GrowableList<Register> rules = new GrowableList<>();
    private final HashDictionary<Integer, FontEntry> entries = new HashDictionary<>();
    private final HashDictionary<Integer, Stream> keyedRefs = new HashDictionary<>();

    public final GrowableList<Register> getRules() {
        return this.rules;
    }

    public final HashDictionary<Integer, FontEntry> getEntries() {
        return this.entries;
    }

    public final HashDictionary<Integer, Stream> getKeyedRefs() {
        return this.keyedRefs;
    }
}
