/*
 * A deferred allocation step for MemoryScope.allocate that holds an element type, scope,
 * rectangle, sharing flag and initial value. create() builds an ElementBufferProxy from them with
 * a fresh Guid, mapping a primitive type to its wrapper. The outerScope argument is not stored.
 */
package a.a.a.x5.b.a.alloc;

import a.a.a.x5.b.a.array.Guid;
import app.buffer.proxy.ElementBufferProxy;
import app.imaging.IntRect;
import app.serial.PrimitiveClassMapper;

final class ScopeAllocTask extends MemoryScope.MemoryTask {
    private Class type;
    private MemoryScope scope;
    private IntRect allocator;
    private boolean shared;
    private Object initValue;

    ScopeAllocTask(MemoryScope outerScope, Class type, MemoryScope scope, IntRect allocator, boolean shared, Object initValue) {
        super();
        this.type = type;
        this.scope = scope;
        this.allocator = allocator;
        this.shared = shared;
        this.initValue = initValue;
    }

    @Override
    public final ElementBufferProxy create() {
        return new ElementBufferProxy(
            new PrimitiveClassMapper().toWrapper(this.type),
            Guid.newGuid(),
            this.scope,
            this.allocator,
            this.shared,
            this.initValue
        );
    }
}
