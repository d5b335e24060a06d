/*
 * Maps a ContainerElement to a "Canvas" element with three optional properties: a render
 * transform, a clip group stored as "Clip", and a clip stored as "Hyperlink". Reading sets each
 * one only when its key is present. Writing skips each one that is null. With no required key,
 * createElement always returns an element.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.scene.Clip;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.TextGroup;
import app.draw.style.Transform;

final class CanvasConverter extends ElementSerializer {
    @Override
    protected final Node2 createElement(ValueReader reader) {
        ContainerElement element = new ContainerElement();
        {
            Transform[] transform = new Transform[1];
            boolean result;
            if (result = reader.getMatrix("RenderTransform", transform))
                element.setRenderTransform(transform[0]);
        }
        {
            TextGroup[] group = new TextGroup[1];
            boolean result;
            // The key "Clip" feeds setClipGroup while "Hyperlink" feeds setClip; writeProperties
            // uses the same pairing, and both must change together.
            if (result = reader.getLink("Clip", group)) element.setClipGroup(group[0]);
        }
        {
            Clip[] clip = new Clip[1];
            boolean result;
            if (result = reader.getJump("Hyperlink", clip)) element.setClip(clip[0]);
        }
        return element;
    }

    @Override
    protected final String getElementName() {
        return "Canvas";
    }

    @Override
    protected final void writeProperties(Node2 node, ElementContext context) {
        ContainerElement element = ValueConverter.coerce(node, ContainerElement.class);
        // Null checks keep absent properties out of the output, so a canvas with none of them is
        // written with no property keys.
        if (element.getRenderTransform() != null)
            context.getWriter().writeMatrix("RenderTransform", element.getRenderTransform());
        if (element.getClipGroup() != null)
            context.getWriter().writeAction("Clip", element.getClipGroup());
        if (element.getClip() != null)
            context.getWriter().writeDestination("Hyperlink", element.getClip());
    }

    @Override
    public final boolean matches(Node2 node) {
        return ValueConverter.isInstanceOfType(node, ContainerElement.class);
    }
}
