/*
 * Connects a descriptor resource to an editable composite node. loadDescriptor keeps the
 * descriptor and fills the node from it, and saveDescriptor writes the node's values back into
 * that same descriptor, so loadDescriptor must run first.
 */
package a.a.a.x5.b.a.effects;

import a.a.a.x5.b.a.array.DefaultHolder;
import a.a.a.x5.values.SequenceValue;
import app.image.psd.DescriptorUtils;
import app.psd.resource.ResourceEntry;
import app.scene.node.Composite2;
import app.scene.node.Node2;

public class PaintEffect extends EffectHandler {
	private Composite2 node;
	private SequenceValue style;

	public PaintEffect() {
		(node = new Composite2()).listeners.append(new ForwardingListener(this));
	}

	/**
	 * Ignores sender and args and simply pushes the node's current state back into the stored
	 * descriptor.
	 */
	static void onNodeChanged(PaintEffect effect, Object sender, DefaultHolder args) {
		effect.saveDescriptor();
	}

	@Override
	public Node2 getState() {
		return this.node;
	}

	@Override
	public void loadDescriptor(ResourceEntry description) {

		this.style = (SequenceValue) description;
		DescriptorUtils.readEffects(node, description);
	}

	@Override
	public void saveDescriptor() {
		DescriptorUtils.updateEffects(this.node, this.style);
	}
}
