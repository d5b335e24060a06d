/*
 * Turns a reflected static method into a ReadCallback. read invokes the first handle with a null
 * target and the reader as its only argument, and returns the result.
 */
package a.a.a.x5.b.a.serialization2;

import app.io.BinaryReader;
import a.a.a.x5.b.a.reflection.MethodMember;

final class MethodReader extends SerializerRegistry.ReadCallback {

    private MethodMember[] handles;

    MethodReader(MethodMember[] h) {
        this.handles = h;
    }

    @Override
    public final Object read(BinaryReader reader) {
        return handles[0].invokeSimple(null, new Object[]{reader});
    }
}
