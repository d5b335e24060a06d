/*
 * Observer that a PsdLayer attaches to its effect compositor. When notified with a pattern
 * resource as sender, it drops the first pattern entry from both the layer's elements and the
 * owning image's additional info, then appends the sender to the image info. With no existing
 * pattern entry, the sender is only appended.
 */
package app.format.blocks;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.records.RecordAdapter;
import a.a.a.x5.collections.GrowableList;
import app.psd.document.PsdImage;
import app.psd.resource.PatternResource;
import a.a.a.x5.b.a.convert.ValueConverter;

final class AdjustmentListener extends ChangeObserver {

    private PsdLayer layer;

    AdjustmentListener(PsdLayer layer)
    {
        this.layer = layer;
    }

    @Override
    public final void handle(Object sender, DefaultHolder e)
    {
        RecordAdapter ef = (RecordAdapter) e;

        // The layer's container must be a PsdImage; any other container throws ClassCastException.
        PsdImage image = (PsdImage) layer.getContainer();

        // Only the first pattern entry found in the image info is removed from the layer's
        // elements and from the image info, then the search stops.
        for (BlockHeader item : image.getAdditionalInfo())
        {
            if (ValueConverter.isInstanceOfType(item, PatternResource.class))
            {
                GrowableList<BlockHeader> list = new GrowableList<BlockHeader>(layer.getElements());
                list.removeItem(item);
                // updateElements runs while the image info still holds the old entry, so any
                // lookups it makes still see that entry.
                layer.updateElements(list.toArray(new BlockHeader[0]));
                GrowableList<BlockHeader> infoList = new GrowableList<BlockHeader>(image.getAdditionalInfo());
                infoList.removeItem(item);
                image.setAdditionalInfo(infoList.toArray(new BlockHeader[0]));
                break;
            }
        }

        GrowableList<BlockHeader> list = new GrowableList<BlockHeader>(image.getAdditionalInfo());
        list.addItem((PatternResource) sender);
        image.setAdditionalInfo(list.toArray(new BlockHeader[0]));
    }
}
