/*
 * Registers a BlendModeMap pairing this type with Long; it cannot be instantiated.
 */
package app.format.blocks;

import app.fax.tasks.BitFlags;

public final class LongDescriptorType extends BitFlags
{
    static
    {
        BitFlags.register(new BlendModeMap(LongDescriptorType.class, Long.class));
    }

    private LongDescriptorType()
    {
    }
}
