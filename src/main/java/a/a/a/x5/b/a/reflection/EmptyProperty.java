/*
 * Event member with no name, no owner type and a default of 0; asking for its declaring type
 * throws NullPointerException.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.TypeInfo;

public class EmptyProperty extends EventBase {
    @Override
    public String getName5() {
        return null;
    }

    @Override
    public TypeInfo getOwnerType() {
        return null;
    }

    @Override
    public TypeInfo getDeclaringType() {
        throw null;
    }

    public int getDefault() {
        return 0;
    }
}
