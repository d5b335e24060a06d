/*
 * Turns a region's item list into a BoundsSource, optionally transformed: the first item with one
 * of four type codes decides the result, as a rectangle from a colour state, the bounds of
 * segments built from a referenced binding, an empty bounds or a full bounds.
 */
package app.render.shape2;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.paint.BoundsSource;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.scene.TextGroup;
import app.engine.drawing.ConvertUtil;
import a.a.a.x5.model.ArrayNode;
import a.a.a.x5.model.Binding;
import a.a.a.x5.model.ColorState;
import a.a.a.x5.model.Item;
import a.a.a.x5.model.Reference;
import app.draw.style.Transform;

public final class PathResolver {
    public static BoundsSource resolvePath(ArrayNode source, Transform transform) {
        // A null region throws; an empty item list yields null, not an empty bounds.
        if (source == null)
            throw new NullArgumentException("region");

        Item[] items = source.getItems();
        if (items.length == 0)
            return null;
        // Later items are never read once one matches; items with other codes are skipped, and if
        // none match a default-constructed BoundsSource is returned.
        if (transform != null && !transform.isIdentity())
            for (int idx = 0; idx < items.length; idx++)
                switch (items[idx].getType()) {
                    case 0x10000000:
                        ColorState cs = (ColorState) items[idx].getTarget();
                        FloatRect r = ConvertUtil.toFloatRect(cs.getColor());
                        r = transform.transformRect(r);
                        return new BoundsSource(r);
                    case 0x10000001:
                        Binding binding = ((Reference) items[idx].getTarget()).getTarget();
                        TextGroup group = SegmentBuilder.buildSegments(binding);
                        // buildSegments returns null when the binding has flag bit 0x1000 set;
                        // that gives a default-constructed BoundsSource here.
                        if (group == null)
                            return new BoundsSource();
                        // The group is transformed in place before conversion, while a rectangle
                        // is converted first and then transformed.
                        group.applyCanvas(transform);
                        return ConvertUtil.toBoundsSource(group);
                    case 0x10000002:
                        BoundsSource copy = new BoundsSource();
                        copy.setEmpty();
                        return copy;
                    case 0x10000003:
                        copy = new BoundsSource();
                        copy.setFull();
                        return copy;
                }
        else
            for (int idx = 0; idx < items.length; idx++)
                switch (items[idx].getType()) {
                    case 0x10000000:
                        ColorState colorState = (ColorState) items[idx].getTarget();
                        return new BoundsSource(ConvertUtil.toFloatRect(colorState.getColor()));
                    case 0x10000001:
                        Reference reference = (Reference) items[idx].getTarget();
                        Binding polyBinding = reference.getTarget();
                        TextGroup s = SegmentBuilder.buildSegments(polyBinding);
                        return ConvertUtil.toBoundsSource(s);
                    case 0x10000002:
                        BoundsSource copy = new BoundsSource();
                        copy.setEmpty();
                        return copy;
                    case 0x10000003:
                        copy = new BoundsSource();
                        copy.setFull();
                        return copy;
                }
        return new BoundsSource();
    }
}
