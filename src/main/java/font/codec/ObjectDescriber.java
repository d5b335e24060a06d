/*
 * Builds text such as [name: value, ...] from those declared properties of an object's class that
 * have a getter. It keeps String and non-primitive types not assignable to Traversable, and skips
 * primitive and Traversable properties. Values come from invoking each getter with no arguments,
 * and a class with no qualifying properties yields [].
 */
package font.codec;

import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.reflection.AbstractProperty;
import a.a.a.x5.collections.GrowableList;
import app.collections.Traversable;

public final class ObjectDescriber {
    public static String describe(Object object) {
        GrowableList<String> properties = new GrowableList();
        for (AbstractProperty property : ValueConverter.typeOf(object.getClass()).getDeclaredProperties()) {
            if (!property.hasGetter())
                continue;
            if (property.getType() == ValueConverter.typeOf(String.class)
                    || (!property.getType().isPrimitive()
                    && !ValueConverter.typeOf(Traversable.class).isAssignableFrom(property.getType())))
                properties.append(StringUtils.formatMessage("{0}: {1}", property.getName(), property.invoke(object, new Object[0])));
        }
        return StringUtils.formatMessage("[{0}]", StringUtils.join(", ", properties.toArray(new String[0])));
    }
}
