/*
 * A scene node of kind 0 holding a single Color2. setTransform copies a new value in and notifies
 * listeners only when it differs. applyTransform scans a descriptor sequence and copies in the
 * colour from matching entries without notifying.
 */
package app.scene.node;

import a.a.a.x5.b.a.convert.StringIndexMap;
import app.image.psd.DescriptorUtils;
import a.a.a.x5.values.SequenceValue;
import app.imaging.Color2;
import app.psd.resource.ResourceEntry;

public final class Group extends Node2 implements Renderable
{
    /**
     * Holds one key, so a matching key resolves to index 0, which applyTransform tests for.
     */
    private static final StringIndexMap COLOR_KEY = new StringIndexMap("Clr ");

    /**
     * The same object is kept for the node's whole life, and both update paths copy into it.
     */
    private Color2 transform = new Color2();
    private SequenceValue source;

    private Group()
    {
    }

    public static Group create()
    {
        return new Group();
    }


    @Override
    public final int getKind()
    {
        return 0;
    }


    @Override
    public final void setTransform(Color2 value)
    {
        // An equal value leaves the stored colour untouched and fires no notification.
        if (Color2.notEqual(transform, value))
        {
            value.copyTo(transform);
            notifyListeners();
        }
    }


    public final Color2 getTransform()
    {
        return transform;
    }


    public final void applyTransform(ResourceEntry re)
    {
        // The entry must be a SequenceValue, or the cast throws. The sequence is kept in source.
        source = (SequenceValue) re;

        for (ResourceEntry child : source.getElements())
        {
            String key = child.getKey().asString();

            // Only children whose key resolves to COLOR_KEY's single entry are parsed. All other
            // children are skipped.
            if (COLOR_KEY.indexOf(key) == 0)
            {
                Color2 buffer = DescriptorUtils.parseColor((SequenceValue) child);
                // If several children match, the last one processed wins. No listener is notified
                // on this path.
                buffer.copyTo(transform);
            }
        }
    }
}
