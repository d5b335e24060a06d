/*
 * Contract for a handler that exposes a state node, loads it from a descriptor and writes it back.
 */
package a.a.a.x5.b.a.effects;

import app.scene.node.Node2;
import app.psd.resource.ResourceEntry;

public abstract class EffectHandler {
    public abstract Node2 getState();

    public abstract void loadDescriptor(ResourceEntry resourceEntry);

    public abstract void saveDescriptor();
}
