package app.serialization;

import a.a.a.x5.b.a.array.TypeInfo;

/**
 * Chooses the codec that serializes a type in a given context. selector[0] receives the resolver
 * that answered.
 */
public interface Resolver {
    /** Returns null when no codec is registered for the type and context. */
    Codec findCodec(TypeInfo type, FieldSpec context, Resolver[] selector);
}
