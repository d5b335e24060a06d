/*
 * Maps a NamedAnchor to a "Bookmark" element with a "Name" and an "Origin" point, reading and
 * writing the same two keys. Reading needs both keys to succeed, otherwise no node is produced.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.scene.NamedAnchor;
import a.a.a.x5.b.a.scene.Node2;

final class BookmarkConverter extends ElementSerializer {
    @Override
    protected final Node2 createElement(ValueReader reader) {
        FloatPoint origin;
        String name;
        {
            origin = new FloatPoint();
            boolean result;
            {
                String[] name_1 = new String[1];
                FloatPoint[] origin_1 = new FloatPoint[]{
                        origin
                };
                // The && short-circuits, so "Origin" is not read when "Name" is missing, and null
                // is returned.
                result = (reader.getString("Name", name_1)) && (reader.getPointOrDefault("Origin", origin_1));
                name = name_1[0];
                origin_1[0].copyTo(origin);
            }
            // The anchor receives a copy of the origin, so it does not share the local point
            // instance.
            if (result)
                return new NamedAnchor(origin.copy(), name);
        }
        return null;
    }

    @Override
    protected final String getElementName() {
        return "Bookmark";
    }

    @Override
    protected final void writeProperties(Node2 node, ElementContext context) {
        NamedAnchor anchor = ValueConverter.coerce(node, NamedAnchor.class);
        context.getWriter().writeEntry("Name", anchor.getName());
        context.getWriter().writePoint("Origin", anchor.getPosition());
    }

    @Override
    public final boolean matches(Node2 node) {
        return ValueConverter.isInstanceOfType(node, NamedAnchor.class);
    }
}
