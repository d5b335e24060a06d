/*
 * Holds a static map from TypeInfo to value handler, filled once when the class loads, plus a
 * helper that copies one GrowableList into another. Each primitive type shares one handler
 * instance with its boxed form, so lookups by Integer.TYPE and by Integer.class return the same
 * object.
 */
package app.pdf.objects;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.fax.tasks.Node2;
import app.pdf.token.NamedRef;

public final class TypeRegistry {
    /**
     * The field is public and not final, so both its contents and the reference itself can be
     * changed after class loading.
     */
    public static HashDictionary<TypeInfo, Handler2<Object>> handlers = new HashDictionary<>();

    static {
        BooleanHandler booleanHandler = new BooleanHandler();
        TypeInfo booleanTypeInfo = ValueConverter.typeOf(Boolean.TYPE);
        handlers.add(booleanTypeInfo, booleanHandler);
        TypeInfo box = ValueConverter.typeOf(Boolean.class);
        handlers.add(box, booleanHandler);
        IntegerHandler integerHandler = new IntegerHandler();
        TypeInfo intTypeInfo = ValueConverter.typeOf(Integer.TYPE);
        handlers.add(intTypeInfo, integerHandler);
        TypeInfo box2 = ValueConverter.typeOf(Integer.class);
        handlers.add(box2, integerHandler);
        FloatHandler floatHandler = new FloatHandler();
        TypeInfo floatTypeInfo = ValueConverter.typeOf(Float.TYPE);
        handlers.add(floatTypeInfo, floatHandler);
        TypeInfo box3 = ValueConverter.typeOf(Float.class);
        handlers.add(box3, floatHandler);
        DoubleHandler doubleHandler = new DoubleHandler();
        TypeInfo doubleTypeInfo = ValueConverter.typeOf(Double.TYPE);
        handlers.add(doubleTypeInfo, doubleHandler);
        TypeInfo box4 = ValueConverter.typeOf(Double.class);
        handlers.add(box4, doubleHandler);
        // String, byte[], HashDictionary, GrowableList and NamedRef each get their own handler
        // instance and have no primitive twin.
        TypeInfo stringTypeInfo = ValueConverter.typeOf(String.class);
        handlers.add(stringTypeInfo, new StringHandler());
        TypeInfo byteArrayTypeInfo = ValueConverter.typeOf(byte[].class);
        handlers.add(byteArrayTypeInfo, new ByteArrayHandler());
        TypeInfo hashDictTypeInfo = ValueConverter.typeOf(HashDictionary.class);
        handlers.add(hashDictTypeInfo, new DictionaryHandler());
        TypeInfo growableListTypeInfo = ValueConverter.typeOf(GrowableList.class);
        handlers.add(growableListTypeInfo, new ListHandler());
        TypeInfo namedRefTypeInfo = ValueConverter.typeOf(NamedRef.class);
        handlers.add(namedRefTypeInfo, new ObjectHandler());
    }

    /**
     * Clears the destination first, then appends each source element in enumeration order and
     * returns that same destination. The enumerator is disposed in the finally block even if add
     * throws.
     */
    public static <T> GrowableList<Object> copyInto(GrowableList<Object> growableList, GrowableList<T> source) {
        growableList.clear();
        GrowableList.Enumerator<T> it = source.openEnumerator();
        try {
            while (it.hasNext()) {
                growableList.add(it.next());
            }
            return growableList;
        } finally {
            if (ValueConverter.isIteratorOf(it, Disposable2.class)) {
                it.dispose();
            }
        }
    }

    /**
     * Base for every handler class. The private no-arg constructor is reachable only through the
     * byte constructor, and the byte that subclasses pass is ignored.
     */
    abstract static class Handler2<T1> extends Node2 {
        private Handler2() {
        }

        Handler2(byte b) {
            this();
        }
    }
}
