/*
 * Keeps a global TypeInfo-to-Serializer map. Three bootstrap registries fill it when the class
 * loads, and getSerializer fills it lazily. getSerializer first normalises the requested type,
 * then looks it up. On a miss it builds an ArrayCodec for constructed types. For simple generic
 * types it builds a DelegatingCodec whose callbacks reflectively call static Serialize/Deserialize
 * methods on PersistentList, parametrised with the type's first generic argument. A newly built
 * serializer is stored in the map through tryPut; register and registerCallbacks add entries
 * directly.
 */
package a.a.a.x5.b.a.serialization2;

import app.render.codec.ExtraTypeRegistry;
import app.render.codec.PrimitiveAdapterRegistry;
import app.render.codec.TypeAdapterRegistry;
import a.a.a.x5.b.a.alloc.LockedMap;
import app.base.util.AnnotationCodec;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TypeInfo;
import app.codec4.ArrayCodec;
import app.codec4.DelegatingCodec;
import app.codec4.PersistentList;
import app.codec4.Tag;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.EncodingException;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.reflection.MethodMember;
import core.sync.Instances;
import app.fax.tasks.BitFlags;
import app.fax.tasks.Node2;

public final class SerializerRegistry {

    public static final LockedMap<TypeInfo, Serializer> serializers
            = new LockedMap<TypeInfo, Serializer>();

    static {
        /* Register bootstrap types */
        PrimitiveAdapterRegistry.register();
        TypeAdapterRegistry.register();
        ExtraTypeRegistry.register();
    }

    /** Nothing to do: calling it loads the class, whose static block registers the serializers. */
    public static void initialize() {
    }

    public static Serializer getSerializer(TypeInfo t) {
        // This loop normalises the type until neither rule applies. A value-type subclass is
        // replaced by its wrapper type. A type for which hasSuperType with Tag is true is replaced
        // by its base class, step by step up the hierarchy.
        while (true) {
            if (t.isValueTypeSubclass()) {
                t = BitFlags.toWrapperType(t);
                continue;
            }
            TypeInfo definition = ValueConverter.typeOf(Tag.class);
            if (Instances.hasSuperType(t, definition)) {
                t = t.getBaseClass();
                continue;
            }
            break;
        }
        Serializer serializer = null;
        // The lookup uses the normalised type, so related types share one cached entry.
        serializer = (Serializer) serializers.lookup(t);
        if (serializer != null) {
            return serializer;
        }
        // Constructed types are tested before generic ones, so a type that is both gets an
        // ArrayCodec.
        if (t.isConstructed()) {
            serializer = new ArrayCodec(t);
        } else if (t.isGeneric()) {
            if (AnnotationCodec.isSimpleType(t)) {
                TypeInfo definition = ValueConverter.typeOf(PersistentList.class);
                // The codec is PersistentList parametrised with only the first generic argument;
                // any further arguments are ignored.
                definition = definition.makeGenericType(new TypeInfo[]{t.getGenericParams()[0]});
                // 24: public static members
                MethodMember[] c = new MethodMember[]{
                    definition.declareFieldFlags("Serialize", 24)
                };
                MethodMember[] s = new MethodMember[]{
                    definition.declareFieldFlags("Deserialize", 24)
                };
                serializer = new DelegatingCodec(new MethodWriter(c),
                        new MethodReader(s));
            } else {
                // Generic types that AnnotationCodec does not class as simple are rejected.
                // Nothing is cached for them, so each later request throws again.
                throw new EncodingException("Error during serialization. Please contact the developers.");
            }
        } else {
            throw new EncodingException(StringUtils2.formatMessage(
                    "There is no registered object serializers for the type \"{0}\" in serializer factory.", t));
        }
        // Reached only after a serializer has been built, so failed lookups leave the map
        // unchanged.
        serializers.tryPut(t, serializer);
        return serializer;
    }

    public static <T> void register(Class<T> clazz, Serializer serializer) {
        // The key is the TypeInfo of the class as given; it is not normalised the way
        // getSerializer normalises its lookup type.
        TypeInfo type = ValueConverter.typeOf(clazz);
        serializers.tryPut(type, serializer);
    }

    public static <T> void registerCallbacks(Class<T> clazz, WriteCallback c, ReadCallback s) {
        // Wraps the write and read callbacks in a DelegatingCodec, so callers can register the two
        // halves separately.
        register(clazz, new DelegatingCodec(c, s));
    }

    public static abstract class ReadCallback extends Node2 {
        public abstract Object read(BinaryReader reader);
    }

    public static abstract class WriteCallback extends Node2 {
        public abstract void write(Object collection, BinaryWriter writer);
    }
}
