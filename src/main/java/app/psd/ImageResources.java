/*
 * Holds the image resource blocks of a PSD file and reads or writes the whole section: a 4-byte
 * big-endian length followed by blocks, each parsed by ResourceBlockReader. The length written is
 * the sum of the blocks' total sizes.
 */
package app.psd;

import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.layout.ResourceBlockReader;
import a.a.a.x5.collections.GrowableList;
import app.convert.NullArgumentException;
import app.error.ApplicationException;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.document.ImageResource;

import java.util.Iterator;

public class ImageResources {
    private final GrowableList<ImageResource> resources;

    public ImageResources() {
        this.resources = new GrowableList<>();
    }

    private ImageResources(final GrowableList<ImageResource> resources) {
        this.resources = resources;
    }

    public static ImageResources read(final SeekableStream stream) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        final byte[] sizeData = new byte[4];
        if (stream.read(sizeData) != 4) {
            throw new ApplicationException("Cannot read ImageResources section. There is not enough bytes to read from.");
        }
        final int sectionLength = BigEndianCodec.readInt(sizeData, 0);
        // Blocks are read until the position reaches the stated end. A block running past it, or a
        // negative length, leaves the position beyond the end, which raises the corrupt-section
        // error.
        final long endPosition = stream.getPosition() + sectionLength;
        final GrowableList<ImageResource> resourceList = new GrowableList<>();
        while (stream.getPosition() < endPosition) {
            final ImageResource resource = ResourceBlockReader.readResourceBlock(stream);
            resourceList.add(resource);
        }
        if (stream.getPosition() != endPosition) {
            throw new ApplicationException("Image resources section is corrupt. Cannot load resources.");
        }
        return new ImageResources(resourceList);
    }

    /**
     * A null array counts as size 0.
     */
    public static int totalSize(final ImageResource[] imageResources) {
        int size = 0;
        if (imageResources != null) {
            for (final ImageResource imageResource : imageResources) {
                size += imageResource.getTotalSize();
            }
        }
        return size;
    }

    public int getSize() {
        return totalSize(this.getResources());
    }

    public void write(final SeekableStream stream, final int imageEndOffset) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        try {
            // Every resource is switched to handler 1 before the size is computed and the blocks
            // are written. finally switches all back to 0 even if writing fails.
            final Iterator iterator = this.resources.toIterator();
            while (iterator.hasNext()) {
                ((ImageResource) iterator.next()).selectHandler(1);
            }
            stream.writeBytes(BigEndianCodec.intToBytes(this.getSize()));
            final Iterator iterator2 = this.resources.toIterator();
            while (iterator2.hasNext()) {
                ((ImageResource) iterator2.next()).writeTo(stream);
            }
        } finally {
            final Iterator iterator3 = this.resources.toIterator();
            while (iterator3.hasNext()) {
                ((ImageResource) iterator3.next()).selectHandler(0);
            }
        }
    }

    public void setResources(final ImageResource[] resources) {
        // Replaces the contents, and null leaves the list empty.
        this.resources.clear();
        if (resources != null) {
            this.resources.appendAll(SystemArray.asList(resources));
        }
    }

    public ImageResource[] getResources() {
        return this.resources.toArray(new ImageResource[0]);
    }
}
