/*
 * Header block base that supplies a fixed signature value for its subclasses.
 */
package app.psd.resource;

import app.format.blocks.BlockHeader;

public abstract class AbstractTaggedValue extends BlockHeader
{

    public AbstractTaggedValue()
    {
    }

    public int getSignature()
    {
        return 943868237;
    }
}
