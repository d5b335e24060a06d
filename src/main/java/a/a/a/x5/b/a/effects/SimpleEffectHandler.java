/*
 * Keeps its state in a Group. loadDescriptor stores the sequence and applies it to the group, and
 * saveDescriptor fills that stored sequence from the group through DescriptorUtils, so a load must
 * come before any save.
 */
package a.a.a.x5.b.a.effects;

import app.image.psd.DescriptorUtils;
import app.scene.node.Group;
import app.scene.node.Node2;
import app.psd.resource.ResourceEntry;
import a.a.a.x5.values.SequenceValue;

public class SimpleEffectHandler extends EffectHandler {
    private SequenceValue descriptor;
    private Group state = Group.create();

    @Override
    public Node2 getState() {
        return this.state;
    }

    @Override
    public void loadDescriptor(ResourceEntry entry) {
        this.descriptor = (SequenceValue) entry;
        this.state.applyTransform(entry);
    }

    @Override
    public void saveDescriptor() {
        DescriptorUtils.fillColorFrom(this.state, this.descriptor);
    }
}
