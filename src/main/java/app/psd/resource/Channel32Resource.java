/*
 * Carries an array of PsdLayer channels through the SampleHolder accessors while reporting, as its
 * length, whatever count was passed to the constructor. Writing always throws
 * NotSupportedException, so an instance can hold channels but cannot be written out.
 */
package app.psd.resource;

import app.format.blocks.BlockHeader;
import app.format.blocks.PsdLayer;
import app.spline.SampleHolder;
import app.convert.NotSupportedException;
import app.imaging.SeekableStream;

final public class Channel32Resource extends BlockHeader implements SampleHolder {
    
    private final int channelCount;
    
    private PsdLayer[] channels;

    /**
     * The argument is returned unchanged by getLength; nothing about the channel array is derived
     * from it.
     */
    public Channel32Resource(final int i) {
        channelCount = i;
    }

    @Override
    public final int getId() {
        // "Lr32"
        return 1282552626;
    }

    @Override
    public final PsdLayer[] getChannels() {
        return this.channels;
    }
    
    @Override
    public final void setChannels(final PsdLayer[] value) {
        this.channels = value;        
    }

    @Override
    public final void readBody(final SeekableStream stream, final int macChar) {
        throw new NotSupportedException("Saving of 32 bit channels is not implemented");
    }

    @Override
    public final int getLength() {
        return channelCount;
    }

    @Override
    public final int getSignature() {
        // "8BIM"
        return 943868237;
    }
}
