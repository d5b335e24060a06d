/*
 * Picks one SaverLoader for an array element type in the constructor and exposes it through
 * getSaverLoader. Primitive types map to the matching fixed-width codec, and marked object types
 * map to serializer-based codecs. Everything else falls back to Java serialization.
 */
package a.a.a.x5.b.a.serial;

import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import app.serial.ObjectSerializer;
import app.serial.Serialized;
import a.a.a.x5.b.a.array.CopyableValue;
import app.fax.tasks.Annotation2;

@SuppressWarnings("ALL")
public class SaverLoaderFactory {

    private SaverLoader saverLoader;

    public SaverLoaderFactory(Class type, ObjectSerializer serializer) {
        if (type == null) throw new NullArgumentException("SaverLoaderFactory: type == null");

        // Primitives are matched by identity against the wrapper TYPE constants. void is primitive
        // but matches none of them, so it reaches the fallback.
        if (type.isPrimitive()) {
            if (type == Byte.TYPE) {
                this.saverLoader = new ByteArraySaverLoader();
            } else if (type == Short.TYPE) {
                this.saverLoader = new ShortArraySaverLoader();
            } else if (type == Integer.TYPE) {
                this.saverLoader = new IntArraySaverLoader();
            } else if (type == Long.TYPE) {
                this.saverLoader = new LongArraySaverLoader();
            } else if (type == Float.TYPE) {
                this.saverLoader = new FloatArraySaverLoader();
            } else if (type == Double.TYPE) {
                this.saverLoader = new DoubleArraySaverLoader();
            } else if (type == Boolean.TYPE) {
                this.saverLoader = new PrimitiveBooleanArraySaverLoader();
            } else if (type == Character.TYPE) {
                this.saverLoader = new CharPrimitiveArraySaverLoader();
            }
        } else { // non-primitives
            // The CopyableValue or @Serialized check comes first and wins over every later rule,
            // so such types always use the supplied serializer.
            if (CopyableValue.class.isAssignableFrom(type)
                    || type.getAnnotation(Serialized.class) != null) {
                this.saverLoader = new ObjectArraySaverLoader(serializer);
            } else {
                // The Object.class value only signals that Annotation2 is present. This check runs
                // before the Number check, so an annotated Number subclass still gets
                // GenericArraySaverLoader.
                Class valueType = type.getAnnotation(Annotation2.class) != null
                        ? Object.class : null;
                if (valueType != null) {
                    this.saverLoader = new GenericArraySaverLoader();
                } else if (Number.class.isAssignableFrom(type)) {
                    throw new InvalidStateException("Invalid storage class: " + type.getName());
                } else if (type == Boolean.class) {
                    this.saverLoader = new BooleanArraySaverLoader();
                } else if (type == Character.class) {
                    this.saverLoader = new CharacterArraySaverLoader();
                }
            }
        }
        // fall back to Java serialization
        if (this.saverLoader == null) {
            this.saverLoader = new SerializableArraySaverLoader();
        }
    }

    public SaverLoader getSaverLoader() {
        return this.saverLoader;
    }
}
