/*
 * Turns a reflected static method into a WriteCallback. write invokes the first handle with a null
 * target and passes the value and the writer as arguments.
 */
package a.a.a.x5.b.a.serialization2;

import app.io.BinaryWriter;
import a.a.a.x5.b.a.reflection.MethodMember;

final class MethodWriter extends SerializerRegistry.WriteCallback {

    private MethodMember[] handles;

    MethodWriter(MethodMember[] h) {
        this.handles = h;
    }

    @Override
    public final void write(Object value, BinaryWriter writer) {
        handles[0].invokeSimple(null, new Object[]{value, writer});
    }
}
