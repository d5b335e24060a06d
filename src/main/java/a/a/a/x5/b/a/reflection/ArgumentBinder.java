/*
 * Abstract hook whose bind turns a mode, candidate members, argument types and markers into one
 * ExecutableMember.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.codec.EmptyMarker;
import a.a.a.x5.b.a.array.TypeInfo;

public abstract class ArgumentBinder {
    protected ArgumentBinder() {
    }

    public abstract ExecutableMember bind(int mode, ExecutableMember[] available, TypeInfo[] argumentTypes, EmptyMarker[] argformatAndName);
}
