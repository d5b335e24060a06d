/*
 * Keeps an effect descriptor together with a panel that mirrors its properties. loadDescriptor
 * fills the panel and stores the entry, and saveDescriptor writes the panel back into it, so
 * loadDescriptor must run first.
 */
package a.a.a.x5.b.a.effects;

import app.image.psd.DescriptorUtils;
import app.scene.node.Node2;
import app.scene.node.Panel;
import app.psd.resource.ResourceEntry;
import a.a.a.x5.values.SequenceValue;

public class EffectResourceHolder extends EffectHandler {
    private SequenceValue doc;
    private Panel effectInfo = Panel.create();

    @Override
    public Node2 getState() {
        return effectInfo;
    }

    @Override
    public void loadDescriptor(ResourceEntry entry) {
        this.doc = (SequenceValue)entry;
        DescriptorUtils.applyEffectList(this.effectInfo, entry);
    }

    @Override
    public void saveDescriptor() {
        DescriptorUtils.writeEffectProps(this.effectInfo, this.doc);
    }
}
