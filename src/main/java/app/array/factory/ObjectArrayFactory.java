/*
 * Builds an array of a reference component type. For CopyableValue components, a distinct fill
 * gets one copy per slot, and otherwise ValueConverter builds the array. Every other component
 * type gets a plain array with one shared fill reference.
 */
package app.array.factory;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.CopyableValue;
import a.a.a.x5.b.a.convert.ValueConverter;
import core.sync.Instances;

import java.lang.reflect.Array;
import java.util.Arrays;

final class ObjectArrayFactory implements ArrayFactory.ArrayCreator {

    private Class<?> componentType;

    ObjectArrayFactory(Class<?> type){
        componentType = type;
    }

    @Override
    public final Object newArray(int elements, Object fillIn) {
        // matchesObj is true when fillIn differs, per ArrayUtil.areEqual, from the instance
        // Instances.cachedInstance returns for the component type.
        boolean matchesObj = !ArrayUtil.areEqual(fillIn, Instances.cachedInstance(componentType));
        Object array;
        if (CopyableValue.class.isAssignableFrom(componentType)) {
            if (matchesObj && fillIn != null) {
                array = Array.newInstance(componentType, elements);
                CopyableValue cv = (CopyableValue) (fillIn);
                // Each slot gets its own cv.copy() call, unlike the plain branch below, which
                // stores one reference in every slot.
                for (int j = 0; j < elements; j++) {
                    ((Object[]) (array))[j] = cv.copy();
                }
            }
            else {
                // A null fill, or one equal to the cached instance, is handed to
                // ValueConverter.readValue to build the whole array.
                array = ValueConverter.readValue(componentType, elements);
            }
        }
        else {
            array = Array.newInstance(componentType, elements);
            if (fillIn != null) {
                // A fill not assignable to the component type makes Arrays.fill throw
                // ArrayStoreException.
                Arrays.fill((Object[]) (array), fillIn);
            }
        }
        return array;
    }

}
