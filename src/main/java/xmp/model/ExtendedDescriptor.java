/*
 * Descriptor subtype whose only member, copy, defers to Descriptor.copy.
 */
package xmp.model;

import document.render.CopyableState;

public class ExtendedDescriptor extends Descriptor
{
    @Override
    public CopyableState copy() {
        return super.copy();
    }
}
