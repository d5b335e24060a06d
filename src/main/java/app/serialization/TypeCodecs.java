/*
 * Stores codecs in a list of (type, context, codec) triples that is searched linearly. register
 * rejects null arguments, and rejects a type already registered with exactly the same state bits.
 * findCodec returns the first entry whose type is equal and whose state bits overlap the requested
 * context's bits. It also reports through selector[0] whether this resolver answered.
 */
package app.serialization;

import a.a.a.x5.b.a.array.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Codecs registered per type and context. A codec answers for a context when its registered
 * states share at least one bit with the context's states.
 */
public class TypeCodecs implements Resolver {
    /**
     * Each entry is an Object[3] holding the type, the FieldSpec and the Codec, in registration
     * order, which decides ties in findCodec.
     */
    private final List<Object[]> entries = new ArrayList<Object[]>();

    /** A type registered twice for the same states is refused. */
    public void register(TypeInfo type, FieldSpec context, Codec codec) {
        if (type == null || context == null || codec == null) {
            throw new app.convert.NullArgumentException(type == null ? "type" : context == null ? "context" : "codec");
        }
        for (Object[] entry : entries) {
            // Only an identical state mask counts as a duplicate. Masks 0b011 and 0b010 for one
            // type are both accepted, and a lookup with 0b010 then gets whichever was registered
            // first.
            if (type.equals(entry[0]) && ((FieldSpec) entry[1]).getStates() == context.getStates()) {
                throw new app.convert.ArgumentException("A codec for this type and context is already registered");
            }
        }
        entries.add(new Object[] { type, context, codec });
    }

    @Override
    public Codec findCodec(TypeInfo type, FieldSpec context, Resolver[] selector) {
        // A null context gives states 0, and x & 0 is always 0, so no entry can match and the
        // result is null. An entry registered with states 0 likewise never answers.
        int states = (context != null) ? context.getStates() : 0;
        for (Object[] entry : entries) {
            // Example: an entry registered with states 0b101 answers a context with 0b100 (overlap
            // 0b100) but not one with 0b010.
            if (type.equals(entry[0]) && (((FieldSpec) entry[1]).getStates() & states) != 0) {
                if (selector != null && selector.length > 0) {
                    selector[0] = this;
                }
                return (Codec) entry[2];
            }
        }
        // On a miss selector[0] is cleared, so a stale resolver from an earlier call is not left
        // behind.
        if (selector != null && selector.length > 0) {
            selector[0] = null;
        }
        return null;
    }
}
